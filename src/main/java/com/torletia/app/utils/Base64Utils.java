package com.torletia.app.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 text helpers.
 */
public class Base64Utils {

    /** The UTF-8 text held by a Base64 string; "" if it is not Base64. */
    public static String decode(String base64) {
        try {
            return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
