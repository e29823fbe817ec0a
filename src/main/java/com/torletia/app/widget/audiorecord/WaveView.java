package com.torletia.app.widget.audiorecord;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A sound wave across the view that moves while playback runs (stopOrStart(true)) and stands still
 * otherwise.
 */
public class WaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean running;
    private float phase;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (running) {
                phase += 0.3f;
                invalidate();
                postDelayed(this, 40);
            }
        }
    };

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(0xff3f9ae8);
    }

    public void stopOrStart(boolean start) {
        if (start == running) {
            return;
        }
        running = start;
        removeCallbacks(tick);
        if (start) {
            post(tick);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        float mid = getHeight() / 2f;
        float amplitude = running ? getHeight() / 3f : getHeight() / 12f;
        path.reset();
        for (int x = 0; x <= w; x += 4) {
            float y = mid + amplitude * (float) Math.sin(x * 4 * Math.PI / Math.max(w, 1) + phase);
            if (x == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
    }
}
