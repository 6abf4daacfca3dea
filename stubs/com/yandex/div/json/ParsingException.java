// Stand-in for DivKit's JSON parsing exception (DivKit is not served).
package com.yandex.div.json;

public class ParsingException extends RuntimeException {
}
