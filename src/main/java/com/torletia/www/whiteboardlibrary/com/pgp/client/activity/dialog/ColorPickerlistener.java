package com.torletia.www.whiteboardlibrary.com.pgp.client.activity.dialog;

/** Told the colour picked in a ColorPickerDialog, as "#aarrggbb". */
public interface ColorPickerlistener {
    void pickColor(String color);
}
