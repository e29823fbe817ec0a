/*
 * Registration payload built in one step by its six-argument constructor, with getters and setters
 * for every field except password.
 */
package com.torletia.app.model;

public class RegisterRequest {
    private String email;
    private String idcard;
    private String password;
    private String phone;
    private RegisterRequestUserinfo userInfo;
    private String userName;

    /**
     * Argument order is userName, email, phone, idcard, userInfo, password; four Strings sit next
     * to each other, so swapped arguments still compile. password is set only here, having no
     * getter or setter.
     */
    public RegisterRequest(String userName, String email, String phone, String idcard, RegisterRequestUserinfo userInfo, String password) {
        this.userName = userName;
        this.email = email;
        this.phone = phone;
        this.idcard = idcard;
        this.userInfo = userInfo;
        this.password = password;
    }

    public String getEmail() {
        return this.email;
    }

    public String getIdcard() {
        return this.idcard;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getUserName() {
        return this.userName;
    }

    public RegisterRequestUserinfo getUserinfo() {
        return this.userInfo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserinfo(RegisterRequestUserinfo userInfo) {
        this.userInfo = userInfo;
    }
}
