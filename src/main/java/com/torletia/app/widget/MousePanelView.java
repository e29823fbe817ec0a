/*
 * Turns finger gestures on a touchpad view into mouse packets from MouseUtils.packClick, and
 * passes each packet to sendPacket. A down within 200 ms and 100 px of the previous down sends a
 * double click at once. Any other down schedules SingleClickTask 200 ms later. Moves send cursor
 * motion divided by dpi, or vertical scrolling once a second finger lands, until the last finger
 * lifts. Every event resets downX and downY, so each move carries only the step since the previous
 * event.
 */
package com.torletia.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.connect.ConnectManager;
import com.pelleren.communication.protocal.SocketNio_Control;
import com.torletia.app.utils.ReportUtils;
import com.pelleren.utrl.ByteUtil;
import com.pelleren.utrl.MouseUtils;

public class MousePanelView extends View {
    Paint paint;
    byte[] packet;
    /**
     * Divisor applied to each move step in onTouchEvent, so a larger value gives smaller cursor
     * motion. A 10 px step with the default 65335 becomes about 0.000153.
     */
    private int dpi = 65335;
    float downX;
    float downY;
    float lastX;
    float lastY;
    float deltaX;
    float deltaY;
    int lastDpi;
    int lineColor = Color.parseColor("#228B22");
    boolean dragging = false;    // 当前是否处于拖动状态
    /**
     * Set by a down that completes a double tap and cleared by any other down. SingleClickTask
     * checks it, so the click still pending from the first tap is dropped.
     */
    boolean doubleClicked = false;

    private MotionEvent previousTouchEvent;
    private MotionEvent lastTouchEvent;
    /**
     * Cleared on each down and set by any move, so a tap that turns into a drag sends no delayed
     * single click.
     */
    boolean moved = false;
    /**
     * 1 sends cursor motion on moves and 2 sends scrolling. A second finger sets it to 2, and
     * lifting the last finger sets it back to 1.
     */
    int mode = 1;
    PointF touchPoint = new PointF();
    PointF startPoint = new PointF();
    float scale = 1f;

    Runnable singleClickTask = new SingleClickTask();

