package com.torletia.www.whiteboardlibrary.com.pgp.client;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The whiteboard's drawing surface. The board draws each frame through getHolder(); whenever the
 * surface is (re)created or resized it shows the board bitmap given with setBmp.
 */
public class DrawableView extends SurfaceView implements SurfaceHolder.Callback {
    private Bitmap bmp;

    public DrawableView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setBmp(Bitmap bmp) {
        this.bmp = bmp;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        drawBmp(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        drawBmp(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    private void drawBmp(SurfaceHolder holder) {
        if (bmp == null) {
            return;
        }
        Canvas canvas = holder.lockCanvas();
        if (canvas != null) {
            canvas.drawBitmap(bmp, 0, 0, null);
            holder.unlockCanvasAndPost(canvas);
        }
    }
}
