/*
 * Holds one JSON object decoded by Gson, with each field bound to its JSON key by @SerializedName
 * and a getter and setter per field, and no other logic. Most keys are typed String, so a JSON
 * number under them is read as its text. dudaoDepartmentCodes, userName, loginName and schoolName
 * are typed Object and accept any JSON shape.
 */
package com.torletia.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson starts from the implicit no-argument constructor, so missing keys leave their fields null.
 */
public class RoleDepartmentListDTO {
    @SerializedName("id")
    private String id;
    @SerializedName("userId")
    private String userId;
    @SerializedName("schoolId")
    private String schoolId;
    @SerializedName("domainId")
    private String domainId;
    @SerializedName("roleCode")
    private String roleCode;
    @SerializedName("departmentCode")
    private String departmentCode;
    @SerializedName("departmentName")
    private String departmentName;
    @SerializedName("identityName")
    private String identityName;
    @SerializedName("domainCode")
    private String domainCode;
    @SerializedName("domainName")
    private String domainName;
    /**
     * Typed Object, so its runtime type follows the JSON: a list for an array, a String for a
     * string, and null when the key is absent.
     */
    @SerializedName("dudaoDepartmentCodes")
    private Object dudaoDepartmentCodes;
    @SerializedName("status")
    private String status;
    /**
     * Both timestamps stay as raw strings; nothing here parses or compares them.
     */
    @SerializedName("addtime")
    private String addtime;
    @SerializedName("updatetime")
    private String updatetime;
    @SerializedName("userName")
    private Object userName;
    @SerializedName("loginName")
    private Object loginName;
    @SerializedName("schoolName")
    private Object schoolName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public String getDepartmentCode() {
        return departmentCode;
    }

    public void setDepartmentCode(String departmentCode) {
        this.departmentCode = departmentCode;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getIdentityName() {
        return identityName;
    }

    public void setIdentityName(String identityName) {
        this.identityName = identityName;
    }

    public String getDomainCode() {
        return domainCode;
    }

    public void setDomainCode(String domainCode) {
        this.domainCode = domainCode;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    /**
     * Callers must check the runtime type of the returned value before casting it.
     */
    public Object getDudaoDepartmentCodes() {
        return dudaoDepartmentCodes;
    }

    public void setDudaoDepartmentCodes(Object dudaoDepartmentCodes) {
        this.dudaoDepartmentCodes = dudaoDepartmentCodes;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public Object getUserName() {
        return userName;
    }

    public void setUserName(Object userName) {
        this.userName = userName;
    }

    public Object getLoginName() {
        return loginName;
    }

    public void setLoginName(Object loginName) {
        this.loginName = loginName;
    }

    /**
     * Like userName and loginName, this returns whatever object Gson created for the key, or null
     * when the key was absent.
     */
    public Object getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(Object schoolName) {
        this.schoolName = schoolName;
    }
}
