/*
 * A download bar that stores a clamped progress value and redraws when it changes. setProgress
 * clamps the value to maxProgress and calls invalidate, unless locked is set. onDraw then paints a
 * solid background over the whole view and a gradient-filled rectangle whose width is the progress
 * fraction. The colours come from theme attributes read once at construction, before the paints
 * are created.
 */
package com.torletia.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.torletia.app.R;

/**
 * Flat progress bar that fills from the left in proportion to progress / maxProgress; the fill is
 * drawn with a gradient between the colours read from attributes.
 */
public class DownloadProgressBar extends View {
    /**
     * 最大进度，默认为100
     */
    private float maxProgress = 100;
    /**
     * 当前进度
     */
    private float progress;
    /**
     * 起始渐变色
     */
    private int startColor;
    /**
     * 最终的渐变色
     */
    private int endColor;
    /**
     * Created once in initPaints; drawProgress resets their colour, style and shader on every
     * draw.
     */
    private Paint bgPaint, progressPaint;
    private RectF rect;
    /**
     * While true, setProgress returns at once, so neither the value nor the drawing changes.
     */
    public boolean locked;

    public DownloadProgressBar(Context context) {
        this(context, null, 0);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    private void drawProgress(Canvas canvas) {
        // 画进度背景
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(Color.parseColor("#53BBF9"));
        // The bar is painted with a gradient over this background colour.
        rect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRect(rect, bgPaint);

        {

            progressPaint.setStyle(Paint.Style.FILL);
            // The gradient spans the whole width, not just the filled part. At 50% the fill shows
            // only the first half of the colour ramp, and CLAMP holds the end colours outside the
            // span.
            progressPaint.setShader(new LinearGradient(0, 0, getMeasuredWidth(), 0,
                    startColor, endColor, Shader.TileMode.CLAMP));
            // Example: width 400, progress 30, max 100 gives a right edge of 400 * 30 / 100 = 120.
            RectF progressRect = new RectF(
                    0,
                    0,
                    (getMeasuredWidth() * progress * 1.0f / maxProgress) - 0,
                    (getMeasuredHeight()));
            canvas.drawRect(progressRect, progressPaint);
        }
    }

    private void initPaints() {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);
    }

    private void initAttrs(AttributeSet attrs) {
        // Only the styleable array is passed, so colours at indexes 1 and 3 come from the theme,
        // not from attrs. The parsed fallbacks apply when those entries hold no colour.
        TypedArray typedArray = getContext().obtainStyledAttributes(R.styleable.FlikerProgressBar);
        try {
            startColor = typedArray.getColor(1, Color.parseColor("#40c4ff"));
            endColor = typedArray.getColor(3, Color.parseColor("#ff9800"));
        } finally {
            typedArray.recycle();
        }
        initPaints();
    }


    public float getMaxProgress() {
        return maxProgress;
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas);
    }

    public void setMaxProgress(float maxProgress) {
        // Nothing is clamped or redrawn here, so a stored progress above the new maximum stays
        // until the next setProgress.
        this.maxProgress = maxProgress;

    }

    public void setProgress(float progress) {
        if (locked) return;
        // Values at or above the maximum are stored as the maximum; with max 100, 120 becomes 100.
        // Values below it, including negatives, are kept as given.
        if (progress < maxProgress) {
            this.progress = progress;
        } else {
            this.progress = maxProgress;
        }
        // Schedules onDraw so the bar reflects the new value.
        invalidate();
    }
}
