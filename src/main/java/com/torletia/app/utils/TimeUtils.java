package com.torletia.app.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time formatting beside DateUtils; times are in ms in the device's time zone unless named.
 */
public class TimeUtils {

    /** A server time "yyyy-MM-dd HH:mm:ss" as ms since the epoch; 0 when it cannot be read. */
    public static long dateToStamp(String time) {
        if (time == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The current time as a file name part, e.g. "20240105093007". */
    public static String GetFileName() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
    }

    /** E.g. "2024-01-05 09:30". */
    public static String toDateFormat(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /** E.g. "2024-01-05 09:30:07". */
    public static String toYearFormat(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    /** A duration in seconds as "m:ss", or "h:mm:ss" from one hour on, e.g. 125 gives "2:05". */
    public static String makeShortTimeString(Context context, long secs) {
        long hours = secs / 3600;
        long mins = secs % 3600 / 60;
        long rest = secs % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, mins, rest);
        }
        return String.format(Locale.getDefault(), "%d:%02d", mins, rest);
    }
}
