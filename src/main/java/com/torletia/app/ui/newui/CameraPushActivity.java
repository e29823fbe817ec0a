/*
 * Runs a screen-casting session to a PC over a socket: the screen opens its connection on create,
 * and once the socket reports connected it asks the system for screen-capture permission. A
 * granted result sends a Start control message and starts NewMediaService in the foreground with
 * the permission result. When the recorder announces by broadcast that it is ready, the activity
 * registers itself as that recorder's message handler. HandlerMessage is the single entry for
 * these events and turns failures into exit-or-reconnect dialogs. The camera view stays hidden and
 * is only opened or closed with the lifecycle, while onDestroy stops the service and releases the
 * recorder kept in the shared UtilsConstant field.
 */
package com.torletia.app.ui.newui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.torletia.app.R;
import com.torletia.app.model.Resource;
import com.torletia.app.service.NewMediaService;
import com.torletia.app.ui.newui.mediarecorder.CaptureLayout;
import com.torletia.app.ui.newui.mediarecorder.Option;
import com.torletia.app.ui.newui.mediarecorder.OptionView;
import com.torletia.app.ui.socket.Activity_Event_library;
import com.torletia.commonlib.log.Mylog;
import com.torletia.commonlib.widget.ConfirmDialog;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraLogger;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.filter.Filters;
import com.pelvalix.UtilsConstant;
import com.pelvalix.application.Toast_Util;
import com.pelleren.communication.protocal.SocketNio_Control;
import com.pelleren.utrl.ReHandleMessage;

import java.util.HashMap;
import java.util.Map;

public class CameraPushActivity extends Activity_Event_library implements View.OnClickListener, ReHandleMessage, OptionView.Callback {

    private final static CameraLogger LOG = CameraLogger.create("DemoApp");
    private final static boolean USE_FRAME_PROCESSOR = false;
    private final static boolean DECODE_BITMAP = true;

    private CameraView camera;

    private ViewGroup controlPanel;

