/*
 * Wraps one ConnectStatusEvent so it can be passed around as a single object; the wrapped event is
 * stored and returned by reference, never copied.
 */
package com.torletia.app.model.EventBusBean;

public class ConnectStatusBeanEvent {
    /**
     * The field has the same name as its type; Java reads the name as the field in expressions and
     * as the class in type positions.
     */
    ConnectStatusEvent ConnectStatusEvent;

    public ConnectStatusBeanEvent(com.torletia.app.model.EventBusBean.ConnectStatusEvent connectStatusEvent) {
        ConnectStatusEvent = connectStatusEvent;
    }

    public com.torletia.app.model.EventBusBean.ConnectStatusEvent getConnectStatusEvent() {
        return ConnectStatusEvent;
    }

    public void setConnectStatusEvent(com.torletia.app.model.EventBusBean.ConnectStatusEvent connectStatusEvent) {
        ConnectStatusEvent = connectStatusEvent;
    }
}
