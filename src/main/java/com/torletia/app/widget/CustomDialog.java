package com.torletia.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * Untitled dialog around a caller-built view on a transparent window, so the view's own background
 * shapes the dialog. It is centered and sized to its content; subclasses place and size it
 * otherwise.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, View view) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** A choice reported as a number, for example 1 for sure and 0 for cancel. */
    public interface ValueCallback {
        void onValue(int value);
    }

    /** A text the user entered or chose. */
    public interface StringCallback {
        void callback(String value);
    }

    /** A text together with a checkbox state, for example a password and "remember". */
    public interface ResultCallback {
        void onResult(String value, boolean checked);
    }
}
