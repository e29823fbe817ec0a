/*
 * A click listener that forwards a click to onSafeClick only when more than 1000 ms have passed
 * since the last forwarded click, storing the view's tag first; clicks exactly 1000 ms apart are
 * dropped.
 */
package com.torletia.app.utils;

import android.view.View;

public abstract class DebouncedClickListener2 implements View.OnClickListener {
    private long lastClickTime = 0;
    Object tag;
    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;
            tag = v.getTag();
            onSafeClick(v);
        }
    }

    public abstract void onSafeClick(View v);
}
