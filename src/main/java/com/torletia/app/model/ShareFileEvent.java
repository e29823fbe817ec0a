package com.torletia.app.model;

import android.net.Uri;

/**
 * A file shared into the app from another app.
 */
public class ShareFileEvent {
    Uri uri;

    public ShareFileEvent(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
