package com.torletia.app.model;

/**
 * The WeChat login result carried by Unionid: the code the sign-in screen logs in with.
 */
public class WxResponse {
    private String unionid;

    public String getUnionid() {
        return unionid;
    }
}
