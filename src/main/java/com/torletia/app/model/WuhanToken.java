package com.torletia.app.model;

/**
 * Client token of the cloud 4 account service, needed by each of its calls.
 */
public class WuhanToken {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
