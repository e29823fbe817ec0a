package com.torletia.app.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.torletia.app.model.Point;
import com.torletia.app.model.Stroke;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The slide is fitted into the note view and centred; each stroke carries the slide's box (left,
 * top, width, height in view pixels) with its view points, so the PC maps the points onto its slide.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawViewTest {

    static void touch(DrawView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void strokePointsAreScaledToTheSlide() {
        DrawView view = new DrawView(RuntimeEnvironment.getApplication(), Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888));
        view.layout(0, 0, 800, 800);
        view.draw(new Canvas(Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888)));
        view.setCandraw(true);
        List<Stroke> sent = new ArrayList<>();
        view.setStrokeCompleteListenner(sent::add);

        // A touch above the slide (in the black band) starts no stroke.
        touch(view, MotionEvent.ACTION_DOWN, 400, 100);
        touch(view, MotionEvent.ACTION_MOVE, 410, 110);
        touch(view, MotionEvent.ACTION_MOVE, 420, 120);
        touch(view, MotionEvent.ACTION_UP, 420, 120);
        assertEquals(0, sent.size());

        touch(view, MotionEvent.ACTION_DOWN, 400, 400);
        touch(view, MotionEvent.ACTION_MOVE, 500, 450);
        touch(view, MotionEvent.ACTION_MOVE, 600, 500);
        touch(view, MotionEvent.ACTION_UP, 600, 500);
        assertEquals(1, sent.size());
        Stroke stroke = sent.get(0);
        assertEquals(3, stroke.getPoints().size());
        // 1000x500 fitted into 800x800: 800x400, 200 px down.
        float[] box = stroke.getRect();
        assertEquals(0, box[0], 1);
        assertEquals(200, box[1], 1);
        assertEquals(800, box[2], 1);
        assertEquals(400, box[3], 1);
        // The first point is the slide's centre, the last 3/4 across and 3/4 down.
        Point first = (Point) stroke.getPoints().get(0);
        Point last = (Point) stroke.getPoints().get(2);
        assertEquals(500, (first.getX() - box[0]) / box[2] * 1000, 3);
        assertEquals(250, (first.getY() - box[1]) / box[3] * 500, 3);
        assertEquals(750, (last.getX() - box[0]) / box[2] * 1000, 3);
        assertEquals(375, (last.getY() - box[1]) / box[3] * 500, 3);
    }
}
