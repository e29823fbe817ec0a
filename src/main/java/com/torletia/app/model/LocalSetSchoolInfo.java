package com.torletia.app.model;

/**
 * A school suggestion in the user info form: its name and school type code.
 */
public class LocalSetSchoolInfo {
    String schoolName;
    int schoolType;

    public LocalSetSchoolInfo(String schoolName, int schoolType) {
        this.schoolName = schoolName;
        this.schoolType = schoolType;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public int getSchoolType() {
        return schoolType;
    }
}
