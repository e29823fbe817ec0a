package com.torletia.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * School-name field of the user info form. It edits like a plain EditText and holds the listener
 * that receives the school suggestion the user picks (a LocalSetSchoolInfo).
 */
public class CustomEditText extends AppCompatEditText {
    private OnSpinnerItemClickListener onSpinnerItemClickListener;

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSpinnerItemClickListener(OnSpinnerItemClickListener listener) {
        this.onSpinnerItemClickListener = listener;
    }

    public interface OnSpinnerItemClickListener {
        void onItemSelected(Object item);
    }
}
