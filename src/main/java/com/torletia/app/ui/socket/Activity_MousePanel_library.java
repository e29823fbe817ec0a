/*
 * Touch-pad remote mouse screen that sends button presses over the control socket from
 * Activity_Event_library. It registers itself as the ReHandleMessage hook, opens the connection in
 * onCreate, and turns connection results into hiding the spinner or a reconnect dialog. The two
 * button views send press and release packets, and a seek bar maps its progress onto the panel's
 * DPI value.
 */
package com.torletia.app.ui.socket;

import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.torletia.app.R;
import com.torletia.commonlib.log.Mylog;
import com.torletia.commonlib.widget.ConfirmDialog;
import com.torletia.app.widget.MousePanelView;
import com.pelleren.utrl.ReHandleMessage;
import com.pelleren.utrl.Socket_Utril;

public class Activity_MousePanel_library extends Activity_Event_library implements ReHandleMessage, View.OnTouchListener {

    MousePanelView touchpanel;
    /**
     * Holds the last packet built; each touch overwrites it rather than keeping one per button.
     */
    byte[] body;
    View view_left, view_right;
    SeekBar seekbar;

    boolean doubleclick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so messages reaching the handler that super installs are
        // forwarded here from the start.
        setRehandleMessage(this);
        super.onCreate(savedInstanceState);
        setRehandleMessage(this);
        // Called after super.onCreate has installed the handler, so the connect result is
        // delivered to it.
        createConnect();
        setContentView(R.layout.activity_mousepanel_library);

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after super removes the listener, so later handler messages no longer reach this
        // activity.
        setRehandleMessage(null);
    }

    private void init() {
        initback();
        touchpanel = (MousePanelView) findViewById(R.id.activity_touchpanel);
        view_left = findViewById(R.id.activity_mousepanel_left);
        view_right = findViewById(R.id.activity_mousepanel_ringht);
        seekbar = (SeekBar) findViewById(R.id.activity_mousepanelr_seekbar);
        // Both button views share this activity's onTouch, which tells them apart by id.
        view_left.setOnTouchListener(this);
        view_right.setOnTouchListener(this);
        // The panel starts at the maximum DPI until the seek bar listener fires.
        touchpanel.setDPI(SeekMax);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // The scale is inverted: progress 0 gives 100000 and progress 41000 gives 59000,
                // so moving the bar right lowers the DPI value.
                int dpi = SeekMax - progress;
                touchpanel.setDPI(dpi);
                System.out.println("onProgressChanged progress:" + progress + " dpi:" + dpi);
            }
        });
        // The listener is attached first so this starting position also updates the DPI, provided
        // the bar's maximum allows 41000 and it differs from the current progress.
        seekbar.setProgress(41000);

    }

    /**
     * Also the largest DPI value and the top of the inverted scale.
     */
    private final int SeekMax = 100000;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Any view that is not the left button is treated as the right one.
                if (v.getId() == view_left.getId()) {
                    touchpanel.setMouse_Left(1);
                    // Left and right presses differ only in which flag argument is 1; the release
                    // packet has all flags at 0.
                    body = Socket_Utril.click(1, 0.0f, 0.0f, 1, 0, 0, 0, 0);
                    SendBodyBySocketClient_Control(body, 1);
                } else {
                    touchpanel.setMouse_Right(1);
                    body = Socket_Utril.click(1, 0.0f, 0.0f, 0, 0, 1, 0, 0);
                    SendBodyBySocketClient_Control(body, 1);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Release clears both buttons, whichever view was lifted.
                touchpanel.setMouse_Left(0);
                touchpanel.setMouse_Right(0);
                body = Socket_Utril.click(1, 0.0f, 0.0f, 0, 0, 0, 0, 0);
                SendBodyBySocketClient_Control(body, 1);
                break;
            default:
                break;
        }
        // Consuming the down event keeps the rest of this gesture, including ACTION_UP, going to
        // the same view.
        return true;
    }

    @Override
    public void HandlerMessage(Message msg) {
        switch (msg.what) {
            case 1: // control socket connected
                Mylog.log("远程控制：连接成功");
                hide();
                break;
            case 2: // control socket connection failed
                hide();
                // Shown on connection failure, which the base class only logs; reconnect goes
                // through createConnect with its spinner.
                ShowCommonDailog( "请检查pc端课堂助手是否开启","退出", "重新连接", new ConfirmDialog.Callback() {
                    @Override
                    public void callback(int position) {
                        if(position==1)//退出
                        {
                            finish();
                        }else {
                            createConnect();
                        }
                    }
                });
                break;
            case 19: // another device is already connected
                hide();
                // Replaces the base class dialog for this code; its reconnect choice calls
                // createConnect, which shows the spinner.
                ShowCommonDailog("其他设备已连接", "退出", "重新连接", new ConfirmDialog.Callback() {
                    @Override
                    public void callback(int position) {
                        if(position==1)//退出
                        {
                            finish();
                        }else {
                            createConnect();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }
}
