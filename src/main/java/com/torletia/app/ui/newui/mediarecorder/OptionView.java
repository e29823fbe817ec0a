package com.torletia.app.ui.newui.mediarecorder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of camera settings of a capture screen; a screen that offers settings implements
 * Callback (or OptionListener) and applies a picked value, returning whether it took it.
 */
public class OptionView extends LinearLayout {

    public interface Callback {
        <T> boolean onValueChanged(Option<T> option, T value, String name);
    }

    public interface OptionListener {
        <T> boolean onOptionChanged(Option<T> option, T value, String name);
    }

    public OptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
