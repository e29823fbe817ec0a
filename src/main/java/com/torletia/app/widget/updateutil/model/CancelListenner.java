/*
 * Single-method callback interface with a no-argument cancel().
 */
package com.torletia.app.widget.updateutil.model;

public interface CancelListenner {
    void cancel();
}
