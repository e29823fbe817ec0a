/*
 * Runs a screen-casting session from one screen. It asks the system for screen-capture permission,
 * sends JSON start and stop commands over the control socket, and starts NewMediaService in the
 * foreground with the projection result. The recorder sits in the static
 * UtilsConstant.mScreenRecorder, so it can outlive this activity: onCreate reattaches to a live
 * one, and PushBroadcast attaches to each newly created one. Status arrives as numbered messages
 * in HandlerMessage, which swaps the start button's text and click listener between retry, running
 * and closed states. The permission result is kept in data and resultCode between the dialog and
 * the service start.
 */
package com.torletia.app.ui.socket;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torletia.app.R;
import com.torletia.app.service.NewMediaService;
import com.torletia.commonlib.log.Mylog;
import com.torletia.commonlib.util.net.NetworkUtils;
import com.pelvalix.UtilsConstant;
import com.pelvalix.application.Toast_Util;
import com.pelleren.communication.protocal.SocketNio_Control;
import com.pelleren.utrl.ReHandleMessage;

import java.util.HashMap;

/**
 * Receives status messages through the ReHandleMessage callback and reaches the socket and JSON
 * helpers through the base class.
 */
public class NewActivity_Push_library extends Activity_Event_library implements ReHandleMessage {

    String TAG = "MainActivity";
    public MediaProjectionManager mMediaProjectionManager;
    /**
     * Result code from the capture-permission dialog, passed to the service as the "code" extra;
     * it is only meaningful while data is non-null.
     */
    int resultCode;

