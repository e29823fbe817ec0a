/*
 * Carries one user's identifiers, display values and role as private Strings, plus a nested
 * UserBean. Plain getters and setters store and return the references without checking them.
 */
package com.torletia.app.model;

public class UserInfoBean {

    private String id;
    private String cloudId;
    private String logo;
    private String userNo;
    private String ucName;
    /**
     * userRole and userRoleValue are separate strings. Setting one never updates the other, so
     * keeping them in step is up to the caller.
     */
    private String userRole;
    private String userRoleValue;
    /**
     * Every field starts null, including user, so check getUser() for null before reading through
     * it.
     */
    private UserBean user;

    public String getId() {
        return id;
    }

    public String getCloudId() {
        return cloudId;
    }

    public String getLogo() {
        return logo;
    }

    public String getUserNo() {
        return userNo;
    }

    public String getUcName() {
        return ucName;
    }

    public String getUserRole() {
        return userRole;
    }

    public String getUserRoleValue() {
        return userRoleValue;
    }

    public UserBean getUser() {
        return user;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public void setUcName(String ucName) {
        this.ucName = ucName;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public void setUserRoleValue(String userRoleValue) {
        this.userRoleValue = userRoleValue;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}
