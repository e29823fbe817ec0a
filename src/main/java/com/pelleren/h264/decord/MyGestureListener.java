package com.pelleren.h264.decord;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.pelleren.communication.protocal.SocketNio_Control;
import com.pelleren.utrl.Socket_Utril;

/**
 * Touch gestures on the remote view: a finger going down and a finger dragging are sent to the PC
 * as touch frames (type 0, position as a fraction of the view size, the MotionEvent action) on
 * the control socket; the remote view itself sends the finger going up.
 */
public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final float width;
    private final float height;

    public MyGestureListener(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        send(e, MotionEvent.ACTION_DOWN);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        send(e2, MotionEvent.ACTION_MOVE);
        return true;
    }

    private void send(MotionEvent e, int action) {
        SocketNio_Control control = SocketNio_Control.GetInstance();
        if (control != null) {
            control.SendControlByte(Socket_Utril.click(0, e.getX() / width, e.getY() / height, 0, 0, 0, action, 0), 1);
        }
    }
}
