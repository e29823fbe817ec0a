/*
 * An ImageView toggle that shows a checked image over a checked background, or an unchecked image
 * over a transparent background, with drawables read from the ToggleImageButton styleable. It has
 * two listeners. ToggleButtonListener is told on every setChecked(boolean), including the call
 * made by setEnable(true). Checked is told only from toggle(). setEnable(false) shows the disabled
 * image without changing the checked state, and setEnable(true) redraws that state.
 */
package com.torletia.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import com.torletia.app.R;

@SuppressLint("AppCompatCustomView")
public class ToggleImageButton extends ImageView implements Checkable {
    ToggleButtonListener checkListener;
    /**
     * Mirrors the last setEnable argument only; View.setEnabled is not called, so the view stays
     * clickable while showing the disabled image.
     */
    public boolean enabled;
    private boolean checked = false;
    private Drawable checkedImage, checkedBackground;
    private Drawable uncheckedImage;
    private Drawable disabledImage;


    public ToggleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToggleImageButton);
        // Index 0 is the checked background, 1 the checked image, 2 the disabled image and 3 the
        // unchecked image; absent attributes come back null.
        checkedImage = a.getDrawable(1);
        checkedBackground = a.getDrawable(0);
        uncheckedImage = a.getDrawable(3);
        disabledImage = a.getDrawable(2);
        a.recycle();
        setClickable(true);
        setChecked(true);
    }

    public ToggleButtonListener getChecked() {
        return this.checkListener;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            if (null != checkedImage) {
                setImageDrawable(checkedImage);
            }
            if (null != checkedBackground) {
                setBackground(checkedBackground);
            }
        } else {
            if (null != uncheckedImage) {
                setImageDrawable(uncheckedImage);
            }
            // Unchecking always clears the background, whether or not a checked background was
            // set.
            setBackgroundColor(Color.TRANSPARENT);
        }
        if (null != checkListener) {
            // Runs on every setChecked(boolean), even when the state is unchanged, so a listener
            // that calls setChecked(boolean) here is called again.
            checkListener.onCheckedChanged(checked);
        }
    }

    public void setEnable(boolean enable) {
        this.enabled = enable;
        if (!enable) {
            setImageDrawable(disabledImage);
        } else {
            // Reapplies the current state to replace the disabled image, which also fires
            // ToggleButtonListener.
            setChecked(checked);
        }
    }

    @Override
    public void toggle() {
        // ToggleButtonListener is notified inside this call, before the Checked listener below.
        setChecked(!checked);
        // A user toggle (not setChecked) is reported to the Checked listener, with the new state.
        if (null != checkedChange) {
            checkedChange.CheckedChange(checked);
        }
    }

    public void setChecked(ToggleButtonListener listener) {
        this.checkListener = listener;
    }

    public interface ToggleButtonListener {
        void onCheckedChanged(boolean ischeck);
    }

    /**
     * Stays null until set through setChecked(Checked); only toggle() reads it.
     */
    Checked checkedChange;

    public void setChecked(Checked listener) {
        this.checkedChange = listener;
    }

    /** Told about toggles only, so it may call setChecked without being called again. */
    public interface Checked {
        void CheckedChange(boolean checked);
    }
}
