package com.torletia.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torletia.app.service.WebMediapushService;
import com.torletia.starET.R;

/**
 * Web projection: casts the phone's screen to a web page. Opened with the page's stream
 * (extras streamMqttHost, streamMqttPort, streamMqttClientId and webDevice, as the QR code of the
 * page gives them) it asks for screen capture and starts WebMediapushService with them; opened
 * while web projection runs (extra webProjection) it shows that and offers to end it.
 */
public class WebPushActivity extends BaseActivity {
    private static final int REQUEST_CAPTURE = 1;

    TextView stateTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_push);
        setupTitleBar(getWindow().getDecorView(), "网页投屏");
        stateTv = findViewById(R.id.web_push_state_tv);
        findViewById(R.id.web_push_stop_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopService(new Intent(WebPushActivity.this, WebMediapushService.class));
                finish();
            }
        });
        if (WebMediapushService.isRunning()) {
            stateTv.setText("已在网页投屏中");
        } else {
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            stateTv.setText("投屏已取消");
            return;
        }
        Intent service = new Intent(this, WebMediapushService.class);
        service.putExtras(getIntent());
        service.putExtra("captureData", data);
        service.putExtra("resultCode", resultCode);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(service);
        } else {
            startService(service);
        }
        stateTv.setText("网页投屏中");
    }
}
