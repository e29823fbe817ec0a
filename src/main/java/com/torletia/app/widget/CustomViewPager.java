/*
 * A ViewPager whose swiping can be switched off and whose height is at least a fixed-ratio size.
 * While the scanScroll flag is set, both touch handlers return false, so touches are left to other
 * views. onMeasure takes the tallest child and raises it to a screen-width-based floor, then fixes
 * the pager at that height.
 */
package com.torletia.app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.torletia.app.StarEtApplication;
import com.torletia.app.utils.ScreenUtils2;

public class CustomViewPager extends ViewPager {
    /**
     * Starts true, so swiping is off until setScanScroll(false) is called.
     */
    private boolean scanScroll = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public static int dpToPx(float dpValue) {
        Resources r = StarEtApplication.getContext().getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, r.getDisplayMetrics());
        // The cast truncates; for example, 20dp at density 3.0 gives 60 px.
        return (int) px;
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scanScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scanScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = 0;
        // Each child is measured with an unspecified height so it reports its natural height, and
        // the largest is kept.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            view.measure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = view.getMeasuredHeight();
            if (h > max) max = h;
        }
        // Example: a 1080 px wide screen at density 3.0 gives 1080 - 60 = 1020, and 1020 / 750 *
        // 998 ≈ 1357.2. If no child is taller, the height becomes 1357.
        float maxHeight = ScreenUtils2.getScreenWidth(this.getContext()) - dpToPx(20);
        float imgHeight = maxHeight * 1.0f / 750 * 998;//原图时 750 998
        if (max < imgHeight) max = (int) imgHeight;

        // EXACTLY forces the superclass to use this height, whatever the parent offered.
        int heightSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
