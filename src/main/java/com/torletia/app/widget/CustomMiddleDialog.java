package com.torletia.app.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Dialog in the middle of the screen, 80% of the screen width wide and as tall as its view.
 */
public class CustomMiddleDialog extends CustomDialog {

    public CustomMiddleDialog(Context context, View view) {
        super(context, view);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.CENTER);
    }
}
