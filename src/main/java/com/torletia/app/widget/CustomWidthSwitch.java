/*
 * A SwitchCompat whose track width follows its measured width. After the superclass measures,
 * onMeasure writes getMeasuredWidth() into SwitchCompat's private mSwitchWidth field by
 * reflection. The constructors also read a width dimension from the theme into switchWidth.
 */
package com.torletia.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.torletia.app.R;

import java.lang.reflect.Field;

/*
 * <p>Description: 解决SwitchCompat 开关宽度自适应问题 在 onMeasure方法中修改switchWidth 属性值，且必须调用 super.onMeasure(widthMeasureSpec, heightMeasureSpec);方法否则不会生效</p>
 */
public class CustomWidthSwitch extends SwitchCompat {

    int switchWidth;

    public CustomWidthSwitch(@NonNull Context context) {
        super(context);
        loadAttributes();
    }

    public CustomWidthSwitch(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadAttributes();
    }

    public CustomWidthSwitch(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes();
    }

    void loadAttributes() {
        TypedArray m = null;
        try {
            m = getContext().obtainStyledAttributes(R.styleable.CustomWidthSwitch);
            // getDimension returns a scaled pixel value; when index 0 holds nothing, the default
            // 1F is used and cast to 1.
            switchWidth = (int) m.getDimension(0, 1F);
        } finally {
            m.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This must run first, because it sets the measured width that is copied below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {
            // The field is looked up on SwitchCompat, because getDeclaredField only sees fields
            // declared by that exact class. If the lookup or write fails, the stack trace is
            // printed and the width stays as the superclass set it.
            Field mSwitchWidthField = SwitchCompat.class.getDeclaredField("mSwitchWidth");
            mSwitchWidthField.setAccessible(true);
            mSwitchWidthField.setInt(this, getMeasuredWidth());
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }
}
