/*
 * Holds locally stored app state: two prompt flags, the device code, a value named Bmac, and saved
 * login, user and install strings, all behind plain accessors. It implements Serializable with no
 * explicit serialVersionUID, so Java derives one from the class shape, and adding, removing or
 * retyping a field can make previously saved instances unreadable.
 */
package com.torletia.app.model;

import java.io.Serializable;

public class LocalInfo implements Serializable {//本地存储对象
    /**
     * Both flags start false until a setter changes them.
     */
    boolean showtips = false;//是否需要弹出邻近设备登录提醒小框
    boolean notshownettips = false;//是否不显示更新通知窗
    String deviceId;//本机设备码
    String Bmac;//本机INS mac值
    String loginInfoString;//上次登录信息
    String userinfo;//上次登录用户信息
    String installinfo;//首次安装信息

    public String getBmac() {
        return Bmac;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getInstallinfo() {
        return installinfo;
    }

    public String getLoginInfoString() {
        return loginInfoString;
    }

    public String getUserinfo() {
        return userinfo;
    }

    public boolean isNotshownettips() {
        return notshownettips;
    }

    public boolean isShowtips() {
        return showtips;
    }

    public void setBmac(String bmac) {
        Bmac = bmac;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setInstallinfo(String installinfo) {
        this.installinfo = installinfo;
    }

    public void setLoginInfoString(String loginInfoString) {
        this.loginInfoString = loginInfoString;
    }

    public void setNotshownettips(boolean notshownettips) {
        this.notshownettips = notshownettips;
    }

    public void setShowtips(boolean showtips) {
        this.showtips = showtips;
    }

    public void setUserinfo(String userinfo) {
        this.userinfo = userinfo;
    }
}
