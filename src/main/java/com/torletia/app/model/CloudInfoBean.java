/*
 * Holds one configuration payload: a version number, a force flag, a description, a URL, two
 * hosts, a minimum Android version, an update date and a list of CloudBean entries. It has only
 * getters and setters, so nothing here parses or compares the version values or the date.
 */
package com.torletia.app.model;

import java.util.ArrayList;

public class CloudInfoBean {

    int version;
    /**
     * The getter is isForce() and the setter is setForce, so bean tools see this property as force
     * rather than isForce.
     */
    boolean isForce;
    String Des;
    String url;
    String CloudServerModelHost;
    String CloudFileHost;
    /**
     * Kept as a String, so comparing it with an installed version needs parsing elsewhere; the int
     * version field is a separate value.
     */
    String androidMinSupportedVer;
    String ConfigUpdateDate;
    /**
     * Null until set; getCloudlist returns the stored list itself, not a copy.
     */
    ArrayList<CloudBean> cloudlist;

    public String getAndroidMinSupportedVer() {
        return androidMinSupportedVer;
    }

    public String getCloudFileHost() {
        return CloudFileHost;
    }

    public String getCloudServerModelHost() {
        return CloudServerModelHost;
    }

    public ArrayList<CloudBean> getCloudlist() {
        return cloudlist;
    }

    public String getConfigUpdateDate() {
        return ConfigUpdateDate;
    }

    public String getDes() {
        return Des;
    }

    public String getUrl() {
        return url;
    }

    public int getVersion() {
        return version;
    }

    public boolean isForce() {
        return isForce;
    }

    public void setAndroidMinSupportedVer(String androidMinSupportedVer) {
        this.androidMinSupportedVer = androidMinSupportedVer;
    }

    public void setCloudFileHost(String cloudFileHost) {
        CloudFileHost = cloudFileHost;
    }

    public void setCloudServerModelHost(String cloudServerModelHost) {
        CloudServerModelHost = cloudServerModelHost;
    }

    public void setCloudlist(ArrayList<CloudBean> cloudlist) {
        this.cloudlist = cloudlist;
    }

    public void setConfigUpdateDate(String configUpdateDate) {
        ConfigUpdateDate = configUpdateDate;
    }

    public void setDes(String des) {
        Des = des;
    }

    public void setForce(boolean force) {
        isForce = force;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
