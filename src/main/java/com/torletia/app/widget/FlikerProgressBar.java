package com.torletia.app.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Loading bar of the PPT remote: the rounded UploadProgressBar counting the pages whose details
 * have arrived; it is finished once the count reaches the maximum.
 */
public class FlikerProgressBar extends UploadProgressBar {

    public FlikerProgressBar(Context context) {
        super(context);
    }

    public FlikerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlikerProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void updateProgress(float progress) {
        setProgress(progress);
    }

    public boolean isFinished() {
        return getProgress() >= getMaxProgress();
    }
}
