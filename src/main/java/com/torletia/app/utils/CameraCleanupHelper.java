package com.torletia.app.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The permission explanation bubble: shown at the top of the screen while the system permission
 * request is open (show), closed again when its result arrives (cleanup). One bubble at a time.
 */
public class CameraCleanupHelper {
    private static PopupWindow tipWindow;

    public static void show(Activity activity, View anchor, String title, String content) {
        cleanup();
        if (activity == null || activity.isFinishing() || anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        TextView titleTv = new TextView(activity);
        titleTv.setText(title);
        titleTv.setTextColor(Color.BLACK);
        titleTv.setTextSize(16);
        TextView contentTv = new TextView(activity);
        contentTv.setText(content);
        contentTv.setTextColor(Color.DKGRAY);
        contentTv.setTextSize(14);
        layout.addView(titleTv);
        layout.addView(contentTv);
        tipWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        tipWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        tipWindow.showAtLocation(anchor, Gravity.TOP, 0, 0);
    }

    public static void cleanup() {
        if (tipWindow != null) {
            if (tipWindow.isShowing()) {
                tipWindow.dismiss();
            }
            tipWindow = null;
        }
    }
}