    /**
     * Builds a frame of marker byte, command byte, 4-byte length and payload, but only the raw
     * payload is handed on: to the MINA control session (which frames it with the command) when it
     * is connected, otherwise to ConnectManager. Any exception is swallowed.
     */
    private void sendPacket(byte[] data, int command) {
        try{
            byte[] sendData= new byte[data.length+ 6];
            sendData[0]=0x4D;
            sendData[1]=(byte)command;
            byte[] len= ByteUtil.intToByte(data.length);
            sendData[2]=len[0];
            sendData[3]=len[1];
            sendData[4]=len[2];
            sendData[5]=len[3];
            System.arraycopy(data,0,sendData, 6,data.length);
            // the older touchpad screen's PC link is the MINA control session; otherwise MQTT
            SocketNio_Control control = SocketNio_Control.GetInstance();
            if (control != null && control.isConnected()) {
                control.SendControlByte(data, command);
            } else {
                ConnectManager.sendControlMouseData(data);
            }

        } catch (Exception e) {
            System.out.println("");
        }
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Runs 200 ms after a down that did not complete a double tap, and does nothing if moved or
     * doubleClicked has been set since. It sends a packet whose slot that moves fill from
     * mouseLeft is 1, then the same packet with 0, twice.
     */
    class SingleClickTask implements Runnable {
        public void run() {

            if (!doubleClicked && !moved) {
                Log.e("MousePanel", "Single click=============");

                packet = MouseUtils.packClick(1, 0, 0, 1, 0, 0, 0, 0);
                sendPacket(packet, 1);
                packet = MouseUtils.packClick(1, 0, 0, 0, 0, 0, 0, 0);
                sendPacket(packet, 1);
                sendPacket(packet, 1);
            }
        }
    }

    /**
     * Only the stored down and the current one are compared. The current one must come at most 200
     * ms later and lie within 100 px, tested on squared whole-pixel distance. Offsets of 60 and 70
     * give 3600 + 4900 = 8500, under 10000, so that is a double tap; 80 and 70 give 11300, so it
     * is not.
     */
    private boolean isDoubleTap(MotionEvent firstTap, MotionEvent secondTap, MotionEvent thirdTap) {
        long timeBetweenTwoTaps = thirdTap.getEventTime() - secondTap.getEventTime();

        if (timeBetweenTwoTaps > 200) {
            // Too much time between taps
            return false;
        }

        int secondX = (int) secondTap.getX();
        int secondY = (int) secondTap.getY();
        int thirdX = (int) thirdTap.getX();
        int thirdY = (int) thirdTap.getY();

        // Compare the second position with the third one.
        int deltaX = secondX - thirdX;
        int deltaY = secondY - thirdY;

        int distance = deltaX * deltaX + deltaY * deltaY;
        if (distance < 100 * 100) {
            // Allow a movement of less than 100px between the two positions
            return true;
        }
        return false;
    }

    public int getDPI() {
        return this.dpi;
    }


    public int getMouse_Left() {
        return this.mouseLeft;
    }


    public int getMouse_Middle() {
        return this.mouseMiddle;
    }


    public int getMouse_Right() {
        return this.mouseRight;
    }

    public MousePanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public MousePanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    // 鼠标类型
    private int mouseLeft;
    private int mouseRight;
    private int mouseMiddle;

    @SuppressLint({"ClickableViewAccessibility", "Recycle"})
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // lastDpi starts at 0, so the first touch reports dpi too. After that, a change made by
        // setDPI is reported once, on the next touch event.
        if (lastDpi != dpi) {
            ReportUtils.reportBehavior(getContext(), "切换", "触控板", "DPI", "DPI:" + dpi, "0");
            lastDpi = dpi;
        }
        System.out.println("eventevent 333 " + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downX = event.getX();
                downY = event.getY();

                moved = false;


                if (previousTouchEvent != null && lastTouchEvent != null
                        && isDoubleTap(previousTouchEvent, lastTouchEvent, event)) {
                    doubleClicked = true;
                    Log.e("MousePanel", "Double click=============");

                    // Two press-release pairs are sent at once. doubleClicked keeps the task still
                    // pending from the first tap from adding a third click.
                    packet = MouseUtils.packClick(1, 0, 0, 1, 0, 0, 0, 0);
                    sendPacket(packet, 1);
                    packet = MouseUtils.packClick(1, 0, 0, 0, 0, 0, 0, 0);
                    sendPacket(packet, 1);
                    packet = MouseUtils.packClick(1, 0, 0, 1, 0, 0, 0, 0);
                    sendPacket(packet, 1);
                    packet = MouseUtils.packClick(1, 0, 0, 0, 0, 0, 0, 0);
                    sendPacket(packet, 1);
                } else {

                    doubleClicked = false;
                    // The delay equals the 200 ms limit in isDoubleTap, which gives a second tap
                    // the chance to set doubleClicked before this task runs.
                    postDelayed(singleClickTask, 200);
                }
                // The framework may reuse the passed event after this method returns, so a copy
                // from MotionEvent.obtain is kept in both fields for the next double-tap test.
                previousTouchEvent = MotionEvent.obtain(event);
                lastTouchEvent = previousTouchEvent;
                break;
            case MotionEvent.ACTION_POINTER_2_DOWN:
                // A second finger on the pad turns the drag into scrolling until the fingers lift.
                mode = 2;
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                mode = 1;

                break;
            case MotionEvent.ACTION_MOVE:

                if (mode != 2) {//移动
                    moved = true;
                    dragging = true;
                    deltaX = (event.getX() - downX) * 1f / dpi;
                    deltaY = (event.getY() - downY) * 1f / dpi;
                    packet = MouseUtils.packClick(1, deltaX, deltaY, mouseLeft, getMouse_Middle(), mouseRight, 0, 0);
                    sendPacket(packet, 1);
                } else {//滚动
                    moved = true;
                    dragging = true;
                    deltaX = 0;
                    // Scroll amount in px since the previous event: a finger going from y=300 to
                    // y=285 gives -15.
                    deltaY = event.getY() - downY;
                    // Only the vertical scroll amount is sent, the drag in px cast to int, with 3
                    // as the last argument.
                    packet = MouseUtils.packClick(1, 0, 0, mouseLeft, getMouse_Middle(), mouseRight, (int) deltaY, 3);
                    sendPacket(packet, 1);
                }
                break;
            default:
                break;
        }

        // Resetting the reference point after every event, the down included, makes each move
        // report an increment rather than the total since the finger went down.
        downX = event.getX();
        downY = event.getY();
        lastX = event.getX();
        lastY = event.getY();
        postInvalidate();
        return true;
    }


    public void setDPI(int newDPI) {
        this.dpi = newDPI;
    }

    public void setMouse_Left(int mouseType) {
        this.mouseLeft = mouseType;
    }

    public void setMouse_Middle(int mouseType) {
        this.mouseMiddle = mouseType;
    }

    public void setMouse_Right(int mouseType) {
        this.mouseRight = mouseType;
    }
}
