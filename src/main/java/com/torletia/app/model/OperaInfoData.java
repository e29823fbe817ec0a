/*
 * Holds one record of an action, with its description, destination, duration, ids, machine,
 * platform, role, school, source, timestamp, user, version and cloudname, and extends DBFlow's
 * BaseModel. Every field except localId has a getter and setter; all are package-private and
 * simply store what is given.
 */
package com.torletia.app.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class OperaInfoData extends BaseModel {
    String action;
    String description;
    String destination;
    /**
     * Boxed Double, so it is null until set and getDuration then returns null; unboxing that
     * result into a double would throw NullPointerException.
     */
    Double duration;
    String id;
    /**
     * No accessor here; only code in the same package can read or write localId.
     */
    long localId;
    String machinename;
    String mid;
    String mname;
    String platform;
    /**
     * rolename, schoolname, uid, uname and cloudname start as empty strings while the other
     * strings start null, so a fresh instance reports these five as empty rather than null.
     */
    String rolename = "";
    String schoolname = "";
    String source;
    /**
     * Kept as a string; no time conversion happens here.
     */
    String timestamp;
    String uid = "";
    String uname = "";
    /**
     * Starts with a fixed string that stays unless setVersion replaces it.
     */
    String version = "2023.10.11";
    String cloudname = "";

    public String getAction() {
        return action;
    }

    public String getCloudname() {
        return cloudname;
    }

    public String getDescription() {
        return description;
    }

    public String getDestination() {
        return destination;
    }

    public Double getDuration() {
        return duration;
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

    public String getPlatform() {
        return platform;
    }

    public String getRolename() {
        return rolename;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public String getSource() {
        return source;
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

    public void setAction(String action) {
        this.action = action;
    }

    public void setCloudname(String cloudname) {
        this.cloudname = cloudname;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setDuration(Double duration) {
        this.duration = duration;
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

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public void setSource(String source) {
        this.source = source;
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
