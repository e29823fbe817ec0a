/*
 * Bundles an SMessageType with a variable list of String arguments into one object.
 */
package com.torletia.app.model.EventBusBean;

import com.torletia.app.model.SMessageType;

public class OnPushMessage {
    SMessageType sMessageType;
    String[] Args;

    /**
     * With no extra arguments, args is an empty array rather than null. An array passed in
     * directly is stored without copying, so later edits to it show through getArgs.
     */
    public OnPushMessage(SMessageType sMessageType, String... args) {
        this.sMessageType = sMessageType;
        Args = args;
    }

    public String[] getArgs() {
        return Args;
    }

    public SMessageType getsMessageType() {
        return sMessageType;
    }

    public void setArgs(String[] args) {
        Args = args;
    }

    public void setsMessageType(SMessageType sMessageType) {
        this.sMessageType = sMessageType;
    }
}
