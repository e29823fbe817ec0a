/*
 * A horizontal progress bar drawn entirely in onDraw: a blue rounded border, a white inset area,
 * and a blue fill whose width is proportional to progress over maxProgress. setProgress clamps the
 * value to the maximum and requests a redraw; once stopped is true, further updates are ignored.
 * It also implements Runnable. The loop advances offset by 5 dp every 20 ms and wraps it when it
 * passes the filled width, posting a redraw each step until stopped is set or its thread is
 * interrupted.
 */
package com.torletia.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.torletia.app.R;

public class UploadProgressBar extends View implements Runnable {
    private int strokeWidth;
    private Paint progressPaint;
    private Paint fillPaint;
    private float offset;
    private int cornerRadius;
    private RectF rect;
    private int color1;
    private int color2;

    private float progress;
    private float maxProgress = 100.0f;
    private Bitmap bitmap;
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
    private Thread animThread;
    public boolean stopped = false;
    private int indicatorWidth = 35;

    public UploadProgressBar(Context context) {
        this(context, null);
    }

    public UploadProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    /**
     * Truncates rather than rounds; e.g. 3 dp at density 1.5 is 4.5, giving 4 px.
     */
    private int dpToPx(int dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density);
    }

    private void drawProgress(Canvas canvas) {
        // Outer border
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#53BBF9"));
        // Rectangles are rebuilt from the measured size on every draw, so a resized view needs no
        // extra handling.
        rect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
        fillPaint.setColor(Color.WHITE);

        // White inner area
        rect = new RectF(0 + dpToPx(2), 0 + dpToPx(2), getMeasuredWidth() - dpToPx(2), getMeasuredHeight() - dpToPx(2));
        // White drawn over the border rectangle inset by 2 dp on each side leaves a 2 dp blue
        // ring.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);

        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(Color.parseColor("#53BBF9"));

        // Filled part proportional to progress / maxProgress
        RectF progressRect = new RectF(0 + dpToPx(3), 0 + dpToPx(3), dpToPx(3) + (getMeasuredWidth()-dpToPx(6)) * progress * 1.0f / maxProgress, getMeasuredHeight() - dpToPx(3));
        // The fill starts 3 dp in and spans the inner width minus 6 dp, scaled by
        // progress/maxProgress; e.g. a 306 px view at density 1 with 50 of 100 ends at 3 + 300 ×
        // 0.5 = 153 px, and zero progress gives zero width.
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);
    }

    private void initPaints() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);
    }

    private void readAttributes(AttributeSet attrs) {
        // Indexes 1 and 3 are colours; 2 is the corner radius, defaulting to 20 dp; 0 is the
        // stroke width, defaulting to 1 px. recycle runs even if a read throws.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FlikerProgressBar);
        try {
            color1 = a.getColor(1, Color.parseColor("#40c4ff"));
            color2 = a.getColor(3, Color.parseColor("#ff9800"));
            // The dimension is cast to int, so a fractional pixel radius is truncated.
            cornerRadius = (int) a.getDimension(2, dpToPx(20));
            strokeWidth = (int) a.getDimension(0, 1.0f);
        } finally {
            a.recycle();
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

    @Override
    public void run() {
        int width = bitmap.getWidth();
        try {
            while (!stopped && !animThread.isInterrupted()) {
                offset += dpToPx(5);
                float currentProgress = progress / maxProgress * getMeasuredWidth();
                // Past the filled width the offset restarts at minus the bitmap width; e.g. at 40
                // of 100 on a 500 px view the wrap point is 200 px.
                if (offset >= currentProgress) {
                    offset = -width;
                }
                // postInvalidate rather than invalidate, because this loop runs off the UI thread.
                postInvalidate();
                // About 50 steps per second; an interrupt during the sleep ends the loop through
                // the catch.
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Neither redraws nor re-clamps the current progress; the new maximum takes effect at the next
     * draw or setProgress.
     */
    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(float progress) {
        // Once stopped is set, progress stays frozen at its last value.
        if (stopped) {
            return;
        }
        // Values at or above the maximum are clamped to it; values below zero are stored as given.
        if (progress < this.maxProgress) {
            this.progress = progress;
        } else {
            this.progress = maxProgress;
        }
        invalidate();
    }
}
