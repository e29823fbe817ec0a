/*
 * Mutable query holder where every value, even page number and page size, is kept as a String,
 * with plain accessors and a toString for display or logging. Callers convert numbers to text
 * before setting them, as in setPageNum("1").
 */
package com.torletia.app.model;

public class QueryRequestBean {
    String customCode;
    String isDeleted;
    String noteCode;
    String pageNum;
    String pageSize;
    String searchStr;
    String source;
    String userId;

    public String getCustomCode() {
        return this.customCode;
    }

    public String getIsDeleted() {
        return this.isDeleted;
    }

    public String getNoteCode() {
        return this.noteCode;
    }

    public String getPageNum() {
        return this.pageNum;
    }

    public String getPageSize() {
        return this.pageSize;
    }

    public String getSearchStr() {
        return this.searchStr;
    }

    public String getSource() {
        return this.source;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setCustomCode(String customCode) {
        this.customCode = customCode;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setNoteCode(String noteCode) {
        this.noteCode = noteCode;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Builds the text in a fixed order that differs from the field declarations: pageNum,
     * pageSize, searchStr, userId, customCode, noteCode, isDeleted, source. Each value sits in
     * single quotes and an unset field prints as null, so pageNum "1", pageSize "20" and nothing
     * else set gives QueryRequestBean{pageNum='1', pageSize='20', searchStr='null', userId='null',
     * customCode='null', noteCode='null', isDeleted='null', source='null'}.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("QueryRequestBean{");
        builder.append("pageNum='");
        builder.append(this.pageNum);
        builder.append('\'');
        builder.append(", pageSize='");
        builder.append(this.pageSize);
        builder.append('\'');
        builder.append(", searchStr='");
        builder.append(this.searchStr);
        builder.append('\'');
        builder.append(", userId='");
        builder.append(this.userId);
        builder.append('\'');
        builder.append(", customCode='");
        builder.append(this.customCode);
        builder.append('\'');
        builder.append(", noteCode='");
        builder.append(this.noteCode);
        builder.append('\'');
        builder.append(", isDeleted='");
        builder.append(this.isDeleted);
        builder.append('\'');
        builder.append(", source='");
        builder.append(this.source);
        builder.append('\'');
        builder.append('}');
        return builder.toString();
    }
}