    TextView tv_push_start;
    TextView tv_push_state;
    ImageView image_state;
    /**
     * Set to false when a close message arrives; nothing in this class reads it.
     */
    boolean isneedShowDailog;
    /**
     * Created with the activity so the same instance can be unregistered in onDestroy.
     */
    PushBroadcast pushBroadcast = new PushBroadcast();
    /**
     * Capture-permission result; non-null means the dialog was accepted and a start can be sent
     * without asking again.
     */
    Intent data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so the callback is already in place while the base
        // class's onCreate runs.
        setRehandleMessage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_library);
        createConnectWithOutTip();
        initback();
        tv_push_start = findViewById(R.id.activity_push_tv);
        tv_push_state = findViewById(R.id.activity_push_state_tv);
        image_state = findViewById(R.id.activity_push_state_image);
        tv_push_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener set here only acts while the button shows the cancel label; every
                // later state installs its own listener instead.
                if (TextUtils.equals(tv_push_start.getText().toString(), "取消投屏")) {
                    tv_push_start.post(new Runnable() {
                        @Override
                        public void run() {
                            stopRecorderPush();
                            stopService(new Intent(NewActivity_Push_library.this, NewMediaService.class));
                            if (UtilsConstant.mScreenRecorder != null) {
                                // Detaches both this activity and the recorder from the callback
                                // before the release, then clears the shared static so later
                                // screens see no recorder.
                                setRehandleMessage(null);
                                UtilsConstant.mScreenRecorder.setRehandleMessage(null);
                                UtilsConstant.mScreenRecorder.release();
                                UtilsConstant.mScreenRecorder = null;
                            }
                            finish();
                        }
                    });
                }
            }
        });
        // Three cases: with no recorder, start fresh; with a recorder whose data socket is
        // available, show the running state and take over its messages; with a recorder but no
        // usable socket, start fresh as well.
        if (UtilsConstant.mScreenRecorder == null) {
            init();
        } else if (UtilsConstant.mScreenRecorder.getSs_264() != null && UtilsConstant.mScreenRecorder.getSs_264().SocketAvialble()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_push_start.setText("结束投屏");
                    tv_push_start.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The activity finishes first, and cleanup is posted to the button's
                            // queue, so the service stop and the stop command run after this click
                            // returns.
                            finish();
                            tv_push_start.post(new Runnable() {
                                @Override
                                public void run() {
                                    stopService(new Intent(getApplicationContext(), NewMediaService.class));
                                    if (UtilsConstant.mScreenRecorder != null) {
                                        UtilsConstant.mScreenRecorder.release();
                                        UtilsConstant.mScreenRecorder = null;
                                    }
                                    stopRecorderPush();
                                }
                            });
                        }
                    });
                    tv_push_state.setText("投屏中...");
                }
            });
            // Points the existing recorder's status messages at this instance, which replaces
            // whichever activity held the callback before.
            UtilsConstant.mScreenRecorder.setRehandleMessage(NewActivity_Push_library.this);
        } else {
            init();
        }
        initView();
        // Only the recorder-created broadcast is received; PushBroadcast uses it to attach to a
        // recorder built after this screen opened.
        IntentFilter filter = new IntentFilter(UtilsConstant.ScreenRecorderCreateFinish);
        registerReceiver(pushBroadcast, filter);

    }


    LinearLayout video_setting_ll;

    RadioGroup rg;
    RadioButton rg2;
    RadioButton rg3;
    RadioButton rg1;
    EditText frame_rate_et;
    EditText bit_rate_et;
    EditText frame_interval_rate_et;

    /**
     * Binds the settings views and fills them from the shared UtilsConstant values. Only the size
     * choice is written back, by the radio listener.
     */
    private void initView() {
        video_setting_ll = findViewById(R.id.video_setting_ll);

        rg = findViewById(R.id.rg);
        rg2 = findViewById(R.id.rg2);
        rg3 = findViewById(R.id.rg3);
        rg1 = findViewById(R.id.rg1);


        frame_rate_et = findViewById(R.id.frame_rate_et);
        bit_rate_et = findViewById(R.id.bit_rate_et);
        frame_interval_rate_et = findViewById(R.id.frame_interval_rate_et);

        // Stored index 0, 1 or 2 checks rg1, rg2 or rg3. Any other value leaves no button checked.
        if (UtilsConstant.videoSize == 0) {
            rg1.setChecked(true);
        }
        if (UtilsConstant.videoSize == 1) {
            rg2.setChecked(true);
        }
        if (UtilsConstant.videoSize == 2) {
            rg3.setChecked(true);
        }

        // Appending "" turns the numeric settings into text; edits to these fields are not read
        // back anywhere in this class.
        bit_rate_et.setText(UtilsConstant.videoBitraterate + "");
        frame_rate_et.setText(UtilsConstant.framerate + "");
        frame_interval_rate_et.setText(UtilsConstant.iframeinterval + "");

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the view id of the checked button, so it is first mapped to the
                // size index 0, 1 or 2 of rg1, rg2 or rg3.
                switch (checkedId == rg1.getId() ? 0 : checkedId == rg2.getId() ? 1 : checkedId == rg3.getId() ? 2 : -1) {
                    case 0:
                        UtilsConstant.videoSize = 0;
                        break;
                    case 1:
                        UtilsConstant.videoSize = 1;
                        break;
                    case 2:
                        UtilsConstant.videoSize = 2;
                        break;
                    // An id outside the three buttons leaves videoSize unchanged.
                    default:
                        break;
                }
            }
        });


    }

    /**
     * Does nothing unless the control socket is connected. If a permission result is already held
     * it sends a start command straight away; otherwise it opens the system capture-permission
     * dialog, and onActivityResult takes over.
     */
    private void init() {
        if (SocketNio_Control.GetInstance().isConnected()) {
            if (data != null) {
                SendControl_Start();
            } else {
                mMediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                Intent captureIntent = mMediaProjectionManager.createScreenCaptureIntent();
                // onActivityResult does not check this request code, so any result delivered to
                // this activity is treated as the capture-permission answer.
                startActivityForResult(captureIntent, 1);
            }
        }
    }


    /**
     * Sends {"DType":"Start","Data":{"ShareServerScreen":false}} as UTF-8 JSON on the control
     * socket, then schedules message 5. The case 5 branch of HandlerMessage starts the foreground
     * service with the saved result.
     */
    private void SendControl_Start() {
        try {
            HashMap<String, Object> c_msg2 = new HashMap<>();
            HashMap<String, Object> Data = new HashMap<String, Object>();
            Data.put("ShareServerScreen", false);
            c_msg2.put("DType", "Start");
            c_msg2.put("Data", Data);
            byte[] strdata2 = gson.toJson(c_msg2).getBytes("utf-8");
            Mylog.log("投屏_发送开启投屏命令");
            SendBodyBySocketClient_Control(strdata2, 0);
            Message msg = Message.obtain();
            msg.what = 5;
            // The 500 ms delay separates the start command from the service start. Because this
            // sits inside the try, a failure while encoding or sending skips it, and the service
            // is never started.
            handler.sendMessageDelayed(msg, 500);
        } catch (Exception e) {
            // Errors are only printed; the caller gets no signal and the button keeps its current
            // state.
            e.printStackTrace();
        }
    }


    /**
     * Sends {"DType":"Stop","Data":{}} on the control socket; encoding errors are printed and
     * swallowed.
     */
    private void SendControl_Stop() {
        try {
            HashMap<String, Object> c_msg2 = new HashMap<>();
            HashMap<String, Object> Data = new HashMap<String, Object>();
            c_msg2.put("DType", "Stop");
            c_msg2.put("Data", Data);
            byte[] strdata2 = gson.toJson(c_msg2).getBytes("utf-8");
            SendBodyBySocketClient_Control(strdata2, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled dialog clears any earlier result, so the retry path through init() opens the
        // dialog again instead of reusing a stale grant.
        if (resultCode == Activity.RESULT_CANCELED) {
            this.data = null;
            Toast_Util.showToast(getApplicationContext(), "没有获取屏幕信息权限，请重试并同意获取屏幕信息！");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_push_start.setText("重试投屏");
                    tv_push_state.setText("投屏失败");
                    tv_push_start.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Retry first requires Wi-Fi; with a connected control socket it goes
                            // through init(), otherwise it only starts a reconnect, and case 1
                            // resumes later.
                            if (!NetworkUtils.isWifiConnected(NewActivity_Push_library.this)) {
                                Toast_Util.showToast(NewActivity_Push_library.this, "请连接wifi");
                            } else {
                                tv_push_state.setText("通信连接中...");
                                if (SocketNio_Control.GetInstance().isConnected()) {
                                    init();
                                } else {
                                    createConnectWithOutTip();
                                }
                            }

                        }
                    });
                }
            });
        } else {
            // The parameter shadows the field, hence this.resultCode. Both values are stored
            // before SendControl_Start so that the delayed case 5 can read them.
            this.resultCode = resultCode;
            this.data = data;
            SendControl_Start();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the result means a later instance of this screen asks for permission again.
        data = null;
        setRehandleMessage(null);
        // Pairs with registerReceiver in onCreate. A receiver still registered when the activity
        // is destroyed is reported as leaked by Android.
        unregisterReceiver(pushBroadcast);
    }

    @Override
    public void HandlerMessage(Message msg) {
        // Returns early once the activity is both finishing and destroyed, so late messages do not
        // touch released views.
        if (isFinishing() && isDestroyed()) {
            return;
        }
        switch (msg.what) {
            // Stops the service. If a recorder exists, it is released on the UI thread and the
            // button offers a restart. A restart without a connected socket either creates the
            // socket object from the local IP, service_ip and two fixed ports, or asks the
            // existing one to check its connection.
            case 10:
                stopService(new Intent(getApplicationContext(), NewMediaService.class));
                Mylog.log("收到投屏关闭消息");
                if (UtilsConstant.mScreenRecorder != null) {
                    isneedShowDailog = false;
                    // runOnUiThread runs the block right away on the main thread, or posts it
                    // there when the message came from another thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_push_start.setText("重新投屏");
                            tv_push_state.setText("投屏已关闭");
                            Mylog.log("投屏_释放录屏线程");
                            UtilsConstant.mScreenRecorder.release();
                            UtilsConstant.mScreenRecorder = null;
                            tv_push_start.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!NetworkUtils.isWifiConnected(NewActivity_Push_library.this)) {
                                        Toast_Util.showToast(NewActivity_Push_library.this, "请连接wifi");
                                    } else {
                                        tv_push_state.setText("通信连接中...");
                                        if (SocketNio_Control.GetInstance().isConnected()) {
                                            init();
                                        } else {
                                            if (SocketNio_Control.GetInstance() == null) {
                                                String ip_local = NetworkUtils.getLocalIpAddress(NewActivity_Push_library.this);
                                                SocketNio_Control.CreatObject(ip_local, UtilsConstant.service_ip, 6668, 6666, false).start2();
                                            } else {
                                                SocketNio_Control.GetInstance().CheckedConnected();
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
                break;
            // Like case 10, but the recorder is released before the UI update is posted. Its retry
            // sets the "connecting" text only when the socket is already connected.
            case 11:
                stopService(new Intent(getApplicationContext(), NewMediaService.class));
                if (UtilsConstant.mScreenRecorder != null) {
                    UtilsConstant.mScreenRecorder.release();
                    UtilsConstant.mScreenRecorder = null;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_push_start.setText("重新投屏");
                            tv_push_state.setText("投屏已关闭");
                            tv_push_start.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!NetworkUtils.isWifiConnected(NewActivity_Push_library.this)) {
                                        Toast_Util.showToast(NewActivity_Push_library.this, "请连接wifi");
                                    } else {
                                        if (SocketNio_Control.GetInstance().isConnected()) {
                                            tv_push_state.setText("通信连接中...");
                                            init();
                                        } else {
                                            createConnectWithOutTip();
                                        }
                                    }
                                }
                            });

                        }
                    });
                }
                break;
            // Connection success resumes where the flow stopped: it resends start if permission
            // was already granted, or asks for permission otherwise.
            case 1:
                Mylog.log("投屏socket连接成功");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            SendControl_Start();
                        } else {
                            init();
                        }
                    }
                });
                break;

            // The recorder is released whether or not it exists, and the failure text asks the
            // user to check the PC-side service before retrying.
            case 2:
                Mylog.log("投屏socket连接失败");
                stopService(new Intent(getApplicationContext(), NewMediaService.class));
                if (UtilsConstant.mScreenRecorder != null) {
                    UtilsConstant.mScreenRecorder.release();
                    UtilsConstant.mScreenRecorder = null;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_push_start.setText("重试投屏");
                        tv_push_state.setText("投屏失败\r\n请检查pc是否开启课堂助手服务");
                        tv_push_start.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!NetworkUtils.isWifiConnected(NewActivity_Push_library.this)) {
                                    Toast_Util.showToast(NewActivity_Push_library.this, "请连接wifi");
                                } else {
                                    tv_push_state.setText("通信连接中...");
                                    if (SocketNio_Control.GetInstance().isConnected()) {
                                        init();
                                    } else {
                                        createConnectWithOutTip();
                                    }
                                }
                            }
                        });
                    }
                });
                break;

            // Delegates to dealFaileResult, which performs the same teardown and retry setup as
            // the socket-failure branch, with a shorter message.
            case 7:
                Mylog.log("投屏数据发送失败");
                dealFaileResult();
                break;

            // Same teardown and restart button as case 11; the recorder is released off the UI
            // runnable.
            case 15:
                Mylog.log("开启投屏线程失败");
                stopService(new Intent(getApplicationContext(), NewMediaService.class));
                if (UtilsConstant.mScreenRecorder != null) {
                    UtilsConstant.mScreenRecorder.release();
                    UtilsConstant.mScreenRecorder = null;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_push_start.setText("重新投屏");
                        tv_push_state.setText("投屏已关闭");
                        tv_push_start.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!NetworkUtils.isWifiConnected(NewActivity_Push_library.this)) {
                                    Toast_Util.showToast(NewActivity_Push_library.this, "请连接wifi");
                                } else {
                                    if (SocketNio_Control.GetInstance().isConnected()) {
                                        tv_push_state.setText("通信连接中...");
                                        init();
                                    } else {
                                        createConnectWithOutTip();
                                    }
                                }
                            }
                        });

                    }
                });

                break;

            // Started as a foreground service with the "code" and "data" extras. With no
            // permission result nothing starts, and no message is sent back.
            case 5:
                Intent service = new Intent(this, NewMediaService.class);
                if (data != null) {
                    service.putExtra("code", resultCode);
                    service.putExtra("data", data);
                    startForegroundService(service);
                    Mylog.log("投屏_开启推送");
                }

                break;

            // Marks casting as running: the button ends the session and the status shows casting
            // in progress.
            case 6:
                Mylog.log("投屏_开启推送成功");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_push_start.setText("结束投屏");
                        tv_push_start.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                                tv_push_start.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        stopService(new Intent(getApplicationContext(), NewMediaService.class));
                                        // The stop command is sent only while the recorder's data
                                        // socket is still available; the recorder is released
                                        // either way.
                                        if (UtilsConstant.mScreenRecorder != null && UtilsConstant.mScreenRecorder.getSs_264() != null && UtilsConstant.mScreenRecorder.getSs_264().SocketAvialble()) {
                                            stopRecorderPush();
                                        }
                                        if (UtilsConstant.mScreenRecorder != null) {
                                            UtilsConstant.mScreenRecorder.release();
                                            UtilsConstant.mScreenRecorder = null;
                                        }
                                        finish();
                                    }
                                });

                            }

                        });
                        tv_push_state.setText("投屏中...");
                    }
                });
                break;
        }

    }

    /**
     * Shared failure teardown. It stops the service, releases and clears the shared recorder, then
     * sets the button to retry over Wi-Fi, using init() or a reconnect depending on the control
     * socket.
     */
    private void dealFaileResult() {
        stopService(new Intent(getApplicationContext(), NewMediaService.class));
        if (UtilsConstant.mScreenRecorder != null) {
            Mylog.log("投屏_释放录屏线程");
            UtilsConstant.mScreenRecorder.release();
            UtilsConstant.mScreenRecorder = null;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_push_start.setText("重试投屏");
                tv_push_state.setText("投屏失败");

                tv_push_start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!NetworkUtils.isWifiConnected(NewActivity_Push_library.this)) {
                            Toast_Util.showToast(NewActivity_Push_library.this, "请连接wifi");
                        } else {
                            if (SocketNio_Control.GetInstance().isConnected()) {
                                tv_push_state.setText("通信连接中...");
                                init();
                            } else {
                                createConnectWithOutTip();
                            }
                        }

                    }
                });
            }
        });


    }

    /**
     * Ending a push only sends the stop command; callers stop the service and release the recorder
     * themselves.
     */
    private void stopRecorderPush() {
        SendControl_Stop();
    }


    /**
     * Inner, non-static receiver so it can hand the enclosing activity to the recorder.
     */
    public class PushBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // On the recorder-created broadcast it attaches the new shared recorder to this
                // activity, so the recorder's status messages reach HandlerMessage here.
                if (action.equals(UtilsConstant.ScreenRecorderCreateFinish)) {
                    if (UtilsConstant.mScreenRecorder != null) {
                        UtilsConstant.mScreenRecorder.setRehandleMessage(NewActivity_Push_library.this);
                    }
                }
            }
        }
    }

}
