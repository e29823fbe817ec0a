/*
 * Stores one cloudinfo string, an installed flag and a numeric Id as a DBFlow model row;
 * CloudInfo_Table maps these three fields to table columns.
 */
package com.torletia.app.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

import com.google.gson.annotations.SerializedName;

public class CloudInfo extends BaseModel {

    /**
     * Row key; it stays 0 until the table adapter writes the auto-increment value back after an
     * insert.
     */
    long Id;

    @SerializedName("cloudinfo")
    String cloudinfo;

    public boolean isInstalled() {
        return isInstalled;
    }

    public void setInstalled(boolean installed) {
        isInstalled = installed;
    }

    @SerializedName("isInstalled")
    boolean isInstalled = false;

    public String getCloudinfo() {
        return cloudinfo;
    }

    public void setCloudinfo(String cloudinfo) {
        this.cloudinfo = cloudinfo;
    }

    public CloudInfo(String cloudinfo){
        this.cloudinfo = cloudinfo;
    }

    public CloudInfo(){
        this.cloudinfo = "";
        this.isInstalled = false;
    }
}
