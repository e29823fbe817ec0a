package com.torletia.app.model;

/**
 * The hub's answer to a screen push: the service id it answers and the port to push to.
 */
public class ScreenPushBean {
    String id;
    String port;

    public String getId() {
        return id;
    }

    public String getPort() {
        return port;
    }
}
