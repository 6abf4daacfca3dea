/*
 * Tries the form without fractional seconds first. A time with ".123" fails that pattern at the
 * dot and is then read with milliseconds.
 */
package app.date;

import java.util.Date;

/**
 * Reads ISO 8601 times such as "2024-05-01T10:00:00Z" or "2024-05-01T10:00:00.123+07:00".
 */
public class IsoDateParser {

    /** Null when the text is neither form. */
    public Date parse(String date) {
        Date parsed = DateParser.parse(date, "yyyy-MM-dd'T'HH:mm:ssXXX");
        return parsed != null ? parsed : DateParser.parse(date, "yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
    }
}
