/*
 * Confirm-or-cancel callback for a capture; the recording activity implements both methods.
 */
package com.torletia.app.ui.newui.mediarecorder;

public interface TypeListener{
    void cancel();
    void confirm();
}
