/*
 * Turns dates and epoch-millisecond times into display strings: a compact second-precision
 * timestamp, a relative "how long ago" label, and two Chinese-style calendar formats produced
 * through DateFormatter.
 */
package com.torletia.app.utils;

import timeformat.DateFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    /**
     * 获取精确到秒的时间戳
     */
    public static String currentTimestamp() {
        SimpleDateFormat simpleDateFormat = new
                SimpleDateFormat("yyyyMMddHHmmss");
        return simpleDateFormat.format(new Date());
    }

    public static String timeAgo(Date date) {
        if (date == null) {
            return null;
        }

        // Units are milliseconds; a month here is 31 days (2678400000) and a year is twelve such
        // months (32140800000).
        long oneMinute = 60000;
        long oneHour = 3600000;
        long oneDay = 86400000;
        long oneMouth = 2678400000L;
        long oneYear = 32140800000L;

        // Checks run from the largest unit down, and the first unit the elapsed time strictly
        // exceeds wins, with the count truncated: 90 minutes (5400000 ms) passes the hour test and
        // gives 1个小时前, while exactly 60000 ms or a future date falls through to 刚刚.
        long delta = new Date().getTime() - date.getTime();

        if (delta > oneYear) {
            long n = delta / oneYear;
            return n + "年前";
        }

        if (delta > oneMouth) {
            long n = delta / oneMouth;
            return n + "个月前";
        }

        if (delta > oneDay) {
            long n = delta / oneDay;
            return n + "天前";
        }

        if (delta > oneHour) {
            long n = delta / oneHour;
            return n + "个小时前";
        }

        if (delta > oneMinute) {
            long n = delta / oneMinute;
            return n + "分钟前";
        }

        return "刚刚";
    }

    public static String formatMonthDayTime(long time) {
        return DateFormatter.getInstance("MM月dd日 H:mm")
                .format(time);
    }

    public static String formatYearMonth(long time) {
        return DateFormatter
                .getInstance("yyyy年M月").format(time);
    }
}
