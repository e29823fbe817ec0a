package com.torletia.www.whiteboardlibrary.com.pgp.client.activity.dialog;

/** Told the line width picked in a LinePickerDialog, in pixels. */
public interface LinePickerlistener {
    void pickLine(Integer width);
}
