/*
 * Draws a horizontal bar split into three filled segments, used, warning and free, whose
 * boundaries are fractions of the measured width. setRatios sets the two boundaries, onMeasure
 * creates the paints on the first measure pass, and onDraw rebuilds the three rectangles on each
 * pass.
 */
package com.torletia.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.torletia.app.utils.ScreenUtils2;

public class MemoryUsageProgress extends View {

    /**
     * Fractions of the width where the first segment ends and the third begins. The segments tile
     * the width in order only when 0 ≤ startRatio ≤ endRatio ≤ 1.
     */
    float startRatio;
    float endRatio;

    private Paint usedPaint;
    private Paint freePaint;
    private Paint warningPaint;
    /**
     * Bar height in dp, converted to pixels with ScreenUtils2.dp2px when drawing.
     */
    private final int barHeight = 30;

    RectF usedRect;
    RectF warningRect;
    RectF freeRect;

    public MemoryUsageProgress(Context context) {
        this(context, null, 0);
    }

    public MemoryUsageProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemoryUsageProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void drawBars(Canvas canvas) {
        final int width = getMeasuredWidth();
        // Worked example: with a width of 1000, startRatio 0.4 and endRatio 0.7, the segments span
        // 0–400, 400–700 and 700–1000 px.
        usedRect = new RectF(0, 0, width * startRatio, ScreenUtils2.dp2px(barHeight));
        warningRect = new RectF(width * startRatio, 0, width * endRatio, ScreenUtils2.dp2px(barHeight));
        freeRect = new RectF(width * endRatio, 0, width, ScreenUtils2.dp2px(barHeight));

        canvas.drawRect(usedRect, usedPaint);
        canvas.drawRect(warningRect, warningPaint);
        canvas.drawRect(freeRect, freePaint);

    }

    private void initPaints() {
        usedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        usedPaint.setStyle(Paint.Style.FILL);
        usedPaint.setColor(Color.parseColor("#67B26D"));

        warningPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        warningPaint.setStyle(Paint.Style.FILL);
        warningPaint.setColor(Color.parseColor("#EAC35E"));

        freePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        freePaint.setStyle(Paint.Style.FILL);
        freePaint.setColor(Color.parseColor("#E1E1E1"));
    }

    /**
     * Only stores the boundaries; they take effect on the next onDraw.
     */
    public void setRatios(float used, float warning) {
        this.startRatio = used;
        this.endRatio = warning;

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBars(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Paints are created once, here, which relies on measure running before the first draw.
        if (usedPaint == null) {
            initPaints();
        }
    }
}
