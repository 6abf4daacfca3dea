/*
 * Converts between server date strings and Date, and formats elapsed times for the audio player
 * and recorder. Every method is static and builds a new SimpleDateFormat per call, so no
 * formatter's mutable state is shared between threads. All of them use Locale.US, so digits and
 * month names do not follow the device language.
 */
package app.date;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the server's date strings with a SimpleDateFormat pattern.
 */
public class DateParser {

    /**
     * Null for an empty or unparseable string. "ZZZZZ" (an offset such as "+07:00" or "Z", as
     * Android reads it) is read as the ISO offset "XXX", which means the same on every Java.
     */
    public static Date parse(String date, String pattern) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            // A pattern without an offset is read in the device's default time zone, as
            // SimpleDateFormat does.
            return new SimpleDateFormat(pattern.replace("ZZZZZ", "XXX"), Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parseDate(String date, String pattern) {
        return parse(date, pattern);
    }

    /**
     * Epoch milliseconds, or 0 when the string does not parse.
     */
    public static long parseToMillis(String date, String pattern) {
        Date parsed = parse(date, pattern);
        return parsed != null ? parsed.getTime() : 0;
    }

    /** Elapsed seconds as "mm:ss" (the audio player's time). */
    public static String formatTime(long seconds) {
        // Minutes are not capped at 59: 125 gives "02:05" and 6000 gives "100:00".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Elapsed milliseconds as seconds with one decimal, e.g. 2300 gives "2.3" (the recording's time). */
    public static String formatSeconds(long millis) {
        return String.format(Locale.US, "%.1f", millis / 1000f);
    }

    public static Date now() {
        return new Date();
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
