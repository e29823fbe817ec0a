/*
 * Names two link kinds, CLOUD and LOCAL, whose ordinals are 0 and 1 in that order.
 */
package com.torletia.app.model.socketio;

public enum ConnectType {
    CLOUD,
    LOCAL
}
