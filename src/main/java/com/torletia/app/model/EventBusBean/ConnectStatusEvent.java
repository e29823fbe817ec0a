/*
 * Holds one connection status report: the link kind from ConnectType (CLOUD or LOCAL), the
 * ConnectStatus reached and a free-text message. The constructor sets all three together, and
 * setters can replace any of them later, so a shared instance can change under its readers.
 */
package com.torletia.app.model.EventBusBean;

import com.torletia.app.model.ConnectStatus;
import com.torletia.app.model.socketio.ConnectType;

public class ConnectStatusEvent {
    ConnectType connectType;
    ConnectStatus connectStatus;
    /**
     * May be null, in which case toString prints message='null'.
     */
    String message;

    public ConnectStatusEvent(ConnectType connectType, ConnectStatus connectStatus, String message) {
        this.connectType = connectType;
        this.connectStatus = connectStatus;
        this.message = message;
    }

    public ConnectStatus getConnectStatus() {
        return connectStatus;
    }

    public ConnectType getConnectType() {
        return connectType;
    }

    public String getMessage() {
        return message;
    }

    public void setConnectStatus(ConnectStatus connectStatus) {
        this.connectStatus = connectStatus;
    }

    public void setConnectType(ConnectType connectType) {
        this.connectType = connectType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order with the message in single quotes, e.g.
        // ConnectStatusEvent{connectType=LOCAL, connectStatus=..., message='x'}.
        return "ConnectStatusEvent{" +
                "connectType=" + connectType +
                ", connectStatus=" + connectStatus +
                ", message='" + message + '\'' +
                '}';
    }
}
