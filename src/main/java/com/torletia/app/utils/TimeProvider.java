package com.torletia.app.utils;

/**
 * The clock the models read their timestamps from (the system clock, in ms).
 */
public class TimeProvider {

    private static final TimeProvider instance = new TimeProvider();

    public static TimeProvider getInstance() {
        return instance;
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
