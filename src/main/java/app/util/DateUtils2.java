/*
 * Date helpers built on DateParser: parsing and formatting fixed-pattern UTC timestamps, counting
 * whole days since a timestamp, and rendering a short relative-time label.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Time;

import com.innovate.RussianSocial.R;

import app.date.DateParser;
import app.date.IsoDateParser;
import app.util2.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils2 extends DateParser {

    /**
     * Parses text of the form yyyy-MM-dd'T'HH:mm:ss'Z' as UTC and returns null when parsing fails.
     */
    public static Date parseUtcDate(String utcString) {
        // Convert to GMT date
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
        sdf.setTimeZone(timeZone);
        Date formattedUtc = null;
        try {
            formattedUtc = sdf.parse(utcString);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return formattedUtc;
    }

    public static int daysSince(String date) {
        long now = now().getTime();
        long past = parseToMillis(date, "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        // Integer division truncates, so 36 hours gives 1 day, and a time in the future gives zero
        // or a negative count.
        return (int) ((now - past) / 86400000L);
    }

    public static String timeAgo(Context context, String date, String currentFormat) {
        try {
            if (!TextUtils.isEmpty(date)) {
                Date serverDate;
                // Text containing Z goes to the ISO parser. Anything else is read with
                // currentFormat in the device's time zone.
                if (date.contains("Z")) {
                    IsoDateParser parser = new IsoDateParser();
                    serverDate = parser.parse(date);
                } else {
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat(currentFormat, Locale.getDefault());
                    df.setTimeZone(TimeZone.getTimeZone(Time.getCurrentTimezone()));
                    serverDate = df.parse(date);
                }

                GregorianCalendar past = new GregorianCalendar();
                past.setTime(serverDate);
                Calendar now = Calendar.getInstance();
                Date currentDate = new Date();
                currentDate.setTime(now.getTime().getTime());

                long milliseconds = currentDate.getTime() - serverDate.getTime();
                int hours = (int) (milliseconds / (1000 * 60 * 60));
                // Minutes are what remains after the whole hours. For example, 5,400,000 ms gives
                // 1 hour and 30 minutes, labelled "1h 30m " followed by the ago string.
                long minutes = (milliseconds - (1000L * 60 * 60 * hours)) / (1000 * 60);

                // Twenty-four hours or more shows the absolute time instead. Under a minute, or a
                // time in the future, falls through to just now: for example, -90 minutes gives
                // hours -1 and minutes -30, and neither is positive.
                if (milliseconds >= 24 * 60 * 60 * 1000) {
                    return (String) DateFormat.format("MMM dd, hh:mm a", serverDate);
                } else if (hours > 0) {
                    return hours + "h " + minutes + "m " + context.getString(R.string.global_ago);
                } else if (minutes > 0) {
                    return minutes + "m " + context.getString(R.string.global_ago);
                } else {
                    return context.getString(R.string.global_just_now);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty or null input, or any parse failure, yields an empty string.
        return "";
    }

    public static String formatUtc(Date utc) {
        // Convert to GMT date
        try {
            TimeZone timeZone = TimeZone.getTimeZone("UTC");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
            sdf.setTimeZone(timeZone);
            // Returns null if formatting throws.
            return sdf.format(utc);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
