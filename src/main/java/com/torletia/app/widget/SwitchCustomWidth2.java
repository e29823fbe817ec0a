/*
 * A SwitchCompat that, after the normal measure pass, uses reflection to write the view's own
 * measured width into SwitchCompat's private mSwitchWidth field, so the switch width follows
 * whatever width the layout gave the view.
 */
package com.torletia.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.torletia.app.StarEtApplication;

import java.lang.reflect.Field;

public class SwitchCustomWidth2 extends SwitchCompat {
    /**
     * Converts dp to pixels with the application context's density, rounding to nearest by adding
     * 0.5 before the int cast; e.g. 200 dp at density 2.0 gives 400.5, which becomes 400.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * StarEtApplication.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public SwitchCustomWidth2(@NonNull Context context) {
        super(context);
    }

    public SwitchCustomWidth2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchCustomWidth2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measure must run first, because getMeasuredWidth below reads the width it has
        // just set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {
            // 获取父类的字段对象mSwitchWidth, 用于设置宽度
            Field mSwitchWidth = SwitchCompat.class.getDeclaredField("mSwitchWidth");
            // 取消Java的权限控制检查
            mSwitchWidth.setAccessible(true);
            // 注意将dp转为px
            int width = dpToPx(200);
            // 这里将mSwitchWidth设置为控件的测量宽度
            mSwitchWidth.setInt(this, getMeasuredWidth());
        } catch (NoSuchFieldException e) {
            // If the field cannot be found, only a stack trace is printed and the width the parent
            // measured stays in effect.
            e.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
