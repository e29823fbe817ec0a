/*
 * Downloads an update APK into the current account's data directory, shows its progress in a
 * system notification and starts installation once it finishes. download drives the flow: it
 * removes any old file with the same name, then gives DownloadUtil a listener. The listener's
 * onStart builds the notification through initNotification, onProgress updates the shared static
 * builder and manager, and onFinish hands the reported path to AutoInstall. notificationManager
 * and builder are set only in initNotification, so progress updates depend on onStart having run
 * first.
 */
package com.torletia.app.widget.updateutil.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.torletia.app.model.Account;
import com.torletia.app.utils.AutoInstall;
import com.torletia.app.utils.download.DownloadListener;
import com.torletia.app.utils.download.DownloadUtil;

import java.io.File;

/**
 * 下载apk并打开
 */

public class DownloadAppUtils {
    private static final String TAG = DownloadAppUtils.class.getSimpleName();

    /**
     * Set true on each progress call and false on finish or failure; it stays false after download
     * begins until the first progress arrives.
     */
    public static boolean isdownload = false;

    /**
     * Hands the URL to whatever app handles ACTION_VIEW instead of downloading here;
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
     */
    public static void downloadForWebView(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Path of the most recently requested APK, set before the download begins, so it keeps that
     * value even if the download later fails.
     */
    public static String downloadUpdateApkFilePath;

    /**
     * When external storage is not mounted, nothing is downloaded and only a log line is written.
     */
    public static void download(final Context context, String url, final String serverVersionName) {
        String packageName = context.getPackageName();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 文件保存路径
            String storePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            File file = new File(url);
            // The local name is the last path segment of the URL, e.g. a URL ending in /dl/app.apk
            // gives <dataPath>/apk/app.apk.
            final String apkLocalPath = Account.getCurrent().getDataPath() + "/apk/" + file.getName();
            // Removes a file left at that path by an earlier attempt before the new download
            // starts.
            if (new File(apkLocalPath).exists()) {
                new File(apkLocalPath).delete();
            }
            downloadUpdateApkFilePath = apkLocalPath;

            // Only the directory is passed; onFinish installs the path DownloadUtil reports, not
            // apkLocalPath.
            DownloadUtil.downloadFile(url, Account.getCurrent().getDataPath() + "/apk/", new DownloadListener() {
                // Last percentage shown in the notification, reset to 0 in onStart.
                int scurrentLength;

                @Override
                public void onStart() {
                    initNotification(context);
                    scurrentLength = 0;
                }

                @Override
                public void onProgress(int currentLength) {
                    // The notification changes only when progress has risen by more than 5 points
                    // since the last shown value: from 0, 5 is skipped and 6 is shown, then 12 or
                    // more is needed; after 95 is shown, 100 is not.
                    isdownload = true;
                    // 进度变化超过5%时才刷新通知
                    if (currentLength - scurrentLength > 5) {
                        System.out.println("wwww222" + "下载进度:" + currentLength + "%");
                        // A maximum of 100 means currentLength is treated as a percentage.
                        builder.setProgress(100, currentLength, false);
                        builder.setContentText("下载进度:" + currentLength + "%");
                        Notification notification = builder.build();
                        notificationManager.notify(notifyId, notification);
                        scurrentLength = currentLength;
                    }
                }

                @Override
                public void onFinish(String path) {
                    isdownload = false;
                    // 下载完成进行相关逻辑操作
                    AutoInstall.setUrl("" + path);
                    // The "" + prefix turns a null path into the text "null". The progress
                    // notification is cancelled after the install has been started.
                    AutoInstall.install(context);

                    // 关闭通知
                    notificationManager.cancel(notifyId);
                }

                @Override
                public void onFailure(Throwable t) {
                    isdownload = false;
                    // 下载失败
                    if (new File(apkLocalPath).exists()) {
                        // Deletes the file at apkLocalPath so nothing from this attempt remains at
                        // that path.
                        new File(apkLocalPath).delete();
                    }
                }
            });
        } else {
            Log.i(TAG, "没有SD卡");
        }
    }

    /**
     * Shared with the listener callbacks; it stays null until initNotification runs.
     */
    public static NotificationManager notificationManager;
    // 通知渠道
    private static String notificationChannel = "starET1001";//通知渠道
    /**
     * One builder reused for every progress update, so each notify rebuilds the same notification.
     */
    static Notification.Builder builder;
    private Notification notification;

    /**
     * Fixed id used by every notify and by cancel, so updates replace a single notification and
     * onFinish removes it.
     */
    static int notifyId = 1345;//唯一表示通知

    /**
     * From Android 8.0, a notification needs a channel. Here a low-importance channel is created
     * and the builder is tied to it; older versions skip both steps. It ends by posting the
     * notification at 0 of 100.
     */
    private static void initNotification(Context context) {
        //获取系统管理器对象
        notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        String notificationName = "starETnotification";
        // 如果 Android 版本大于等于 Android 8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建通知渠道用以设置用户可见
            NotificationChannel nc = new NotificationChannel(
                    notificationChannel,
                    notificationName,
                    NotificationManager.IMPORTANCE_LOW
            );
            // 禁用 subtle lights
            nc.enableLights(false);
            // 禁用 notification dot
            nc.setShowBadge(false);
            // 禁用 vibration
            nc.enableVibration(false);
            // 创建通知渠道
            notificationManager.createNotificationChannel(nc);
        }

        // 创建通知构建
        builder = new Notification.Builder(context);

        // 如果 Android 版本大于等于 Android 8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 将构建的通知设置到它关联的通道
            builder.setChannelId(notificationChannel);
        }
        builder.setContentTitle("正在下载");
        // The small icon id is read from UpdateAppUtils.resourceid when the notification is built.
        builder.setSmallIcon(UpdateAppUtils.resourceid);
        builder.setProgress(100, 0, false);

        // 根据系统版本获取通知实例
        Notification notification;
        // Notification.Builder.build exists from API 16; older versions use getNotification
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        // 创建通知，并指定它的 ID
        notificationManager.notify(notifyId, notification);
    }

    /**
     * Broadcasts the progress and the version name as title under the action staret.update, for
     * any receiver registered for it.
     */
    private static void send(Context context, int progress, String serverVersionName) {
        Intent in = new Intent("staret.update");
        in.putExtra("progress", progress);
        in.putExtra("title", serverVersionName);
        context.sendBroadcast(in);
    }
}
