/*
 * Holds three String values, c, f and o, through plain getters and setters with no checks on their
 * content; each stays null until it is set.
 */
package com.torletia.app.model.socketio;

public class ScanData {

    /**
     * c : SQ_SecmiyMiniV1
     * f : 0
     * o : http://192.168.2.20
     */

    private String c;
    private String f;
    private String o;

    public String getC() {
        return c;
    }

    public String getF() {
        return f;
    }

    public String getO() {
        return o;
    }

    public void setC(String c) {
        this.c = c;
    }

    public void setF(String f) {
        this.f = f;
    }

    public void setO(String o) {
        this.o = o;
    }
}
