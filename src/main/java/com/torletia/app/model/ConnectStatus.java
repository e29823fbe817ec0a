package com.torletia.app.model;

/**
 * Lists the eight states stored in ConnectedDevice's connectStatus field.
 */
public enum ConnectStatus {
    INIT, CONNECTING, CONNECTED, RECONNECTING, MATCHING, MATCH, DISMATCH, DISCONNECTED;
}
