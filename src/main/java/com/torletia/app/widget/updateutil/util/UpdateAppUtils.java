package com.torletia.app.widget.updateutil.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.torletia.app.widget.updateutil.model.CancelListenner;

/**
 * The update prompt of the older home screen (AppUtil), set up as a chain: the caller has already
 * found the server version newer. "立即更新" downloads the apk in the app (DOWNLOAD_BY_APP, with a
 * progress notification using resourceid as icon) or opens it in the browser; a forced update
 * offers nothing else and can't be closed; with showignore, "忽略此版本" calls the listener.
 */
public class UpdateAppUtils {
    public static final int DOWNLOAD_BY_APP = 1003;
    public static final int DOWNLOAD_BY_BROWSER = 1004;

    /** Small icon of the download notification. */
    public static int resourceid;

    private final Activity activity;
    private String serverVersionName = "";
    private boolean showignore;
    private String apkPath;
    private String updateInfo;
    private int downloadBy = DOWNLOAD_BY_APP;
    private boolean isForce;

    private UpdateAppUtils(Activity activity) {
        this.activity = activity;
    }

    public static UpdateAppUtils from(Activity activity) {
        return new UpdateAppUtils(activity);
    }

    /** The caller compares the versions itself (by version code), so these only keep the chain. */
    public UpdateAppUtils checkBy(int checkBy) {
        return this;
    }

    public UpdateAppUtils serverVersionCode(int serverVersionCode) {
        return this;
    }

    public UpdateAppUtils serverVersionName(String serverVersionName) {
        this.serverVersionName = serverVersionName;
        return this;
    }

    public UpdateAppUtils showignore(boolean showignore) {
        this.showignore = showignore;
        return this;
    }

    public UpdateAppUtils apkPath(String apkPath) {
        this.apkPath = apkPath;
        return this;
    }

    public UpdateAppUtils showNotification(boolean show, int icon) {
        resourceid = icon;
        return this;
    }

    public UpdateAppUtils updateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
        return this;
    }

    public UpdateAppUtils downloadBy(int downloadBy) {
        this.downloadBy = downloadBy;
        return this;
    }

    public UpdateAppUtils isForce(boolean isForce) {
        this.isForce = isForce;
        return this;
    }

    public void update(final CancelListenner listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(updateInfo)
                .setCancelable(!isForce)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (downloadBy == DOWNLOAD_BY_BROWSER) {
                            DownloadAppUtils.downloadForWebView(activity, apkPath);
                        } else {
                            DownloadAppUtils.download(activity, apkPath, serverVersionName);
                        }
                    }
                });
        if (!isForce) {
            builder.setNegativeButton("以后再说", null);
            if (showignore) {
                builder.setNeutralButton("忽略此版本", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.cancel();
                    }
                });
            }
        }
        AlertDialog dialog = builder.show();
        if (isForce) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (downloadBy == DOWNLOAD_BY_BROWSER) {
                        DownloadAppUtils.downloadForWebView(activity, apkPath);
                    } else {
                        DownloadAppUtils.download(activity, apkPath, serverVersionName);
                    }
                }
            });
        }
    }
}
