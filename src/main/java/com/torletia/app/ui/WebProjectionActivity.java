/*
 * A screen with no layout that asks the user for screen-capture permission and hands the grant to
 * WebMediapushService. onCreate starts the system capture prompt once. onActivityResult either
 * shows a cancel toast or starts the service with the launching intent's extras plus the capture
 * data and result code, and it finishes the activity in both cases.
 */
package com.torletia.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;

import com.torletia.app.service.WebMediapushService;
import com.torletia.app.utils.ToastUtils;

public class WebProjectionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 应用程序不需要绘制任何界面，仅作为传递数据用，无需设置布局文件
        // 申请使用MediaProjection进行屏幕录制

        if (savedInstanceState == null) {  //重建时不重复申请
            MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            // Request code 100 pairs with case 100 in onActivityResult.
            startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), 100);
        }
    }

    // 接收录屏授权结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode != Activity.RESULT_OK || data == null) {
                    ToastUtils.showToast(this, "未授权录屏，已取消投屏");
                } else {
                    // 授权交给网页投屏服务，连同打开本页时的流参数
                    Intent service = new Intent(this, WebMediapushService.class);
                    service.putExtras(getIntent());
                    service.putExtra("captureData", data);
                    service.putExtra("resultCode", resultCode);
                    // From Android 8.0 a background app cannot start a plain service, so
                    // startForegroundService is used; the service then has to call startForeground
                    // promptly or the system stops it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(service);
                    } else {
                        startService(service);
                    }
                }
                // Reached on both grant and denial, so this screen never stays open after the
                // prompt.
                finish();
                break;
        }
    }
}
