/*
 * Bundles a device, an Intent with its result code, a host and port, and a target client id into
 * one object. The constructor assigns its public final fields once.
 */
package com.torletia.app.model;

import android.content.Intent;

public class WebPushStreamEvent {

    public final ConnectedDevice device;
    public final Intent captureData;
    public final int resultCode;
    public final String host;
    public final int port;
    public final String targetClientId;

    public WebPushStreamEvent(ConnectedDevice device, Intent captureData, int resultCode, String host, int port, String targetClientId) {
        this.device = device;
        this.captureData = captureData;
        this.resultCode = resultCode;
        this.host = host;
        this.port = port;
        this.targetClientId = targetClientId;
    }
}
