/*
 * Holds one set of device and user descriptors as strings, filled through setters and read back
 * through getters, with no logic of its own. Several fields start with values. platform and
 * version get fixed strings, and cloudname, schoolname, uid, uname and rolename start as empty
 * strings, so their getters return non-null text until a setter replaces them. The remaining
 * fields stay null until set. Unlike the table-backed models beside it, the class extends no
 * persistence base.
 */
package com.torletia.app.model;

public class PhoneInfoData {

    String brand;
    String bluetoothmac;
    String model;
    String type;
    String mos;
    String appsize;
    String disksize;
    String telecom;
    String timestamp;
    /**
     * Every new instance carries these two defaults unless setPlatform or setVersion overrides
     * them.
     */
    String platform = "staretandroid";
    String version = "2023.10.11";
    String cloudname = "";
    String schoolname = "";
    String uid = "";
    String uname = "";
    String rolename = "";

    String mname;

    public String getMname() {
        return mname;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    /**
     * machinename is private while the other fields are package-private, so code in the same
     * package can reach the others directly but this one only through its accessors.
     */
    private String machinename;

    public void setMid(String mid) {
        this.mid = mid;
    }

    /**
     * Declared after the setter that writes it; where a field is declared within a class does not
     * affect access from its methods.
     */
    String mid;
    public String getMid() {

        return mid;
    }

    public String getMachinename() {
        return machinename;
    }

    public void setMachinename(String machinename) {
        this.machinename = machinename;
    }



    public void setId(String id) {
        this.id = id;
    }

    public String getId() {

        return id;
    }

    /**
     * id, like mid and mname, has no initializer and so stays null until its setter runs.
     */
    String id;



    public String getRolename() {
        return rolename;
    }

    public String getUname() {
        return uname;
    }

    public String getUid() {
        return uid;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public String getCloudname() {
        return cloudname;
    }

    public String getVersion() {
        return version;
    }

    public String getPlatform() {
        return platform;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBluetoothmac(String bluetoothmac) {
        this.bluetoothmac = bluetoothmac;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMos(String mos) {
        this.mos = mos;
    }

    public void setAppsize(String appsize) {
        this.appsize = appsize;
    }

    public void setDisksize(String disksize) {
        this.disksize = disksize;
    }

    public void setTelecom(String telecom) {
        this.telecom = telecom;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setCloudname(String cloudname) {
        this.cloudname = cloudname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getBrand() {
        return brand;
    }

    public String getBluetoothmac() {
        return bluetoothmac;
    }

    public String getModel() {
        return model;
    }

    public String getType() {
        return type;
    }

    public String getMos() {
        return mos;
    }

    public String getAppsize() {
        return appsize;
    }

    public String getDisksize() {
        return disksize;
    }

    public String getTelecom() {
        return telecom;
    }
}
