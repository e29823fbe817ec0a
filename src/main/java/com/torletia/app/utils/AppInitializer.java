package com.torletia.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import config.AppConfig;

/**
 * Display fixes applied before a screen inflates its views, so text and dp sizes do not follow
 * the user's system font size or display size.
 */
public class AppInitializer {

    /**
     * Pins the font scale to 1.0 (when AppConfig.fixFontScale is on), so sp sizes equal dp sizes.
     * The context must be an Activity.
     */
    public static void init(Context context) {
        if (AppConfig.fixFontScale) {
            Configuration configuration = context.getResources().getConfiguration();
            configuration.fontScale = 1.0f;
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            ((Activity) context).getBaseContext().getResources().updateConfiguration(configuration, metrics);
        }
    }

    /**
     * Sets the density back to the device's stable density, so a user-changed display size does
     * not rescale the layout. Any context will do.
     */
    public static void initialize(Context context) {
        DialogUtils.applyStableDensity(context);
    }
}
