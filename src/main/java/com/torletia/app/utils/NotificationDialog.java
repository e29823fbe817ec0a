package com.torletia.app.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Tells the user about a connection event from any thread, for example "本地连接：设备断开：id", and
 * records it as a behaviour report with the same fields (action, source, destination,
 * description, duration).
 */
public class NotificationDialog {

    public static void show(final Context context, final String action, String source, String destination, final String description, String duration) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(context, action + "：" + description);
            }
        });
        ReportUtils.reportBehavior(context, action, source, destination, description, duration);
    }
}
