package com.torletia.www.whiteboardlibrary.com.starc.log;

import com.torletia.app.utils.TimeUtils;

/** Times of the whiteboard's records. */
public class DateUtil {

    /** A time in ms as "yyyy-MM-dd HH:mm:ss", e.g. "2024-01-05 09:30:07". */
    public static String stampToDate(long time) {
        return TimeUtils.toYearFormat(time);
    }
}