    private long mCaptureTime;
    private int mCurrentFilter = 0;
    private final Filters[] mAllFilters = Filters.values();
    private CaptureLayout mCaptureLayout;
    ImageView title_back;
    private long start;
    private MediaPlayer mMediaPlayer;
    Resource resource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_record_new_my);
        // Registers this activity for HandlerMessage callbacks; onDestroy clears the registration
        // again with null.
        setRehandleMessage(this);
        // The connection outcome comes back through HandlerMessage: what 1 starts the capture
        // request, and 2, 7, 10 and 15 show dialogs.
        createConnect();
        CameraLogger.setLogLevel(CameraLogger.LEVEL_VERBOSE);
        camera = findViewById(R.id.camera);
        title_back=findViewById(R.id.title_back);
        title_back.setOnClickListener(this);
        // The camera preview, capture layout, flash and switcher controls are all hidden, so
        // nothing of the camera UI is shown on this screen.
        camera.setVisibility(View.GONE);
        mCaptureLayout = (CaptureLayout) findViewById(R.id.capture_layout);
        mCaptureLayout.setVisibility(View.GONE);
        camera.setFlash(Flash.OFF);
        CheckBox CheckBoxRecord_camera_led = (CheckBox) findViewById(R.id.record_camera_led);
        CheckBoxRecord_camera_led.setVisibility(View.GONE);
        CheckBox switcher = (CheckBox) findViewById(R.id.record_camera_switcher);
        switcher.setVisibility(View.GONE);
        camera.addCameraListener(new Listener());
        // The receiver tells the activity when the screen recorder is ready; the recorder itself
        // is reached only through the shared UtilsConstant.mScreenRecorder field.
        IntentFilter mFilter = new IntentFilter(UtilsConstant.ScreenRecorderCreateFinish);
        registerReceiver(pushBroadcast, mFilter);
    }
    /**
     * Requests screen-capture permission only while the control socket is connected; the answer
     * from the system dialog arrives in onActivityResult.
     */
    private void init() {
        if (SocketNio_Control.GetInstance().isConnected()) {
            Mylog.log("初始化-开启通知服务");
            MediaProjectionManager mMediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            Intent captureIntent = mMediaProjectionManager.createScreenCaptureIntent();
            startActivityForResult(captureIntent, 1);
        }
    }
    /**
     * Builds a map that Gson turns into a JSON object with DType Start and a Data object holding
     * ShareServerScreen false, sends it as UTF-8 bytes on the control socket, then posts
     * Msg_PushStart after one second.
     */
    private void SendControl_Start() {
        try {
            Map<String, Object> c_msg2 = new HashMap();
            Map<String, Object> Data = new HashMap();
            Data.put("ShareServerScreen", false);
            c_msg2.put("DType", "Start");
            c_msg2.put("Data", Data);
            String strjoin2 = gson.toJson(c_msg2);
            // getBytes(String) throws the checked UnsupportedEncodingException, hence the try
            // block; any exception is only printed, and then nothing further in this block runs.
            byte[] strdata2 = strjoin2.getBytes("utf-8");
            Mylog.log("投屏_SendControl_Start");
            SendBodyBySocketClient_Control(strdata2, 0);
            Message msg = Message.obtain();
            msg.what = Msg_PushStart;
            handler.sendMessageDelayed(msg, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Final fields with constant initializers are constant variables, so HandlerMessage can use
     * them as case labels.
     */
    private final int Msg_PushStart = 5;
    private final int Msg_PushStart_Success = 6;

    /**
     * Same envelope as SendControl_Start, but with DType Stop, an empty Data map and no follow-up
     * message.
     */
    private void SendControl_Stop() {
        try {
            Map<String, Object> c_msg2 = new HashMap();
            Map<String, Object> Data = new HashMap();
            c_msg2.put("DType", "Stop");
            c_msg2.put("Data", Data);
            String strjoin2 = gson.toJson(c_msg2);
            byte[] strdata2 = strjoin2.getBytes("utf-8");
            SendBodyBySocketClient_Control(strdata2, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with the activity, registered in onCreate and unregistered in onDestroy.
     */
    PushBroadcast pushBroadcast = new PushBroadcast();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This branch calls finish() and returns, so the resultCode check below does not run.
        if (resultCode == 600 && requestCode == 520) {
            finish();
            return;
        }
        // Result code 0 is RESULT_CANCELED: the user refused capture, so nothing is sent and the
        // service is not started.
        if (resultCode == 0) {
            Toast_Util.showToast(getApplicationContext(), "没有获取屏幕信息权限，请重试并同意获取屏幕信息！");
            return;
        } else {
            SendControl_Start();
            // The service gets the raw result code and data intent, the two values
            // MediaProjectionManager.getMediaProjection takes to build a projection.
            Intent intent = new Intent(CameraPushActivity.this, NewMediaService.class);
            intent.putExtra("code", resultCode);
            intent.putExtra("data", data);
            startForegroundService(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the handler registered in onCreate before the service and recorder are torn down.
        setRehandleMessage(null);
        unregisterReceiver(pushBroadcast);
        // Stops NewMediaService and releases the shared recorder, so casting ends with this
        // screen.
        dealFaileResult();
        if (camera != null) {
            camera.destroy();
        }
    }

    @Override
    public void HandlerMessage(Message msg) {
        switch (msg.what) {
            case 1://socket连接成功
                Mylog.log("投屏_socket连接成功");
                // runOnUiThread runs init() at once on the UI thread, or posts it there when the
                // message arrives on another thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        init();
                    }
                });

                break;
            case 2:
                hide();
                ShowCommonDailog("请检查pc端课堂助手是否开启", "退出", "重新连接", new ConfirmDialog.Callback() {
                    @Override
                    public void callback(int position) {
                        // Position 1 finishes the screen; any other position calls createConnect()
                        // again.
                        if (position == 1) {
                            finish();
                        } else {
                            createConnect();
                        }
                    }
                });
                break;
            // Arrives one second after the Start message is sent and only logs.
            case Msg_PushStart:
                Mylog.log("投屏_开启推送");
                break;
            case Msg_PushStart_Success:
                Mylog.log("投屏_开启推送成功");
                break;
            // Handled exactly like case 2.
            case 7:
                hide();
                ShowCommonDailog("请检查pc端课堂助手是否开启", "退出", "重新连接", new ConfirmDialog.Callback() {
                    @Override
                    public void callback(int position) {
                        if (position == 1) {
                            finish();
                        } else {
                            createConnect();
                        }
                    }
                });
                break;
            // Cases 10 and 15 share a second message text; their buttons behave as in case 2.
            case 10:
                hide();
                ShowCommonDailog("其他设备已连接", "退出", "重新连接", new ConfirmDialog.Callback() {
                    @Override
                    public void callback(int position) {
                        if (position == 1) {
                            finish();
                        } else {
                            createConnect();
                        }
                    }
                });
                break; case 15:
                hide();
                ShowCommonDailog("其他设备已连接", "退出", "重新连接", new ConfirmDialog.Callback() {
                    @Override
                    public void callback(int position) {
                        if (position == 1) {
                            finish();
                        } else {
                            createConnect();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    private void dealFaileResult() {
        stopService(new Intent(getApplicationContext(), NewMediaService.class));
        // The null check skips the release when no recorder was ever published; nulling the field
        // afterwards keeps later readers from reaching a released recorder.
        if (UtilsConstant.mScreenRecorder != null) {
            Mylog.log("投屏_释放录屏线程");
            UtilsConstant.mScreenRecorder.release();
            UtilsConstant.mScreenRecorder = null;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // open() here pairs with close() in onPause, so the camera is held only while the screen
        // is in the foreground.
        if (camera != null) {
            camera.open();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            camera.close();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }

    /**
     * Accepts every option change by returning true without acting on it.
     */
    @Override
    public <T> boolean onValueChanged(Option<T> option, T value, String name) {
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Stays true only if every entry is PERMISSION_GRANTED; an empty result array leaves it
        // true.
        boolean valid = true;
        for (int grantResult : grantResults) {
            valid = valid && grantResult == PackageManager.PERMISSION_GRANTED;
        }
        // Skips opening when the camera is already open.
        if (valid && !camera.isOpened()) {
            camera.open();
        }
    }

    private class Listener extends CameraListener {

        @Override
        public void onCameraOpened(CameraOptions options) {
        }

        @Override
        public void onCameraError(@NonNull CameraException exception) {
            super.onCameraError(exception);
        }

        @Override
        public void onPictureTaken(PictureResult result) {
            super.onPictureTaken(result);
            // When neither a picture nor a video capture is still running, the capture timestamp
            // is reset to 0.
            if (!camera.isTakingPicture() && !camera.isTakingVideo()) {
                mCaptureTime = 0;
                return;
            }
        }

        @Override
        public void onVideoTaken(VideoResult result) {
            super.onVideoTaken(result);

        }

        @Override
        public void onVideoRecordingStart() {
            super.onVideoRecordingStart();
            LOG.w("onVideoRecordingStart!");
        }

        @Override
        public void onVideoRecordingEnd() {
            super.onVideoRecordingEnd();
            LOG.w("onVideoRecordingEnd!");
        }

    }

    /**
     * An inner class, so it can hand CameraPushActivity.this to the recorder.
     */
    public class PushBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Mylog.log("投屏_ScreenRecorderPushBroadcast11");
                String action = intent.getAction();
                Mylog.log("投屏_ScreenRecorderPushBroadcast22");
                // Only the recorder-ready action is handled; onCreate registers the receiver for
                // that action alone.
                if (action.equals(UtilsConstant.ScreenRecorderCreateFinish)) {
                    Mylog.log("投屏_ScreenRecorderPushBroadcast");
                    // From here on the recorder's messages go to HandlerMessage;
                    // UtilsConstant.mScreenRecorder must already be set when this broadcast
                    // arrives.
                    UtilsConstant.mScreenRecorder.setRehandleMessage(CameraPushActivity.this);

                }
            }
        }
    }
}
