/*
 * Holds two ints, ov and nv, which are set and read independently with no check tying one to the
 * other.
 */
package com.torletia.app.model;

public class IndexChangeBean {
    private int ov;
    private int nv;

    public int getNv() {
        return nv;
    }

    public int getOv() {
        return ov;
    }

    public void setNv(int nv) {
        this.nv = nv;
    }

    public void setOv(int ov) {
        this.ov = ov;
    }
}
