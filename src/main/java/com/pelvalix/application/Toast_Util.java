/*
 * Keeps one Toast and reuses it, so a new call replaces the showing text instead of queueing
 * another toast.
 */
package com.pelvalix.application;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 * Toast单例模式
 * 设置数据时改变Toast的显示内容
 */
public class Toast_Util {
    private static Toast toast;

    public static void showToast(Context context, String content) {
        if (toast == null) {
            // The toast keeps the first caller's context, which later calls reuse.
            toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        }
        else {
            toast.setText(content);
        }
        toast.show();
    }
}
