/*
 * Serializable record for one region entry: codes, a name, a numeric id, sort and state strings, a
 * list of child data and a link to a parent entry, all read and written through plain getters and
 * setters. Because it is Serializable, every object held in districtdata and the parentName entry
 * must also be serializable for the whole object graph to be written.
 */
package com.torletia.app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ProvinceBean implements Serializable{
    private String districtCode;
    private String districtName;
    /**
     * Raw list that starts empty, so getDistrictdata returns a list rather than null unless
     * setDistrictdata stores null; the setter replaces the reference instead of copying elements.
     */
    private ArrayList districtdata = new ArrayList();
    private int id;
    private String parentCode;
    /**
     * Holds a whole ProvinceBean, not a name string, so entries can chain upward to a parent
     * entry.
     */
    private ProvinceBean parentName;
    private String sort;
    private String state;
    private String stateCode;

    public String getDistrictCode() {
        return this.districtCode;
    }

    public String getDistrictName() {
        return this.districtName;
    }

    public ArrayList getDistrictdata() {
        return this.districtdata;
    }

    public int getId() {
        return this.id;
    }

    public String getParentCode() {
        return this.parentCode;
    }

    public ProvinceBean getParentName() {
        return this.parentName;
    }

    public String getSort() {
        return this.sort;
    }

    public String getState() {
        return this.state;
    }

    public String getStateCode() {
        return this.stateCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setDistrictdata(ArrayList districtdata) {
        this.districtdata = districtdata;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public void setParentName(ProvinceBean parentName) {
        this.parentName = parentName;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }
}
