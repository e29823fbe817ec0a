/*
 * Shows a red Button as a floating window tagged KeepLive, sized one pixel by one. FloatWindow
 * builds it only the first time; later calls show the existing window again. hide hides it only
 * while it is showing.
 */
package com.torletia.commonlib.log;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.animation.BounceInterpolator;
import android.widget.Button;

import com.yhao.floatwindow.FloatWindow;

public class KeepAliveWindow {
    private static final String TAG = "KeepLive";
    static Button button;


    public static void hide() {
        if (FloatWindow.get(TAG) != null && FloatWindow.get(TAG).isShowing()) {
            FloatWindow.get(TAG).hide();
        }
    }

    public static void initAndShowView(Context mContext) {
        // A new Button is made on every call, but it reaches a window only when no window with
        // this tag exists yet.
        button = new Button(mContext);
        button.setBackgroundColor(Color.RED);
        if (button != null) {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int heigth = dm.heightPixels / 3;
            if (FloatWindow.get(TAG) == null) {
                // Width and height of 1 make the window a single pixel each way.
                // setDesktopShow(true) lets it appear on the desktop as well as over the app.
                FloatWindow
                        .with(mContext)
                        .setTag(TAG)
                        .setView(button)
                        .setWidth(1)
                        .setHeight(1)
                        .setX(0, 0f)
                        .setY(1, 0.0f)
                        .setMoveType(2,0,0)
                        .setMoveStyle(500, new BounceInterpolator())
                        .setFilter(true)
                        .setDesktopShow(true)
                        .build();
            }
            FloatWindow.get(TAG).show();
        } else {
            FloatWindow.get(TAG).show();
        }
    }


}
