/*
 * Runs a touchpad-style mouse screen. onCreate asks ConnectManager to start control in mouse mode
 * and shows a spinner, which a RemoteControlResponseEvent later dismisses. Touches on the two key
 * views send click packets through the inherited sendPacket with dataType 1. The sensitivity bar
 * turns its progress into the DPI given to MousePanelView. A RemoteControlStopEvent opens a
 * confirm dialog that either finishes the screen or repeats the init request, and onDestroy stops
 * control and reports how long the screen was open.
 */
package com.torletia.app.ui.classassistant;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.torletia.app.model.RemoteControlResponseEvent;
import com.torletia.app.model.RemoteControlStopEvent;
import com.torletia.app.utils.ReportUtils;
import com.torletia.app.widget.MousePanelView;
import com.torletia.commonlib.widget.ConfirmDialog;
import com.torletia.starET.R;
import com.pelleren.utrl.MouseUtils;

import org.greenrobot.eventbus.Subscribe;

import app.connect.ConnectManager;

import org.greenrobot.eventbus.ThreadMode;

public class MouseControlActivity extends BaseClassAssistantActivity implements View.OnTouchListener {
    MousePanelView mousePanel;
    View leftKeyView;
    View rightKeyView;
    SeekBar sensitivitySeekBar;
    int dpi;

    /**
     * Upper bound for the DPI. The seek bar maps progress p to dpi = maxDpi - p, so raising the
     * bar lowers the value.
     */
    private final int maxDpi = 100000;
    long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mouse_control);

        ConnectManager.sendControlInit("mouse");

        showLoading("加载中");


        initViews();

        // Start of the usage period reported in onDestroy.
        startTime = System.currentTimeMillis();

    }


    SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            dpi = maxDpi - progress;
            mousePanel.setDPI(dpi);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    private void initViews() {
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mousePanel = findViewById(R.id.mouse_panel);
        leftKeyView = findViewById(R.id.left_key_ll);
        rightKeyView = findViewById(R.id.right_key_ll);
        sensitivitySeekBar = findViewById(R.id.sensitivity_sb);


        leftKeyView.setOnTouchListener(this);
        rightKeyView.setOnTouchListener(this);

        // Gives the panel the highest value before the listener takes over; the setProgress call
        // below then replaces it.
        mousePanel.setDPI(maxDpi);


        // The listener must be attached before setProgress so the initial progress reaches the
        // panel. If the bar's max allows 41000, onProgressChanged fires with 41000 and dpi becomes
        // 100000 - 41000 = 59000.
        sensitivitySeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        sensitivitySeekBar.setProgress(41000);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        ConnectManager.stopControl();

        ReportUtils.reportBehavior(this, "关闭", "主程序", "触控板", "", "0");
        // Reports the elapsed time in seconds as a float; for example, 12500 ms becomes 12.5.
        if (startTime > 0) {
            ReportUtils.reportBehavior(this, "使用", "软件", "触控板", "", "" + (System.currentTimeMillis() - startTime) / 1000.0f);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoteControlResponseEvent(RemoteControlResponseEvent event) {

        dismissLoading();


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoteControlStopEvent(RemoteControlStopEvent event) {

        dismissLoading();
        showConfirmDialog("已关闭", "退出", "重新连接", new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onResult(int result) {
                // Result 1 closes the screen. Any other result repeats the mouse init request and
                // shows the spinner until a new RemoteControlResponseEvent arrives.
                if (result == 1) {

                    finish();
                } else {
                    ConnectManager.sendControlInit("mouse");
                    showLoading("加载中");
                }
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent arg1) {
        // A key press sends a packet with one flag set, and a release sends an all-zero click so
        // the remote side sees the button go up. MOVE and any other action send nothing.
        switch (arg1.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the two key views use this listener, so any view that is not the left key
                // is treated as the right key.
                if (v.getId() == leftKeyView.getId()) {
                    ReportUtils.reportBehavior(this, "点击", "触控板", "鼠标", "左键", "0");
                    mousePanel.setMouse_Left(1);
                    // The left and right press packets differ only in which packClick argument is
                    // 1.
                    byte[] data = MouseUtils.packClick(1, 0, 0, 1, 0, 0, 0, 0);
                    sendPacket(data, 1);

                } else {
                    ReportUtils.reportBehavior(this, "点击", "触控板", "鼠标", "右键", "0");
                    mousePanel.setMouse_Right(1);
                    byte[] data = MouseUtils.packClick(1, 0, 0, 0, 0, 1, 0, 0);
                    sendPacket(data, 1);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP: {
                mousePanel.setMouse_Left(0);
                mousePanel.setMouse_Right(0);
                byte[] data = MouseUtils.packClick(1, 0, 0, 0, 0, 0, 0, 0);
                sendPacket(data, 1);
            }
            break;
        }
        // Consuming the DOWN event is what lets the view receive the matching UP.
        return true;
    }
}
