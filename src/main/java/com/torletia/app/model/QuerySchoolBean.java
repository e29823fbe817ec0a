/*
 * Holds four school filter strings, province, city, county and level, set together by the
 * constructor and changeable afterwards through setters.
 */
package com.torletia.app.model;

public class QuerySchoolBean {
    String schoolCity;
    String schoolCounty;
    String schoolLevel;
    String schoolProvince;

    /**
     * Arguments run province, city, county, level, which differs from the field declaration order,
     * so positional calls must follow this signature: new QuerySchoolBean(p, c, k, l) stores c in
     * schoolCity and k in schoolCounty.
     */
    public QuerySchoolBean(String schoolProvince, String schoolCity, String schoolCounty, String schoolLevel) {
        this.schoolProvince = schoolProvince;
        this.schoolCity = schoolCity;
        this.schoolCounty = schoolCounty;
        this.schoolLevel = schoolLevel;
    }

    public String getSchoolCity() {
        return this.schoolCity;
    }

    public String getSchoolCounty() {
        return this.schoolCounty;
    }

    public String getSchoolLevel() {
        return this.schoolLevel;
    }

    public String getSchoolProvince() {
        return this.schoolProvince;
    }

    public void setSchoolCity(String schoolCity) {
        this.schoolCity = schoolCity;
    }

    public void setSchoolCounty(String schoolCounty) {
        this.schoolCounty = schoolCounty;
    }

    public void setSchoolLevel(String schoolLevel) {
        this.schoolLevel = schoolLevel;
    }

    public void setSchoolProvince(String schoolProvince) {
        this.schoolProvince = schoolProvince;
    }
}
