package com.torletia.app.model;

import z1.c_2;

/**
 * Carries the two user ids of a conflict; the keys contain hyphens, so they only map through the
 * c_2 annotations.
 */
public class UserConflict {
    @c_2("current-uid")
    String currentuid;
    @c_2("pushing-uid")
    String pushinguid;

    public String getCurrentuid() {
        return currentuid;
    }



    public String getPushinguid() {
        return pushinguid;
    }

    public void setCurrentuid(String currentuid) {
        this.currentuid = currentuid;
    }

    public void setPushinguid(String pushinguid) {
        this.pushinguid = pushinguid;
    }
}
