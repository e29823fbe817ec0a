/*
 * Maps one JSON object of limits and counts onto typed fields through Gson. Each @SerializedName
 * key repeats its field name exactly, so renaming a Java field keeps the JSON binding, while
 * editing a key string breaks it. Gson fills the private fields by reflection. The getters and
 * setters only read and write those fields, with no checks or conversions, so whatever arrived in
 * the JSON is returned unchanged.
 */
package com.torletia.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Every numeric field is a primitive int, so a key missing from the JSON leaves 0, and a caller
 * cannot tell a missing value from a real zero. The String fields are left null instead.
 */
public class UserFileCapacityLevelDTO {

    @SerializedName("caseName")
    private String caseName;
    /**
     * createTime and updateTime are kept as raw strings. Nothing parses them or checks their
     * format, so any text the JSON holds is accepted.
     */
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("documentFileCount")
    private int documentFileCount;
    @SerializedName("id")
    private String id;
    /**
     * isDelete is an int, not a boolean, so it passes through as whatever integer the JSON
     * carried. Nothing here treats any value as special.
     */
    @SerializedName("isDelete")
    private int isDelete;
    @SerializedName("level")
    private int level;
    @SerializedName("moocFileCount")
    private int moocFileCount;
    @SerializedName("perFileSize")
    private int perFileSize;
    @SerializedName("perSiteFileCount")
    private int perSiteFileCount;
    @SerializedName("perTpNodeCount")
    private int perTpNodeCount;
    @SerializedName("perVideoFileSize")
    private int perVideoFileSize;
    @SerializedName("selfCreateSiteCount")
    private int selfCreateSiteCount;
    @SerializedName("spocFileCount")
    private int spocFileCount;
    /**
     * Gson reads these size fields as int. A JSON number above 2147483647, or one with a
     * fractional part, makes the whole parse fail rather than being clamped or truncated.
     */
    @SerializedName("totalFileSize")
    private int totalFileSize;
    @SerializedName("totalVideoFileSize")
    private int totalVideoFileSize;
    @SerializedName("tpCount")
    private int tpCount;
    @SerializedName("updateTime")
    private String updateTime;

    public String getCaseName() {
        return caseName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDocumentFileCount() {
        return documentFileCount;
    }

    public String getId() {
        return id;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public int getLevel() {
        return level;
    }

    public int getMoocFileCount() {
        return moocFileCount;
    }

    public int getPerFileSize() {
        return perFileSize;
    }

    public int getPerSiteFileCount() {
        return perSiteFileCount;
    }

    public int getPerTpNodeCount() {
        return perTpNodeCount;
    }

    public int getPerVideoFileSize() {
        return perVideoFileSize;
    }

    public int getSelfCreateSiteCount() {
        return selfCreateSiteCount;
    }

    public int getSpocFileCount() {
        return spocFileCount;
    }

    public int getTotalFileSize() {
        return totalFileSize;
    }

    public int getTotalVideoFileSize() {
        return totalVideoFileSize;
    }

    public int getTpCount() {
        return tpCount;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCaseName(String caseName) {
        this.caseName = caseName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDocumentFileCount(int documentFileCount) {
        this.documentFileCount = documentFileCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMoocFileCount(int moocFileCount) {
        this.moocFileCount = moocFileCount;
    }

    public void setPerFileSize(int perFileSize) {
        this.perFileSize = perFileSize;
    }

    public void setPerSiteFileCount(int perSiteFileCount) {
        this.perSiteFileCount = perSiteFileCount;
    }

    public void setPerTpNodeCount(int perTpNodeCount) {
        this.perTpNodeCount = perTpNodeCount;
    }

    public void setPerVideoFileSize(int perVideoFileSize) {
        this.perVideoFileSize = perVideoFileSize;
    }

    public void setSelfCreateSiteCount(int selfCreateSiteCount) {
        this.selfCreateSiteCount = selfCreateSiteCount;
    }

    public void setSpocFileCount(int spocFileCount) {
        this.spocFileCount = spocFileCount;
    }

    public void setTotalFileSize(int totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    public void setTotalVideoFileSize(int totalVideoFileSize) {
        this.totalVideoFileSize = totalVideoFileSize;
    }

    public void setTpCount(int tpCount) {
        this.tpCount = tpCount;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
