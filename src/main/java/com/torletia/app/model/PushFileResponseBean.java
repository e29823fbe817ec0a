package com.torletia.app.model;

/**
 * Reply of the classroom PC to a file push or upload; result "0" means success.
 */
public class PushFileResponseBean {
    private String result;
    private String info;

    public String getResult() {
        return result;
    }

    public String getInfo() {
        return info;
    }
}
