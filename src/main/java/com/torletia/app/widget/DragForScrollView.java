/*
 * A ScrollView whose touch interception can be switched off so child views keep the gesture.
 * disableScroll sets the flag and enableScroll clears it; both ignore their idx argument.
 */
package com.torletia.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class DragForScrollView extends ScrollView {
    private boolean dragging;

    public DragForScrollView(Context context) {
        super(context);
    }

    public DragForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragForScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void enableScroll(int idx) {
        dragging = false;
    }

    public void disableScroll(int idx) {
        dragging = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.e("isDrag", ev.getAction() + "");
        // Only down, up and move are refused while the flag is set. Any other action, such as
        // cancel, still reaches the ScrollView's own interception.
        if (ev.getAction() == MotionEvent.ACTION_DOWN ||
                ev.getAction() == MotionEvent.ACTION_UP ||
                ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (dragging) return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
