package com.torletia.app.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen size and dp conversion (the system display density).
 */
public class ScreenUtils2 {

    /** dp to px, rounded, e.g. 70 dp at density 3 gives 210. */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    /** A length already in px (such as Resources.getDimension) as whole px. */
    public static int px2px(float px) {
        return Math.round(px);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
