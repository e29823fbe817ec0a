/*
 * Wraps a single int Type value; any int is accepted and stored unchanged.
 */
package com.torletia.app.model.nio;

public class NioConnectTypeEvent {
    int Type;

    public NioConnectTypeEvent(int type) {
        Type = type;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }
}
