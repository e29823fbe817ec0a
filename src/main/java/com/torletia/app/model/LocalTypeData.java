package com.torletia.app.model;

/**
 * One tab of the local file list: a file type, its label and how many files of that type the user
 * has.
 */
public class LocalTypeData {
    int type;
    String name;
    int count;

    public LocalTypeData(int type, String name, int count) {
        this.type = type;
        this.name = name;
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
