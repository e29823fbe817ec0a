/*
 * Holds login state read from JSON through Gson: who is signed in, the assistant, organization,
 * school, class and term names, the device name, a server timestamp and a client version string.
 * Every value, including the login flag, stays a String exactly as received, and the accessors
 * store and return them without parsing.
 */
package com.torletia.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Login state as received, with each field bound to the JSON key named in its SerializedName annotation;
 * renaming a field does not change the key.
 */
public class LoginInfoData {

    /**
     * Gson matches keys case-sensitively, so a payload sending IsLogin would leave this null.
     */
    @SerializedName("islogin")
    private String islogin;/*是否处于登录状态*/
    @SerializedName("mid")
    private String mid;/*助手编号*/
    @SerializedName("mname")
    private String mname;/*助手名*/
    @SerializedName("id")
    private String id;/*用户踢人waymemberid*/
    @SerializedName("main")
    private String main;/*是否主要登录设备*/
    @SerializedName("uid")
    private String uid;/*用户编号*/
    @SerializedName("uname")
    private String uname;/*用户名*/
    @SerializedName("rolename")
    private String rolename;/*用户角色名*/
    @SerializedName("schoolname")
    private String schoolname;/*学校名*/
    /**
     * Starts as an empty string rather than null. When Gson builds the object through the implicit
     * no-argument constructor, a missing classroomname key keeps this default, though an explicit
     * JSON null still replaces it.
     */
    @SerializedName("classroomname")
    private String classroomname = "";/*班级名*/
    @SerializedName("classname")
    private String classname;/*班级总名*/
    @SerializedName("platform")
    private String platform;/*平台*/
    /**
     * The timestamp stays text, with no number parsing or time-zone handling here.
     */
    @SerializedName("timestamp")
    private String timestamp;/*服务时间戳*/
    @SerializedName("machinename")
    private String machinename;/*设备名*/
    @SerializedName("cloudname")
    private String cloudname;/*云间名(顶层组织)*/
    /**
     * Same empty-string default as classroomname, kept when the key is absent.
     */
    @SerializedName("organization")
    private String organization = "";/*云间号编号*/
    /**
     * Also defaults to an empty string when the key is absent.
     */
    @SerializedName("termname")
    private String termname = "";/*课堂名(学期)*/
    /**
     * Preset to a fixed non-null string that stays until JSON with a version key or setVersion
     * replaces it; Gson also writes it out whenever this object is serialized.
     */
    @SerializedName("version")
    private String version = "2023.10.11";/*客户端版本号*/

    public String getClassname() {
        return classname;
    }

    public String getClassroomname() {
        return classroomname;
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

    public String getMain() {
        return main;
    }

    public String getMid() {
        return mid;
    }

    public String getMname() {
        return mname;
    }

    public String getOrganization() {
        return organization;
    }

    public String getPlatform() {
        return platform;
    }

    public String getRolename() {
        return rolename;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public String getTermname() {
        return termname;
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

    /**
     * Despite the is prefix, this returns the raw String as received, without any conversion to a
     * boolean.
     */
    public String isIslogin() {
        return islogin;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public void setClassroomname(String classroomname) {
        this.classroomname = classroomname;
    }

    public void setCloudname(String cloudname) {
        this.cloudname = cloudname;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIslogin(String islogin) {
        this.islogin = islogin;
    }

    public void setMachinename(String machinename) {
        this.machinename = machinename;
    }

    public void setMain(String main) {
        this.main = main;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public void setTermname(String termname) {
        this.termname = termname;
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
