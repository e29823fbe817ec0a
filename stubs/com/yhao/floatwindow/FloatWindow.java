// Stand-in for FloatWindow 1.x (com.yhao.floatwindow, not on any registry): builds floating windows (overlay windows
// through WindowManager, which need the "draw over other apps" permission) and keeps them by tag.
package com.yhao.floatwindow;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class FloatWindow {
    private static final String DEFAULT_TAG = "default_float_window_tag";
    private static final Map<String, IFloatWindow> windows = new HashMap<>();

    public static IFloatWindow get() {
        return get(DEFAULT_TAG);
    }

    public static IFloatWindow get(String tag) {
        return windows.get(tag);
    }

    public static B with(Context context) {
        return new B(context.getApplicationContext());
    }

    public static class B {
        final Context context;
        String tag = DEFAULT_TAG;
        View view;
        int width = -2;
        int height = -2;
        int x;
        int y;
        int moveType = 3;
        boolean filterShow = true;
        Class<?>[] activities;
        boolean desktopShow;

        B(Context context) {
            this.context = context;
        }

        public B setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        public B setWidth(int width) {
            this.width = width;
            return this;
        }

        public B setHeight(int height) {
            this.height = height;
            return this;
        }

        /** screenType 0 = a share of the screen width, 1 = of the screen height. */
        public B setX(int screenType, float ratio) {
            x = (int) (screenSide(screenType) * ratio);
            return this;
        }

        public B setY(int screenType, float ratio) {
            y = (int) (screenSide(screenType) * ratio);
            return this;
        }

        /** moveType 0/1 = fixed, 2 and above = can be dragged; the margins are not used. */
        public B setMoveType(int moveType, int slideLeftMargin, int slideRightMargin) {
            this.moveType = moveType;
            return this;
        }

        /** The style animates only the slide/back move types, which are not supported here. */
        public B setMoveStyle(long duration, TimeInterpolator interpolator) {
            return this;
        }

        /** show = true: shown only over the listed activities; false: hidden over them. */
        public B setFilter(boolean show, Class<?>... activities) {
            filterShow = show;
            this.activities = activities;
            return this;
        }

        public B setDesktopShow(boolean show) {
            desktopShow = show;
            return this;
        }

        public void build() {
            if (windows.containsKey(tag)) {
                throw new IllegalArgumentException("FloatWindow of this tag has been added, Please set a new tag for the new FloatWindow");
            }
            if (view == null) {
                throw new IllegalArgumentException("View has not been set!");
            }
            windows.put(tag, new IFloatWindow(this));
        }

        private int screenSide(int screenType) {
            return screenType == 0 ? context.getResources().getDisplayMetrics().widthPixels
                    : context.getResources().getDisplayMetrics().heightPixels;
        }
    }
}
