/*
 * Holds one JSON object decoded by Gson, where each @SerializedName gives the exact JSON key for
 * its field. The fields cover tokens and user profile values, a nested UserFileCapacityLevelDTO
 * and a list of SchoolRoleInfosDTO. No method does more than read or assign one field, so the
 * object keeps no rules beyond what the parser fills in. Fields declared as Object take whatever
 * JSON shape arrives, which keeps decoding from failing on those keys but leaves type checks to
 * callers.
 */
package com.torletia.app.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Gson creates it through the implicit no-argument constructor, so any key missing from the JSON
 * leaves its field null, or 0 for origin.
 */
public class ResultDTOX {
    /**
     * Each annotation value must match the JSON key exactly, case included. Renaming the Java
     * field leaves decoding unchanged, but renaming the annotation value does not.
     */
    @SerializedName("token")
    private String token;
    @SerializedName("refreshToken")
    private String refreshToken;
    @SerializedName("id")
    private String id;
    @SerializedName("loginName")
    private Object loginName;
    @SerializedName("authorId")
    private String authorId;
    @SerializedName("updatetime")
    private Object updatetime;
    @SerializedName("sex")
    private Object sex;
    @SerializedName("headImageUrl")
    private String headImageUrl;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("sign")
    private Object sign;
    @SerializedName("realname")
    private String realname;
    @SerializedName("modifyPass")
    private Object modifyPass;
    @SerializedName("startTime")
    private Object startTime;
    @SerializedName("endTime")
    private Object endTime;
    /**
     * Kept as the raw JSON string; no date parsing happens in this class.
     */
    @SerializedName("addtime")
    private String addtime;
    @SerializedName("departmentCode")
    private Object departmentCode;
    @SerializedName("majorCode")
    private Object majorCode;
    @SerializedName("degreeCode")
    private Object degreeCode;
    @SerializedName("university")
    private Object university;
    @SerializedName("academicTitle")
    private Object academicTitle;
    @SerializedName("cb")
    private Object cb;
    @SerializedName("status")
    private String status;
    @SerializedName("redirectStatus")
    private Object redirectStatus;
    /**
     * This is a primitive int, so an absent or null JSON value reads as 0, and a non-integer
     * number such as 1.5 makes the parse fail.
     */
    @SerializedName("origin")
    private int origin;
    @SerializedName("weakPass")
    private Object weakPass;
    @SerializedName("passwordExpiredStatus")
    private Object passwordExpiredStatus;
    @SerializedName("rememberme")
    private Object rememberme;
    @SerializedName("buildStatus")
    private Object buildStatus;
    @SerializedName("platformUserRoleInfos")
    private Object platformUserRoleInfos;
    @SerializedName("age")
    private Object age;
    /**
     * Decoded as a nested object of its own type; a JSON null or a missing key leaves it null.
     */
    @SerializedName("userFileCapacityLevel")
    private UserFileCapacityLevelDTO userFileCapacityLevel;
    @SerializedName("levelCaseStatus")
    private Object levelCaseStatus;
    @SerializedName("phoneEmailForceReplaceFlag")
    private Object phoneEmailForceReplaceFlag;
    @SerializedName("phoneStatus")
    private Object phoneStatus;
    @SerializedName("unblindPhoneFlag")
    private Object unblindPhoneFlag;
    @SerializedName("unblindEmailFlag")
    private Object unblindEmailFlag;
    @SerializedName("levelCaseId")
    private Object levelCaseId;
    /**
     * Decoded as a list of SchoolRoleInfosDTO. An absent key leaves it null, while an empty JSON
     * array gives an empty list, so callers have to handle both cases.
     */
    @SerializedName("schoolRoleInfos")
    private List<SchoolRoleInfosDTO> schoolRoleInfos;

    /**
     * Returns the stored token string unchanged; nothing in this class checks or renews it.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The value is the String field returned under an Object type, so callers need a cast to use
     * it as text.
     */
    public Object getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getLoginName() {
        return loginName;
    }

