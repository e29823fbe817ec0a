/*
 * Shows a titled explanation next to a view for one of five permissions, 300 ms after the request,
 * through CameraCleanupHelper.show. The pending Runnable is kept in a static field so
 * cancelPendingTip can remove it before it fires. The Runnable clears that field itself after
 * showing.
 */
package com.torletia.app.utils;

import android.Manifest;
import android.app.Activity;
import android.view.View;

// ==========================================
// 辅助类：管理权限说明气泡的延迟取消逻辑
// ==========================================
public class PermissionTipHelper {
    static Runnable pendingRunnable;

    public static void showPermissionTip(Activity activity, View v, String permission) {
// 显示新的权限说明气泡
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                // A permission outside these five branches shows nothing but still clears the
                // pending field.
                if (permission.equals(Manifest.permission.READ_MEDIA_IMAGES)) {
                    CameraCleanupHelper.show(activity, v, "媒体权限说明：", "用于选取图片发送给已配对设备");
                } else if (permission.equals(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                    CameraCleanupHelper.show(activity, v, "文件管理权限说明:", "用于复制其他路径的文件保存到自己的文件管理目录、或者读取保存用户信息到其他路径");
                } else if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                    CameraCleanupHelper.show(activity, v, "录音权限说明:", "用于录制实时音频发送给其他设备或者录制视频时同步录制音频发送给已配对设备");
                } else if (permission.equals(Manifest.permission.CAMERA)) {
                    CameraCleanupHelper.show(activity, v, "相机权限使用说明:", "用于扫码连接设备、拍照、录制视频文件或者实时画面发送给已配对设备");
                } else if (permission.equals(Manifest.permission.BLUETOOTH_CONNECT)) {
                    CameraCleanupHelper.show(activity, v, "蓝牙权限说明:", "用于获取蓝牙设备名称来设置设备别名");
                }
// 显示后清除挂起的回调
                cancelPendingTip(v);
            }
        };

        // Calling cancelPendingTip with the same view within these 300 ms removes the Runnable, so
        // no tip appears.
        v.postDelayed(pendingRunnable, 300);
    }
    /**
     * Does nothing when no tip is pending; otherwise it unposts the held Runnable and drops the
     * reference.
     */
    public static void cancelPendingTip(View v) {
        if (pendingRunnable != null) {
            v.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }
    }}
