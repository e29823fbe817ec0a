/*
 * Carries the result of a user-detail request: a status code and message, an access token, a class
 * list string, user type data, a web-access value and a nested UserInfoBean. Each getter and
 * setter reads or writes only its own field, with no shared logic.
 */
package com.torletia.app.model;

public class StarCUserDetailInfoBean {

    private String access_token;
    /**
     * code is a primitive int, so it reads 0 when never set, while webAccess is an Integer and
     * stays null.
     */
    private int code;
    private String msg;
    private String tclassList;
    private UserInfoBean userInfo;
    private String userType;
    /**
     * UserTag and UserTypeID start with capitals, so their setters assign without this.; the
     * parameter names differ in case and do not shadow them.
     */
    private String UserTag;
    private String UserTypeID;
    private Integer webAccess;
    public String getAccess_token() {
        return access_token;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getTclassList() {
        return tclassList;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public String getUserTag() {
        return UserTag;
    }

    public String getUserType() {
        return userType;
    }

    public String getUserTypeID() {
        return UserTypeID;
    }

    /**
     * May return null; unboxing the result to int without a check throws NullPointerException.
     */
    public Integer getWebAccess() {
        return webAccess;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTclassList(String tclassList) {
        this.tclassList = tclassList;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public void setUserTag(String userTag) {
        UserTag = userTag;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setUserTypeID(String userTypeID) {
        UserTypeID = userTypeID;
    }

    public void setWebAccess(Integer webAccess) {
        this.webAccess = webAccess;
    }
}
