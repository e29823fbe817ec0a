/*
 * Draws a small round button whose look is chosen by mode and whose geometry is all derived from
 * size in the three-argument constructor. Mode 1 paints a light translucent disc with a black
 * return arrow: a stroked line that bends through a half-circle arc, plus a filled triangular
 * head. Mode 2 paints a white disc with a green, outlined check mark. Any other mode draws
 * nothing, and onMeasure always reports size by size.
 */
package com.torletia.app.ui.newui.mediarecorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

public class TypeButton extends View {

    private int mode;

    private int size;

    private float centerX;

    private float centerY;

    private float radius;

    private float arrowSize;

    private float strokeWidth;

    private RectF bounds;

    private Paint paint;

    private Path path;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With size 240 (arrowSize 20, centre 120,120), the stroke runs from about (117,140) to
        // (140,140), along the arc from (140,140) through (160,120) to (140,100), then to
        // (100,100). The head is the triangle (100,90), (100,~111), (88,100).
        if (mode == 1) {
            paint.setAntiAlias(true);
            paint.setColor(0xeedcdcdc);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerX, centerY, radius, paint);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);

            path.moveTo(centerX - arrowSize / 7, centerY + arrowSize);
            path.lineTo(centerX + arrowSize, centerY + arrowSize);
            // The arc starts at 90 degrees, the bottom of bounds, which is exactly where the
            // previous line ended. It sweeps -180 degrees, counter-clockwise through the right
            // edge, to the top of bounds.
            path.arcTo(bounds, 90, -180);
            path.lineTo(centerX - arrowSize, centerY - arrowSize);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            // Clears the stroked line so the filled arrowhead below is not filled along with it.
            path.reset();
            path.moveTo(centerX - arrowSize, (float) (centerY - arrowSize * 1.5));
            path.lineTo(centerX - arrowSize, (float) (centerY - arrowSize / 2.3));
            path.lineTo((float) (centerX - arrowSize * 1.6), centerY - arrowSize);
            path.close();
            canvas.drawPath(path, paint);
        }

        if (mode == 2) {
            paint.setAntiAlias(true);
            paint.setColor(0xffffffff);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerX, centerY, radius, paint);
            paint.setAntiAlias(true);

            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xff00cc00);
            paint.setStrokeWidth(strokeWidth);

            // Points scale with size; at 240 they are (80,120), (~109,~151), (180,~92) and
            // (~109,~146). Closing back to the start gives a thin outlined check rather than a
            // single line.
            path.moveTo(centerX - size / 6.0f, centerY);
            path.lineTo(centerX - size / 21.2f, centerY + size / 7.7f);
            path.lineTo(centerX + size / 4f, centerY - size / 8.5f);
            path.lineTo(centerX - size / 21.2f, centerY + size / 9.4f);
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's measure specs, so the view is always the square given to the
        // constructor.
        setMeasuredDimension(size, size);
    }

    public TypeButton(Context context) {
        super(context);
    }

    /**
     * Everything onDraw needs is set here. The centre is the middle of the square, the stroke
     * width is size/50 and arrowSize is size/12. Bounds is a 2*arrowSize square just right of
     * centre that holds the arrow's arc.
     */
    public TypeButton(Context context, int mode, int size) {
        super(context);
        this.mode = mode;
        this.size = size;
        radius = size / 2.0f;
        centerX = radius;
        centerY = centerX;
        paint = new Paint();
        path = new Path();
        strokeWidth = size / 50.0f;
        arrowSize = this.size / 12.0f;
        bounds = new RectF(centerX, centerY - arrowSize, centerX + arrowSize * 2, centerY + arrowSize);
    }

}
