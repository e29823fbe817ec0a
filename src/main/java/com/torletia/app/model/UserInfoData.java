/*
 * Gathers device, school, location and login values for one installation into mutable
 * package-private String fields with matching getters and setters. Several fields start with
 * defaults: fixed platform and version strings, and empty strings for cloudname, schoolname, uid,
 * uname, rolename and appversion. Their getters return non-null text before any setter runs, while
 * the other fields start null. setChannel is the only setter that changes its input, substituting
 * a fixed address when given null or an empty string. Because the fields are package-private, code
 * in the same package can write channel directly and bypass that substitution.
 */
package com.torletia.app.model;

import android.text.TextUtils;

public class UserInfoData {

    /**
     * 平台
     */
    String platform = "staretandroid";
    /**
     * 版本号
     */
    String version = "2023.10.11";
    /**
     * 组播地址
     */
    String channel;
    /**
     * 学校短名称
     */
    String shortschoolname;
    /**
     * 云名称
     */
    String cloudname = "";
    /**
     * 教学楼
     */
    String building;
    /**
     * 城市
     */
    String city;
    /**
     * 地址
     */
    String address;
    /**
     * area and province have no initializer, so they read as null until set.
     */
    String area;
    String province;
    /**
     * 编号
     */
    String id;
    /**
     * 设备id
     */
    String mid;
    /**
     * 设备 名称
     */
    String machinename;
    /**
     * 机构名称
     */
    String schoolname = "";
    /**
     * 登陆id
     */
    String uid = "";
    String mname;
    /**
     * 登陆名称
     */
    String uname = "";
    String catalogtype;
    String officialschoolname;
    /**
     * 角色名
     */
    String rolename = "";
    /**
     * 教室标识名称
     */
    String room;
    /**
     * timestamp is held as a String. Nothing here fills it in or formats it.
     */
    String timestamp;

    String appversion = "";

    public String getAddress() {
        return address;
    }

    public String getAppversion() {
        return appversion;
    }

    public String getArea() {
        return area;
    }

    public String getBuilding() {
        return building;
    }

    public String getCatalogtype() {
        return catalogtype;
    }

    /**
     * Returns null until setChannel is first called, since channel has no initializer. After a
     * setChannel call it holds either the caller's non-empty value or the fallback address.
     */
    public String getChannel() {
        return channel;
    }

    public String getCity() {
        return city;
    }

    public String getCloudname() {
        return cloudname;
    }

    public String getId() {
        return id;
    }

    public String getMachinename() {
        return machinename;
    }

    public String getMid() {
        return mid;
    }

    public String getMname() {
        return mname;
    }

    public String getOfficialschoolname() {
        return officialschoolname;
    }

    public String getPlatform() {
        return platform;
    }

    public String getProvince() {
        return province;
    }

    public String getRolename() {
        return rolename;
    }

    public String getRoom() {
        return room;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public String getShortschoolname() {
        return shortschoolname;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getVersion() {
        return version;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public void setCatalogtype(String catalogtype) {
        this.catalogtype = catalogtype;
    }

    public void setChannel(String channel) {
        // TextUtils.isEmpty is true for both null and a zero-length string, so setChannel(null)
        // and setChannel("") both store the fallback. A blank string such as " " is kept as is,
        // because its length is not zero.
        this.channel = TextUtils.isEmpty(channel)?"224.138.1.106":channel;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCloudname(String cloudname) {
        this.cloudname = cloudname;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMachinename(String machinename) {
        this.machinename = machinename;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public void setOfficialschoolname(String officialschoolname) {
        this.officialschoolname = officialschoolname;
    }

    /**
     * setPlatform and setVersion overwrite the built-in defaults. Passing null to either makes the
     * matching getter return null.
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public void setShortschoolname(String shortschoolname) {
        this.shortschoolname = shortschoolname;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
