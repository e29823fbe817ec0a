/*
 * Holds school, class, location and period values for one record as plain mutable fields. Each
 * field has a getter and setter, and there is no validation or cross-field rule. The fields are
 * package-private, so other classes in this package can read or write them directly and skip the
 * accessors.
 */
package com.torletia.app.model;

public class UserInfo {

    /**
     * 学校描述
     */
    String schoolDes;
    /**
     * 学校名称
     */
    String schoolName;
    /**
     * 设备名称
     */
    String devicename;
    /**
     * 班级名
     */
    String className;
    /**
     * 所在位置描述
     */
    String personDistrict;
    /**
     * personFloor, personArea and personRoom have no comment of their own. Like every String here
     * without an initializer, they start as null until set.
     */
    String personFloor;
    String personArea;
    String personRoom;
    /**
     * periodName and periodInt are stored separately. Nothing keeps the text and the number
     * consistent with each other.
     */
    String periodName;
    int periodInt;
    /**
     * 类型
     */
    int type;
    /**
     * uuid
     */
    String uniqueIdentifier = "";
    /**
     * 楼层
     */
    String classFloor;

    public String getClassFloor() {
        return classFloor;
    }

    public String getClassName() {
        return className;
    }

    public String getDevicename() {
        return devicename;
    }

    public int getPeriodInt() {
        return periodInt;
    }

    public String getPeriodName() {
        return periodName;
    }

    public String getPersonArea() {
        return personArea;
    }

    public String getPersonDistrict() {
        return personDistrict;
    }

    public String getPersonFloor() {
        return personFloor;
    }

    public String getPersonRoom() {
        return personRoom;
    }

    public String getSchoolDes() {
        return schoolDes;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns an empty string rather than null until something sets a value, because the field
     * starts as "". Calling setUniqueIdentifier(null) still makes this return null.
     */
    public String getUniqueIdentifier() {
        return uniqueIdentifier;
    }

    public void setClassFloor(String classFloor) {
        this.classFloor = classFloor;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public void setPeriodInt(int periodInt) {
        this.periodInt = periodInt;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
    }

    public void setPersonArea(String personArea) {
        this.personArea = personArea;
    }

    public void setPersonDistrict(String personDistrict) {
        this.personDistrict = personDistrict;
    }

    public void setPersonFloor(String personFloor) {
        this.personFloor = personFloor;
    }

    public void setPersonRoom(String personRoom) {
        this.personRoom = personRoom;
    }

    public void setSchoolDes(String schoolDes) {
        this.schoolDes = schoolDes;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUniqueIdentifier(String uniqueIdentifier) {
        this.uniqueIdentifier = uniqueIdentifier;
    }
}
