package com.torletia.www.whiteboardlibrary.com.starc.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times of the whiteboard's records. */
public class DateUtil {

    /** A time in ms as "yyyy-MM-dd HH:mm:ss", e.g. "2024-01-05 09:30:07". */
    public static String stampToDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }
}
