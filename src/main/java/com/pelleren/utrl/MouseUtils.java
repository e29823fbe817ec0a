package com.pelleren.utrl;

/**
 * Mouse frames of the touchpad (the layout is described at Socket_Utril.click).
 */
public class MouseUtils {

    public static byte[] packClick(int type, float x, float y, int left, int middle, int right, int wheel, int mode) {
        return Socket_Utril.click(type, x, y, left, middle, right, wheel, mode);
    }
}
