/*
 * Carries one boolean flag, set at construction and changeable later, read through isRefersh().
 */
package com.torletia.app.model;

public class OperaEvent {
    public OperaEvent(boolean reFresh) {
        isRefersh = reFresh;
    }

    boolean isRefersh;

    public boolean isRefersh() {
        return isRefersh;
    }

    public void setRefersh(boolean refersh) {
        isRefersh = refersh;
    }
}
