package com.torletia.app.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torletia.app.model.Account;
import com.torletia.app.model.DataCenterManager;
import com.torletia.app.model.EventBusBean.OnPushMessage;
import com.torletia.app.model.PushScreenExceptionEvent;
import com.torletia.app.model.PushScreenIngEvent;
import com.torletia.app.model.PushScreenStopEvent;
import com.torletia.app.model.PushStatus;
import com.torletia.app.model.SMessageType;
import com.torletia.app.service.PushService;
import com.torletia.starET.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import app.connect.ConnectManager;
import app.util.PermissionUtils;
import config.AppConfig;

/**
 * Projects the phone's screen with its sound to the paired PC. The PC is asked to take the
 * projection (a role other than 0 asks for its approval first); once the stream connection is up
 * the user grants screen capture and PushService records and sends. The stop button, leaving the
 * screen or a stop from the PC ends the projection.
 */
public class StudentPushActivity extends BaseActivity {
    private static final int REQUEST_CAPTURE = 1;

    TextView stateTv;
    TextView stopTv;
    int width;
    int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_push);
        setupTitleBar(getWindow().getDecorView(), "投屏");
        stateTv = findViewById(R.id.push_state_tv);
        stopTv = findViewById(R.id.push_stop_tv);
        stopTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The PC is told the size of the phone's screen, which is the size of the stream.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        requestPush();
    }

    private void requestPush() {
        DataCenterManager.getInstance().setPushStatus(PushStatus.INIT);
        if (Account.getCurrent().getRole() == 0) {
            ConnectManager.dispatchCommand("startScreenTool", width, height);
            stateTv.setText("等待连接中");
        } else {
            ConnectManager.dispatchCommand("requestIsCanScreenTool");
            stateTv.setText("等待授权中");
        }
    }

    /**
     * The microphone is asked for first because the sound is recorded with it; without it the
     * screen goes alone.
     */
    private void askCapture() {
        PermissionUtils.with(this).permission(Manifest.permission.RECORD_AUDIO).request(new app.util.PermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> permissions, boolean all) {
                startCapture();
            }

            @Override
            public void onDenied(@NonNull List<String> permissions, boolean never) {
                startCapture();
            }
        });
    }

    private void startCapture() {
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            // Capture refused: the PC's stream is given back.
            ConnectManager.stopScreenPush();
            stateTv.setText("投屏已取消");
            return;
        }
        Intent service = new Intent(this, PushService.class);
        service.putExtra("width", width);
        service.putExtra("height", height);
        service.putExtra("ip", DataCenterManager.getInstance().getStreamMqttHost());
        service.putExtra("port", DataCenterManager.getInstance().getStreamMqttPort());
        service.putExtra("resultCode", resultCode);
        service.putExtra("CHECK", true);
        service.putExtra("data", data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(service);
        } else {
            startService(service);
        }
        AppConfig.castDevice = DataCenterManager.getInstance().isLan()
                ? DataCenterManager.getInstance().getLanConnectConnectedDevice()
                : DataCenterManager.getInstance().getCloudConnectConnectedDevice();
        stateTv.setText("投屏中...");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnPushMessage msg) {
        SMessageType type = msg.getsMessageType();
        if (type == SMessageType.ShowRemoterOnlyStarted) {
            stateTv.setText("连接中..");
            askCapture();
        } else if (type == SMessageType.RequestApproved) {
            ConnectManager.dispatchCommand("startScreenTool", width, height);
            stateTv.setText("等待连接中");
        } else if (type == SMessageType.RequestRejected) {
            stateTv.setText("投屏被拒绝");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushScreenIngEvent(PushScreenIngEvent event) {
        stateTv.setText("投屏中...");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushScreenExceptionEvent(PushScreenExceptionEvent event) {
        stateTv.setText("连接失败");
    }

    /**
     * The PC ended the projection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushScreenStopEvent(PushScreenStopEvent event) {
        stateTv.setText("投屏已关闭");
        finish();
    }

    /**
     * Leaving the screen ends the projection: the PC is told, and the recording service stops.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ConnectManager.stopScreenPush();
        stopService(new Intent(this, PushService.class));
        AppConfig.castDevice = null;
    }
}
