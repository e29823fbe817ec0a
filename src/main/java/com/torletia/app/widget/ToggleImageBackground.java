/*
 * An ImageView used as a checkable toggle: it swaps its background between a checked and an
 * unchecked drawable, and shows a disabled drawable as the foreground image. The drawables come
 * from the ToggleImageButton styleable. toggle() flips the state and then notifies the registered
 * ToggleBackgroundListener. setChecked(boolean) changes the state without any callback, so code
 * can set it without triggering the listener. The view starts clickable and checked.
 */
package com.torletia.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import com.torletia.app.R;

@SuppressLint("AppCompatCustomView")
public class ToggleImageBackground extends ImageView implements Checkable {
    /**
     * Set through the setChecked(ToggleBackgroundListener) overload and returned by getChecked;
     * while it is null, toggles notify no one.
     */
    ToggleBackgroundListener checkListener;
    private boolean checked = false;
    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;
    private Drawable disabledDrawable;


    public ToggleImageBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indexes 1, 3 and 2 give the checked, unchecked and disabled drawables; a missing
        // attribute yields null, which setChecked skips.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToggleImageButton);
        checkedDrawable = a.getDrawable(1);
        uncheckedDrawable = a.getDrawable(3);
        disabledDrawable = a.getDrawable(2);
        a.recycle();
        setClickable(true);
        // Starts checked, so the checked background shows at once if one was given.
        setChecked(true);
    }

    public ToggleBackgroundListener getChecked() {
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
            // A null drawable leaves the current background in place, so the flag can change with
            // no visible change.
            if (null != checkedDrawable) {
                setBackground(checkedDrawable);
            }
        } else {
            if (null != uncheckedDrawable) {
                setBackground(uncheckedDrawable);
            }
        }
    }

    /**
     * Swaps the foreground image, not the background; re-enabling clears the foreground so the
     * background for the current checked state shows.
     */
    public void setEnable(boolean enable) {
        if (!enable) {
            setImageDrawable(disabledDrawable);
            setEnabled(false);
        } else {
            setImageDrawable(null);
            setEnabled(true);
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
        if (null != checkListener) {
            // Fired after the background has already been swapped, with the new state.
            checkListener.onCheckedChanged(checked);
        }
    }

    public void setChecked(ToggleBackgroundListener listener) {
        this.checkListener = listener;
    }

    public interface ToggleBackgroundListener {
        void onCheckedChanged(boolean ischeck);
    }
}
