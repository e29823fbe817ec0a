/*
 * Holds one location description: a school flag plus des, floor and room strings. All four are
 * given together to the only constructor, so every instance starts with each value supplied, and
 * each can then be replaced through its setter.
 */
package com.torletia.app.model;

public class CurrentInfo {
    boolean isSchool;
    String des;
        String floor;
        String room;

    public CurrentInfo(boolean isSchool, String des, String floor, String room) {
        this.isSchool = isSchool;
        this.des = des;
        this.floor = floor;
        this.room = room;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public boolean isSchool() {
        return isSchool;
    }

    public void setSchool(boolean school) {
        isSchool = school;
    }
}
