package com.torletia.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceHelperTest {
    @Test
    public void valuesRoundTripThroughTheAppPreferences() {
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        // The helper is process-wide; an earlier test may have bound it to its own application.
        prefs.reload();
        prefs.putString("isread", "true");
        prefs.putString("userinfo", "{\"type\":0}");
        prefs.putBoolean("showtips", true);

        SharedPreferences stored = RuntimeEnvironment.getApplication()
                .getSharedPreferences("starET", Context.MODE_PRIVATE);
        assertEquals("true", stored.getString("isread", null));
        assertTrue(stored.getBoolean("showtips", false));

        prefs.reload();
        assertEquals("true", prefs.getString("isread"));
        assertEquals("{\"type\":0}", prefs.getUserInfo());
        assertTrue(prefs.getBoolean("showtips"));
        assertTrue(prefs.contains("showtips"));

        // Clearing (a sign-in on another cloud) keeps what belongs to the installation.
        prefs.clear();
        assertFalse(prefs.getBoolean("showtips"));
        assertFalse(prefs.contains("showtips"));
        assertEquals("true", prefs.getString("isread"));
        assertEquals("{\"type\":0}", prefs.getUserInfo());
    }
}
