// Stand-in for the Appodeal SDK's initialization error (the SDK is not served).
package com.appodeal.ads.initializing;

public class ApdInitializationError extends Exception {
}
