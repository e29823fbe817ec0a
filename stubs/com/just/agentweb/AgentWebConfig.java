// Stand-in for AgentWeb's com.just.agentweb.AgentWebConfig (AgentWeb is not on any registry): deletes the WebView
// disk caches of the app.
package com.just.agentweb;

import android.content.Context;

import java.io.File;

public class AgentWebConfig {

    public static void clearDiskCache(Context context) {
        delete(new File(context.getCacheDir(), "WebView"));
        delete(new File(context.getCacheDir(), "org.chromium.android_webview"));
        delete(new File(context.getCacheDir(), "agentweb-cache"));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
