package com.torletia.app.utils;

/**
 * Told how a connect or match request ended: status true on success, with the server's message.
 */
public interface ConnectCallback {

    default void handleConnectStatus(boolean status, String message) {
    }
}
