/*
 * An EditText that handles its own touches. Lifting a finger over the right-hand compound drawable
 * empties the text, and focus changes remove the compound drawables.
 */
package com.torletia.app.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 自定义EditText
 */
public class MyEditText extends EditText implements View.OnTouchListener {

    boolean textEntered;

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchListener();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchListener();
    }

    public MyEditText(final Context context) {
        super(context);
        initTouchListener();
    }

    public void initTouchListener() {
        setOnTouchListener(this);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            // The text is trimmed first, so a focused field holding only spaces also loses its
            // drawables.
            String str = getText().toString().trim();
            if (str.length() > 0) {
            } else {
                //内容为空时隐藏X号
                setCompoundDrawables(null, null, null, null);
            }
        } else {
            setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // textEntered turns true once the text is empty, or stays true. A non-empty change while
        // it is false leaves it false.
        if (text.length() > 0 && !textEntered) {
            return;
        }
        textEntered = true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            //判断是否点击了X号图标
            Drawable d = getCompoundDrawables()[2];
            // The hit strip runs from the drawable's left edge to the view's right edge. A 48 px
            // icon with 16 px right padding in a 500 px view clears on any x above 436.
            if (d != null && event.getX() > (getWidth() - getPaddingRight() - d.getIntrinsicWidth())) {
                setText("");
            }
        }
        // Returning false lets EditText still process the same touch itself.
        return false;
    }

    public void setIsshow(boolean isshow) {
        textEntered = isshow;
    }
}
