package com.torletia.app.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull-to-refresh header of the device list: a spinning indicator beside "正在搜索设备", shown by
 * XRefreshView above the list while it is pulled and while a search runs.
 */
public class CustomGifHeader extends LinearLayout {

    public CustomGifHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        ProgressBar progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(padding * 2, padding * 2));
        TextView textView = new TextView(context);
        textView.setText("正在搜索设备");
        textView.setPadding(padding, 0, 0, 0);
        addView(textView);
    }
}
