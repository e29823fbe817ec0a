package com.torletia.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Carries the two user ids of a conflict; the keys contain hyphens, so they only map through the
 * SerializedName annotations.
 */
public class UserConflict {
    @SerializedName("current-uid")
    String currentuid;
    @SerializedName("pushing-uid")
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
