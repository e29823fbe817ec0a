package com.torletia.app.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.torletia.starET.R;

/**
 * Dialog docked to the bottom of the screen that slides in and out. By default it spans the screen
 * width and is as tall as its view; a height, or a width and a height, can be given in px (a
 * height of 0 or less keeps the view's own height).
 */
public class CustomBottomDialog extends CustomDialog {

    public CustomBottomDialog(Context context, View view) {
        this(context, view, ViewGroup.LayoutParams.MATCH_PARENT, 0);
    }

    public CustomBottomDialog(Context context, View view, int height) {
        this(context, view, ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    public CustomBottomDialog(Context context, View view, int width, int height) {
        super(context, view);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = width;
        lp.height = height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
    }

    /** The choice made in the dialog, as a number defined by the dialog that reports it. */
    public interface SizeCallback {
        void onSizeChanged(int size);
    }
}
