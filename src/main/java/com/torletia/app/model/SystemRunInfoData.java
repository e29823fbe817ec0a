/*
 * Holds one run-time log entry for a machine and a user: ids and names, a log action with its
 * duration, log and on times, role, cloud and school names, platform, version and timestamp. Each
 * getter and setter reads or writes only its own field.
 */
package com.torletia.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Run-time log record; each field is bound to the key in its SerializedName annotation, so a Java rename does
 * not change the key but editing the annotation does.
 */
public class SystemRunInfoData {
    @SerializedName("id")
    private String id;
    @SerializedName("mid")
    private String mid;
    @SerializedName("mname")
    private String mname;
    @SerializedName("machinename")
    private String machinename;
    /**
     * uid, uname, rolename, cloudname and schoolname start as empty strings and are
     * package-private rather than private; when parsed JSON lacks their keys, the empty string
     * from the initializer remains. Gson by default leaves null fields out of its output, so these
     * five still appear as empty strings while unset private strings are omitted.
     */
    @SerializedName("uid")
    String uid = "";
    @SerializedName("uname")
    String uname = "";
    @SerializedName("logaction")
    private String logaction;
    /**
     * duration is a boxed Double, so it can be null and must be checked before unboxing to double.
     */
    @SerializedName("duration")
    private Double duration;
    @SerializedName("logtime")
    private String logtime;
    @SerializedName("ontime")
    private String ontime;
    @SerializedName("rolename")
    String rolename = "";
    @SerializedName("cloudname")
    String cloudname = "";
    @SerializedName("schoolname")
    String schoolname = "";

    public String getCloudname() {
        return cloudname;
    }

    public Double getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public String getLogaction() {
        return logaction;
    }

    public String getLogtime() {
        return logtime;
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

    public String getOntime() {
        return ontime;
    }

    /**
     * Reads platform, which is declared at the end of the class together with version and
     * timestamp.
     */
    public String getPlatform() {
        return platform;
    }

    public String getRolename() {
        return rolename;
    }

    public String getSchoolname() {
        return schoolname;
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

    public void setCloudname(String cloudname) {
        this.cloudname = cloudname;
    }

    public void setDuration(Double duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogaction(String logaction) {
        this.logaction = logaction;
    }

    public void setLogtime(String logtime) {
        this.logtime = logtime;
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

    public void setOntime(String ontime) {
        this.ontime = ontime;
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

    /**
     * platform, version and timestamp are declared after the accessors; version starts with a
     * fixed default string that stays in place unless setVersion or parsed data replaces it.
     */
    @SerializedName("platform")
    private String platform;
    @SerializedName("version")
    private String version = "2023.10.11";
    @SerializedName("timestamp")
    private String timestamp;

}
