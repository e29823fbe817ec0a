package com.torletia.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class ProgressView extends View {
    private Paint paint;
    int viewWidth;
    private float progress;

    public ProgressView(Context context) {
        super(context);
        initPaint();
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The width is read here on each draw, so the bar always scales by the current size.
        viewWidth = this.getMeasuredWidth();
        paint.setAntiAlias(true);//抗锯齿
        paint.setColor(Color.RED);//颜色
        paint.setStyle(Paint.Style.FILL);
//            笔画宽度
        paint.setStrokeWidth(1);
        RectF oval = new RectF(0, 0, progress / (float) 15000 * viewWidth, getHeight());
        canvas.drawRect(oval, paint);
    }

    //    设置进度
    public void setProgress(float progress) {
        // Stores a value out of 15000; onDraw maps it to pixels: 7500 on a 400 px view gives
        // 200 px. Values above 15000 go past the view's width.
        this.progress = progress;
        invalidate();
    }
}
