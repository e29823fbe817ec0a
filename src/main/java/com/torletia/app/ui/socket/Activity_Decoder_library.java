/*
 * Shows a remote screen decoded from an H.264 stream and sends taps back over a control
 * connection. The surface callback drives startup: once the surface exists, it records its size
 * and builds the gesture detector. It then either sends a start request over an already connected
 * SocketNio_Control or calls createConnect. Connection and stream events come back through
 * HandlerMessage by code. Code 1 sends the start request, code 9 (posted by SendControl_Start)
 * builds the decoder, and codes 2, 10 and 11 show dialogs. Closing always goes through an exit
 * dialog or a stop dialog that releases the decoder first.
 */
package com.torletia.app.ui.socket;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.torletia.app.R;
import com.torletia.commonlib.log.Mylog;
import com.torletia.commonlib.util.net.NetworkUtils;
import com.torletia.commonlib.widget.ConfirmDialog;
import com.pelvalix.dialog.Dialog_Exit;
import com.pelleren.communication.protocal.SocketNio_Control;
import com.pelleren.h264.decord.CustomSurfaceView;
import com.pelleren.h264.decord.Decoder_H264;
import com.pelleren.h264.decord.MyGestureListener;
import com.pelleren.h264.decord.Server;
import com.pelleren.utrl.ReHandleMessage;
import com.pelleren.utrl.Socket_Utril;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class Activity_Decoder_library extends Activity_Event_library implements View.OnTouchListener, ReHandleMessage {

    private CustomSurfaceView mSurfaceView;
    private Server mServer;
    GestureDetector mGestureDetector;
    String ip;
    Decoder_H264 decoder;
    /**
     * The surface's lifetime drives the session: creation starts or connects the stream, and
     * destruction stops the decoder and server.
     */
    SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            width = mSurfaceView.getWidth();
            height = mSurfaceView.getHeight();
            // onTouch feeds every event to this detector, which exists only once the surface has
            // been created.
            mGestureDetector = new GestureDetector(Activity_Decoder_library.this, new MyGestureListener(width, height));
            Mylog.log("surfaceCreated：socket是否已连接" + (SocketNio_Control.GetInstance() != null && SocketNio_Control.GetInstance().isConnected()));
            if (SocketNio_Control.GetInstance() != null && SocketNio_Control.GetInstance().isConnected()) {
                Mylog.log("发送开启消息");
                SendControl_Start();
            } else {
                createConnect();
            }

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Mylog.log("释放：播放器销毁");
            ReleaseDecoderPlay();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Registers this activity as the message receiver before super.onCreate runs; onDestroy
        // clears it again.
        setRehandleMessage(Activity_Decoder_library.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decoder_library);
        initback();
        init();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void init() {
        mSurfaceView = (CustomSurfaceView) findViewById(R.id.surfaceView1);
        mServer = Server.getInstance();
        ip = NetworkUtils.getLocalIpAddressString();
        mSurfaceView.setOnTouchListener(this);
        mSurfaceView.getHolder().addCallback(callback);

    }


    /**
     * Sends JSON with DType "Start" and Data {"ShareServerScreen": true} as UTF-8 bytes, with
     * second argument 0. It then posts message 9 after 10 ms so HandlerMessage starts the decoder.
     * HashMap gives no fixed key order in the JSON.
     */
    private void SendControl_Start() {
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            HashMap<String, Object> dataMap = new HashMap<String, Object>();
            dataMap.put("ShareServerScreen", true);
            map.put("DType", "Start");
            map.put("Data", dataMap);
            String start = gson.toJson(map);
            // UTF-8 is a charset every Java platform must support, so the catch below is not
            // expected to run.
            byte[] startbyte = start.getBytes("utf-8");
            SendBodyBySocketClient_Control(startbyte, 0);
            Message msg = Message.obtain();
            msg.what = 9;//标记为开始播放
            handler.sendMessageDelayed(msg, 10);
            Log.v("daolema", "SendControl_Start:" + start);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    float X, Y;
    boolean touch_move = true;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        // Touch points are scaled to fractions of the surface size. For example, x = 540 on a
        // surface 1080 wide gives X = 0.5.
        X = event.getX() / width;// X坐标对应的窗口倍数
        Y = event.getY() / height;// Y坐标对应的窗口倍数
        // Only ACTION_UP sends a click; other actions reach only the gesture detector.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                byte[] bytes = Socket_Utril.click(0, X, Y, 0, 0, 0, event.getAction(), 0);
                // Sent with second argument 1, whereas SendControl_Start passes 0.
                SendBodyBySocketClient_Control(bytes, 1);
        }
        // Returning true consumes the event, so the view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public void HandlerMessage(Message msg) {
        System.out.println("decodeMsg HandlerMessage:" + msg.what);
        switch (msg.what) {

            case 1:
                Mylog.log("远程控制：连接成功");
                hide();
                // With a valid surface the start request goes out now. Otherwise the callback is
                // removed and init adds it again, so surfaceCreated sends the start once the
                // surface exists.
                if (mSurfaceView.getHolder().getSurface().isValid()) {
                    SendControl_Start();
                } else {
                    mSurfaceView.getHolder().removeCallback(callback);
                    init();
                }

                break;
            case 2:
                hide();
                ShowCommonDailog("请检查pc端课堂助手是否开启", "退出", "重新连接", new ConfirmDialog.Callback() {
                    @Override
                    public void callback(int position) {
                        // Button position 1 finishes the activity, and any other position retries
                        // the connection.
                        if (position == 1) {
                            finish();
                        } else {
                            createConnect();
                        }
                    }
                });
                break;

            case 9:
                Mylog.log("远程控制：收到开启消息 开始播放");
                try {
                    Mylog.log("画面开始播放" + mSurfaceView.getHolder().getSurface().isValid() + " " + mSurfaceView.getHolder().isCreating());
                    // Any running decoder and server are stopped first, so a repeated message 9
                    // does not leave two decoders feeding the same surface.
                    if (decoder != null) {
                        decoder.stop();
                        mServer.stop();
                    }
                    decoder = new Decoder_H264(mSurfaceView.getHolder().getSurface());
                    // The server starts on the control connection's server address and port 6666,
                    // and its result feeds decoder.start. Any exception here is only logged, and
                    // playback does not start.
                    decoder.start(mServer.start(SocketNio_Control.GetInstance().GetIp_Server(), 6666), null);
                    hide();
                } catch (Exception e) {
                    Mylog.log("画面播放异常：" + e.getMessage());
                }

                break;


            case 10:
                Mylog.log("远程控制：停止播放");
                hide();
                ShowCommonDailog("远程控制停止", "退出", "", new ConfirmDialog.Callback() {
                    @Override
                    public void callback(int position) {
                        // The position is not checked, so any button releases the player and
                        // finishes.
                        ReleaseDecoderPlay();
                        finish();
                    }
                });
                break;
            case 11:
                Mylog.log("远程控制：停止播放");
                hide();
                ShowCommonDailog("远程控制停止", "退出", "重新连接", new ConfirmDialog.Callback() {
                    @Override
                    public void callback(int position) {
                        ReleaseDecoderPlay();
                        finish();
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setRehandleMessage(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back opens the exit confirmation. The method returns true for every key, so no key
        // reaches default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ShowFinishDialog(true);
        }

        return true;
    }

    Dialog_Exit dialog_exit;

    private void ShowFinishDialog(boolean isFirstClick) {
        // The dialog is built once and reused. isFirstClick affects only that first build, and
        // every caller here passes true, so the negative button stays visible.
        if (dialog_exit == null) {
            dialog_exit = new Dialog_Exit(this, R.style.Dialog_Notice);
            if (!isFirstClick) {
                dialog_exit.setNevigateButtonVisiable(View.GONE);
            }
            dialog_exit.setContent("确定要结束远程控制么？");
            dialog_exit.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        dialog_exit.show();
    }

    private void ReleaseDecoderPlay() {
        // The decoder and server are stopped together, and decoder is set to null so a later call
        // skips them. The surface release below still runs on each call, and its exceptions are
        // logged.
        if (decoder != null) {
            decoder.stop();
            mServer.stop();
            decoder = null;
        }
        try {
            if (mSurfaceView != null) {
                mSurfaceView.getHolder().getSurface().release();
                Mylog.log("释放播放器");
            }
        } catch (Exception e) {
            Mylog.log("释放播放器异常" + e.getMessage());
        }
    }


    /**
     * Surface size in pixels, set in surfaceCreated and used to scale touch coordinates.
     */
    float width, height;

    @Override
    public void initback() {
        // The back_app view opens the same exit dialog as the hardware back key.
        view_back = findViewById(R.id.back_app);
        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowFinishDialog(true);
            }
        });
    }


}
