/*
 * SurfaceView subclass whose four constructors each pass their arguments to the matching
 * SurfaceView constructor and then call init.
 */
package com.pelleren.h264.decord;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;

public class CustomSurfaceView extends SurfaceView {
    GestureDetector mGestureDetector = null;
    ScaleGestureDetector scaleGestureDetector = null;

    /**
     * The lint suppression covers the four-argument SurfaceView constructor, which needs a newer
     * Android API level than the others.
     */
    @SuppressLint("NewApi")
    public CustomSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public CustomSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CustomSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomSurfaceView(Context context) {
        super(context);
        init();
    }

    /**
     * Has no body, so both gesture detector fields stay null whichever constructor is used.
     */
    private void init() {

    }

}
