package com.torletia.app.model;

/**
 * A web link shared into the app from another app, with the title it came with.
 */
public class ShareUrlEvent {
    String url;
    String shareTitle;

    public ShareUrlEvent(String url, String shareTitle) {
        this.url = url;
        this.shareTitle = shareTitle;
    }

    public String getUrl() {
        return url;
    }

    public String getShareTitle() {
        return shareTitle;
    }
}
