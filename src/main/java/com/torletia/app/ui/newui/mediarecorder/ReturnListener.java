/*
 * Callback with a single onReturn notification that takes no arguments.
 */
package com.torletia.app.ui.newui.mediarecorder;

public interface ReturnListener{
    void onReturn();
}
