/*
 * Launches the system package installer for an APK whose path was stored earlier by setApkPath.
 * installApk reads that static path, so setApkPath must run first or the File constructor receives
 * null.
 */
package com.torletia.app.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class ApkInstaller {
    private static Context context;
    private static String apkPath;

    public static void installApk(Context context) {
        ApkInstaller.context = context;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(apkPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(context, "com.torletia.starET.provider", file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        // Needed because the passed context need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void setApkPath(String apkPath) {
        ApkInstaller.apkPath = apkPath;
    }
}
