/*
 * A RelativeLayout that fills itself from the layout_custom_witch layout; all three constructors
 * call super and then initView, which stores the context and inflates that layout into this view.
 */
package com.torletia.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.torletia.starET.R;

public class CustomSwitch extends RelativeLayout {
    Context context;

    public CustomSwitch(Context context) {
        super(context);
        initView(context);
    }

    void initView(Context context) {
        this.context = context;
        // Passing this as the root attaches the inflated views directly as children of this
        // layout.
        LayoutInflater.from(context).inflate(R.layout.layout_custom_witch, this);
    }

    public CustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
