package com.torletia.app.model;

/**
 * Result of an online query of the matched device: true when it answered.
 */
public class RequestIsOnLineEvent {
    boolean online;

    public RequestIsOnLineEvent(boolean online) {
        this.online = online;
    }

    public boolean isOnline() {
        return online;
    }
}
