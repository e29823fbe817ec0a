/*
 * Lets the user drag this frame around inside its parent. A down event records the view's
 * position, the raw touch point and the parent's current size. Each move event offsets the view by
 * the raw finger delta, then clamps the result between minBound and the parent size minus the view
 * size. The view consumes every touch event it receives but never intercepts, so children get
 * touches first.
 */
package com.torletia.app.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FloatingMagnetView extends FrameLayout {
    protected int parentWidth;
    private int parentHeight;
    private float viewStartX;
    private float viewStartY;
    private float touchX;
    private float touchY;
    private long downTime;
    private int minBound;
    private boolean snapEnabled = true;
    private MagnetViewListener magnetListener;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Stores the anchor for the drag; moveView measures all later motion against these values, so
     * this must run on ACTION_DOWN first.
     */
    private void saveTouchDown(MotionEvent event) {
        viewStartX = this.getX();
        viewStartY = this.getY();
        touchX = event.getRawX();
        touchY = event.getRawY();
        downTime = System.currentTimeMillis();
    }

    private void init() {
        minBound = 0;
        setClickable(true);
    }

    private void moveView(MotionEvent event) {
        // Worked example: with viewStartX 100, a 900 px finger move, a parent width of 1080 and a
        // view width of 200, endX is 1000, which exceeds 880 and is clamped to 880.
        float endX = viewStartX + event.getRawX() - touchX;
        if (endX < minBound) {
            endX = minBound;
        }
        System.out.println("");

        // If the parent is narrower than the view, the upper bound is below minBound and wins,
        // which gives a negative X; the same holds for Y below.
        setX(endX > parentWidth - getWidth()? parentWidth-getWidth() : endX);

        float endY = viewStartY + event.getRawY() - touchY;
        if (endY < minBound) {
            endY = minBound;
        }

        setY(endY > parentHeight - getHeight()? parentHeight-getHeight() : endY);
    }


    /**
     * Parent size is refreshed on each touch-down; without a parent, the previous values stay, and
     * they are 0 at first.
     */
    protected void updateParentSize() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parentWidth = parent.getWidth();
            parentHeight = parent.getHeight();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                saveTouchDown(event);
                updateParentSize();
                break;
            case MotionEvent.ACTION_MOVE:
                moveView(event);
                break;
        }
        // Returning true for every action keeps the gesture's later move events coming to this
        // view.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    public void setMagnetViewListener(MagnetViewListener magnetListener) {
        this.magnetListener = magnetListener;
    }


    interface MagnetViewListener {
    }
}
