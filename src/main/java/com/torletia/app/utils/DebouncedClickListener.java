/*
 * Base click listener that drops any click arriving less than 2000 ms after the last accepted one;
 * subclasses put their action in onDebouncedClick.
 */
package com.torletia.app.utils;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

    /**
     * Static, so one window is shared by every instance: an accepted click on one button blocks
     * all others. It starts at 0, so the first click passes.
     */
    private static long lastClickTime;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastClickTime;

        if (timeDiff < 2000) {
            // 如果两次点击事件的时间间隔小于2000ms，则不执行点击事件
            return;
        }
        lastClickTime = currentTime;
        onDebouncedClick(v);
    }
    /**
     * 防抖后的点击回调，距上次执行不足2000ms的点击不会触发
     *
     * @param v 点击的View
     */
    public abstract void onDebouncedClick(View v);
}
