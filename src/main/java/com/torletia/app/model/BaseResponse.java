package com.torletia.app.model;

/**
 * Reply of the record upload service: a status code (200 on success) and a message.
 */
public class BaseResponse {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
