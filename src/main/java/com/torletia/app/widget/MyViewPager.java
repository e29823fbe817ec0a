/*
 * A ViewPager whose page scrolls run for 2000 ms with deceleration. The constructor uses
 * reflection to swap ViewPager's private mScroller field for a FixedDurationScroller.
 */
package com.torletia.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class MyViewPager extends ViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 通过反射来修改其内部的滑动时间
        replaceScroller();
    }

    private void replaceScroller() {
        try {
            Class<?> viewpager = ViewPager.class;
            Field scroller = viewpager.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(MyViewPager.this, new FixedDurationScroller(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class FixedDurationScroller extends Scroller {

        public FixedDurationScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration passed in is ignored, so short and long page changes alike take 2000
            // ms.
            super.startScroll(startX, startY, dx, dy, 2000);
        }
    }

}