    /**
     * Accepts any object. If this instance is later serialized with Gson, the value is written
     * according to its runtime type.
     */
    public void setLoginName(Object loginName) {
        this.loginName = loginName;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    /**
     * Returns whichever runtime type Gson produced, so a check such as instanceof String is needed
     * before treating the value as text.
     */
    public Object getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(Object updatetime) {
        this.updatetime = updatetime;
    }

    public Object getSex() {
        return sex;
    }

    public void setSex(Object sex) {
        this.sex = sex;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Object getSign() {
        return sign;
    }

    public void setSign(Object sign) {
        this.sign = sign;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public Object getModifyPass() {
        return modifyPass;
    }

    public void setModifyPass(Object modifyPass) {
        this.modifyPass = modifyPass;
    }

    public Object getStartTime() {
        return startTime;
    }

    public void setStartTime(Object startTime) {
        this.startTime = startTime;
    }

    public Object getEndTime() {
        return endTime;
    }

    public void setEndTime(Object endTime) {
        this.endTime = endTime;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public Object getDepartmentCode() {
        return departmentCode;
    }

    public void setDepartmentCode(Object departmentCode) {
        this.departmentCode = departmentCode;
    }

    public Object getMajorCode() {
        return majorCode;
    }

    public void setMajorCode(Object majorCode) {
        this.majorCode = majorCode;
    }

    public Object getDegreeCode() {
        return degreeCode;
    }

    public void setDegreeCode(Object degreeCode) {
        this.degreeCode = degreeCode;
    }

    public Object getUniversity() {
        return university;
    }

    public void setUniversity(Object university) {
        this.university = university;
    }

    public Object getAcademicTitle() {
        return academicTitle;
    }

    public void setAcademicTitle(Object academicTitle) {
        this.academicTitle = academicTitle;
    }

    public Object getCb() {
        return cb;
    }

    public void setCb(Object cb) {
        this.cb = cb;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Object getRedirectStatus() {
        return redirectStatus;
    }

    public void setRedirectStatus(Object redirectStatus) {
        this.redirectStatus = redirectStatus;
    }

    /**
     * Returns 0 when the JSON had no usable value, because the field is primitive and cannot be
     * null.
     */
    public int getOrigin() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public Object getWeakPass() {
        return weakPass;
    }

    public void setWeakPass(Object weakPass) {
        this.weakPass = weakPass;
    }

    public Object getPasswordExpiredStatus() {
        return passwordExpiredStatus;
    }

    public void setPasswordExpiredStatus(Object passwordExpiredStatus) {
        this.passwordExpiredStatus = passwordExpiredStatus;
    }

    public Object getRememberme() {
        return rememberme;
    }

    public void setRememberme(Object rememberme) {
        this.rememberme = rememberme;
    }

    public Object getBuildStatus() {
        return buildStatus;
    }

    public void setBuildStatus(Object buildStatus) {
        this.buildStatus = buildStatus;
    }

    public Object getPlatformUserRoleInfos() {
        return platformUserRoleInfos;
    }

    public void setPlatformUserRoleInfos(Object platformUserRoleInfos) {
        this.platformUserRoleInfos = platformUserRoleInfos;
    }

    public Object getAge() {
        return age;
    }

    public void setAge(Object age) {
        this.age = age;
    }

    /**
     * Returns the nested object itself, not a copy, so changes made through it show up in this
     * object.
     */
    public UserFileCapacityLevelDTO getUserFileCapacityLevel() {
        return userFileCapacityLevel;
    }

    public void setUserFileCapacityLevel(UserFileCapacityLevelDTO userFileCapacityLevel) {
        this.userFileCapacityLevel = userFileCapacityLevel;
    }

    public Object getLevelCaseStatus() {
        return levelCaseStatus;
    }

    public void setLevelCaseStatus(Object levelCaseStatus) {
        this.levelCaseStatus = levelCaseStatus;
    }

    public Object getPhoneEmailForceReplaceFlag() {
        return phoneEmailForceReplaceFlag;
    }

    public void setPhoneEmailForceReplaceFlag(Object phoneEmailForceReplaceFlag) {
        this.phoneEmailForceReplaceFlag = phoneEmailForceReplaceFlag;
    }

    public Object getPhoneStatus() {
        return phoneStatus;
    }

    public void setPhoneStatus(Object phoneStatus) {
        this.phoneStatus = phoneStatus;
    }

    public Object getUnblindPhoneFlag() {
        return unblindPhoneFlag;
    }

    public void setUnblindPhoneFlag(Object unblindPhoneFlag) {
        this.unblindPhoneFlag = unblindPhoneFlag;
    }

    public Object getUnblindEmailFlag() {
        return unblindEmailFlag;
    }

    public void setUnblindEmailFlag(Object unblindEmailFlag) {
        this.unblindEmailFlag = unblindEmailFlag;
    }

    public Object getLevelCaseId() {
        return levelCaseId;
    }

    public void setLevelCaseId(Object levelCaseId) {
        this.levelCaseId = levelCaseId;
    }

    /**
     * Returns the stored list reference itself, so adding or removing items changes this object's
     * data.
     */
    public List<SchoolRoleInfosDTO> getSchoolRoleInfos() {
        return schoolRoleInfos;
    }

    /**
     * Keeps the given list by reference, null included.
     */
    public void setSchoolRoleInfos(List<SchoolRoleInfosDTO> schoolRoleInfos) {
        this.schoolRoleInfos = schoolRoleInfos;
    }

}
