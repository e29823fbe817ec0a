/*
 * Callback with one no-argument method for reporting a click.
 */
package com.torletia.app.ui.newui.mediarecorder;

public interface ClickListener {
    void onClick();
}
