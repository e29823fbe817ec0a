package com.torletia.app.model;

/**
 * The user part of UserInfoBean in the SignalR login message.
 */
public class UserBean {
    String id;
    String userName;
    String password;

    public UserBean(String id, String userName, String password) {
        this.id = id;
        this.userName = userName;
        this.password = password;
    }
}
