/*
 * Holds a list of strings in A and two strings in H and M, each behind a getter and setter; setA
 * keeps the caller's list reference rather than copying it.
 */
package com.torletia.app.model;

import java.util.List;

public class ReceiveData {

    private List<String> A;
    private String H;
    private String M;

    public List<String> getA() {
        return A;
    }

    public String getH() {
        return H;
    }

    public String getM() {
        return M;
    }

    public void setA(List<String> items) {
        this.A = items;
    }

    public void setH(String header) {
        this.H = header;
    }

    public void setM(String message) {
        this.M = message;
    }
}
