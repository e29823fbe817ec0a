package com.torletia.app.model;

/**
 * Reply of the classroom PC to a link push; result "0" means success.
 */
public class PushLinkResponseBean {
    private String result;
    private String info;

    public String getResult() {
        return result;
    }

    public String getInfo() {
        return info;
    }
}
