package com.torletia.app.utils;

import android.content.Context;

import com.torletia.app.BuildConfig;

/**
 * The distribution channel the app was built for.
 */
public class AppChannelUtils {

    /** The build flavor, e.g. "starET". */
    public static String getChannel(Context context) {
        return BuildConfig.FLAVOR;
    }
}
