package com.torletia.app.utils;

import android.content.Context;

/**
 * Opens the system installer for a downloaded apk (DownloadAppUtils): setUrl gives the apk's
 * local path, install starts the installer through ApkInstaller.
 */
public class AutoInstall {

    public static void setUrl(String url) {
        ApkInstaller.setApkPath(url);
    }

    public static void install(Context context) {
        ApkInstaller.installApk(context);
    }
}
