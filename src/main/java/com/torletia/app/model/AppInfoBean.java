/*
 * Plain holder for one tool entry: its id, type, name, URL, icon file name, cloud-support mode,
 * and lists of cloud ids and roles. No field has an initial value, so the lists and strings are
 * null and the ints 0 until a setter or a deserializer fills them. The getters return the stored
 * lists themselves, so changes made through them alter this object.
 */
package com.torletia.app.model;

import java.util.ArrayList;

public class AppInfoBean {

    private ArrayList<Integer> cloudIds;
    private String iconfile;
    private ArrayList<Integer> roles;
    private String supportCloudMode;
    private int toolId;
    private int toolType;
    private String toolname;
    private String url;

    public ArrayList<Integer> getCloudIds() {
        return cloudIds;
    }

    public void setCloudIds(ArrayList<Integer> cloudIds) {
        this.cloudIds = cloudIds;
    }

    public String getIconfile() {
        return iconfile;
    }

    public void setIconfile(String iconfile) {
        this.iconfile = iconfile;
    }

    public ArrayList<Integer> getRoles() {
        return roles;
    }

    public void setRoles(ArrayList<Integer> roles) {
        this.roles = roles;
    }

    public String getSupportCloudMode() {
        return supportCloudMode;
    }

    public void setSupportCloudMode(String supportCloudMode) {
        this.supportCloudMode = supportCloudMode;
    }

    public int getToolId() {
        return toolId;
    }

    public void setToolId(int toolId) {
        this.toolId = toolId;
    }

    public int getToolType() {
        return toolType;
    }

    public void setToolType(int toolType) {
        this.toolType = toolType;
    }

    public String getToolname() {
        return toolname;
    }

    public void setToolname(String toolname) {
        this.toolname = toolname;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
