package com.torletia.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.torletia.app.StarEtApplication;

/**
 * The app's own key/value settings (SharedPreferences file "starET"): agreement flag "isread",
 * "installinfo", "userinfo" (the user info JSON), "loginInfoString", "Bmac", "showtips", ...
 * Every put is written at once; a missing string reads as "", a missing boolean as false.
 */
public class PreferenceHelper {

    private static final String NAME = "starET";
    private static final java.util.List<String> INSTALL_KEYS = java.util.Arrays.asList("isread", "installinfo", "userinfo");
    private static PreferenceHelper instance;

    private SharedPreferences preferences;

    private PreferenceHelper() {
        reload();
    }

    public static synchronized PreferenceHelper getInstance() {
        if (instance == null) {
            instance = new PreferenceHelper();
        }
        return instance;
    }

    /** Takes the preferences from the application again. */
    public void reload() {
        preferences = StarEtApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    /** Each put is applied as it is made, so there is nothing left to write here. */
    public void apply() {
        preferences.edit().apply();
    }

    /**
     * Removes the stored values of the account and its cloud; the values of the installation stay:
     * the accepted agreement ("isread") and the first-run user info ("installinfo", "userinfo").
     */
    public void clear() {
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : preferences.getAll().keySet()) {
            if (!INSTALL_KEYS.contains(key)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /** The stored user info JSON ("userinfo"), "" when none is stored. */
    public String getUserInfo() {
        return getString("userinfo");
    }
}
