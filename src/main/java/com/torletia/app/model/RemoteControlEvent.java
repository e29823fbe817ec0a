package com.torletia.app.model;

/**
 * One screen data frame of the remote control stream, as received over MQTT.
 */
public class RemoteControlEvent {
    byte[] bytes;

    public RemoteControlEvent(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
