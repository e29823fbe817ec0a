package com.torletia.app.model;

/**
 * Asks for the connect dialog of this cloud device.
 */
public class ShowConnectDialogEvent {
    ConnectedDevice device;

    public ShowConnectDialogEvent(ConnectedDevice device) {
        this.device = device;
    }
}
