/*
 * Holds the values sent for one login (app type, Bluetooth MAC, cloud and device ids, device name,
 * flags for Bluetooth auto-login and teacher, a unique identifier, user info and user type) as
 * package-private fields. Each getter and setter touches only its own field, so calls can come in
 * any order.
 */
package com.torletia.app.model;

public class SignlarLoginData {
    String AppType;
    String BluetoothMac;

    public String getAppType() {
        return AppType;
    }

    public String getBluetoothMac() {
        return BluetoothMac;
    }

    public String getCloudID() {
        return CloudID;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    /**
     * Returns false until setIsBluetoothAutoLogin is called, since a boolean field starts as
     * false.
     */
    public boolean getIsBluetoothAutoLogin() {
        return IsBluetoothAutoLogin;
    }

    public boolean getIsTeacher() {
        return isTeacher;
    }

    public String getUniqueIdentifier() {
        return UniqueIdentifier;
    }

    /**
     * UserInfo is typed Object, so callers must cast whatever was stored; nothing here checks its
     * type.
     */
    public Object getUserInfo() {
        return UserInfo;
    }

    public String getUserTypeID() {
        return UserTypeID;
    }

    public String getUserTypeName() {
        return UserTypeName;
    }

    String CloudID;
    String deviceId;

    public void setAppType(String appType) {
        AppType = appType;
    }

    public void setBluetoothMac(String bluetoothMac) {
        BluetoothMac = bluetoothMac;
    }

    public void setCloudID(String cloudID) {
        CloudID = cloudID;
    }

    /**
     * The parameter has the same name as the field, so this. is required; without it the parameter
     * would be assigned to itself and the field would stay null.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public void setIsBluetoothAutoLogin(boolean isBluetoothAutoLogin) {
        IsBluetoothAutoLogin = isBluetoothAutoLogin;
    }

    public void setIsTeacher(boolean teacher) {
        isTeacher = teacher;
    }

    public void setUniqueIdentifier(String uniqueIdentifier) {
        UniqueIdentifier = uniqueIdentifier;
    }

    public void setUserInfo(Object userInfo) {
        UserInfo = userInfo;
    }

    public void setUserTypeID(String userTypeID) {
        UserTypeID = userTypeID;
    }

    public void setUserTypeName(String userTypeName) {
        UserTypeName = userTypeName;
    }

    /**
     * Fields are split into three groups around the accessors; the object fields start as null and
     * the two booleans as false until their setters run.
     */
    String DeviceName;
    boolean IsBluetoothAutoLogin;
    boolean isTeacher;
    String UniqueIdentifier;
    Object UserInfo;
    String UserTypeID;
    String UserTypeName;
}
