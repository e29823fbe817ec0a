package com.torletia.app.widget.view;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.torletia.app.widget.CustomMiddleDialog;
import com.torletia.starET.R;

/**
 * Middle dialog that dims the screen behind it, used for progress that the user waits on. Its
 * text is the view's tip_tv.
 */
public class CustomMiddleWithBackGroundDialog extends CustomMiddleDialog {

    public CustomMiddleWithBackGroundDialog(Context context, View view) {
        super(context, view);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setDimAmount(0.5f);
    }

    public void setText(String text) {
        TextView tipTv = findViewById(R.id.tip_tv);
        if (tipTv != null) {
            tipTv.setText(text);
        }
    }
}
