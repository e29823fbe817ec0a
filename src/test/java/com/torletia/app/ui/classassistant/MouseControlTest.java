package com.torletia.app.ui.classassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.torletia.app.ClassroomHost;
import com.torletia.app.widget.MousePanelView;
import com.torletia.starET.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import app.connection.ControlStreamClient;

/** Job 18: the phone as the PC's touchpad. */
@RunWith(RobolectricTestRunner.class)
public class MouseControlTest extends ClassroomHost {

    @Test
    public void touchpadMovesClicksAndScrollsOnThePc() {
        MouseControlActivity touchpad = openTouchpad();
        assertEquals("mouse", control.operateType);
        MousePanelView pad = touchpad.findViewById(R.id.mouse_panel);

        // A one-finger drag of 50 x 30 px moves the pointer by the drag over the sensitivity (59000).
        long t = SystemClock.uptimeMillis();
        touch(pad, t, t, MotionEvent.ACTION_DOWN, 100, 100);
        touch(pad, t, t + 20, MotionEvent.ACTION_MOVE, 150, 130);
        later(250);
        touch(pad, t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 150, 130);

        // A tap clicks the left button once it is clear no drag follows.
        t = SystemClock.uptimeMillis();
        touch(pad, t, t, MotionEvent.ACTION_DOWN, 200, 200);
        touch(pad, t, t + 60, MotionEvent.ACTION_UP, 200, 200);
        later(250);

        // At the highest sensitivity but one (10) too, a two-finger drag of 100 px upward scrolls by -100.
        ((SeekBar) touchpad.findViewById(R.id.sensitivity_sb)).setProgress(99990);
        scrollUp100(pad);

        String move = "pad move " + (50f / 59000) + "," + (30f / 59000);
        await("the pad's gestures at the PC", 10000, () -> control.events.contains("pad wheel -100"));
        assertEquals(move, control.events.get(0));
        assertEquals("pad buttons 100", control.events.get(1));
        assertEquals("pad buttons 000", control.events.get(2));
        assertTrue(control.events.contains("pad wheel -100"));
        assertFalse(control.events.subList(3, control.events.size()).contains("pad buttons 100"));
    }

    @Test
    public void quickDoubleTapDoubleClicksOnThePc() {
        MouseControlActivity touchpad = openTouchpad();
        MousePanelView pad = touchpad.findViewById(R.id.mouse_panel);

        // Two taps 120 ms apart on the same spot: one double click, and no single clicks after it.
        long t = SystemClock.uptimeMillis();
        touch(pad, t, t, MotionEvent.ACTION_DOWN, 200, 200);
        touch(pad, t, t + 60, MotionEvent.ACTION_UP, 200, 200);
        touch(pad, t + 120, t + 120, MotionEvent.ACTION_DOWN, 205, 200);
        touch(pad, t + 120, t + 180, MotionEvent.ACTION_UP, 205, 200);
        later(250);
        // A drag afterwards marks the end of what the taps sent.
        t = SystemClock.uptimeMillis();
        touch(pad, t, t, MotionEvent.ACTION_DOWN, 100, 100);
        touch(pad, t, t + 20, MotionEvent.ACTION_MOVE, 150, 130);
        later(250);
        touch(pad, t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 150, 130);

        String move = "pad move " + (50f / 59000) + "," + (30f / 59000);
        await("the drag at the PC", 10000, () -> control.events.contains(move));
        assertEquals(Arrays.asList("pad buttons 100", "pad buttons 000", "pad buttons 100",
                "pad buttons 000", move), control.events);
    }

    @Test
    public void quickDragClicksNothing() {
        MouseControlActivity touchpad = openTouchpad();
        MousePanelView pad = touchpad.findViewById(R.id.mouse_panel);

        // A drag lifted 60 ms after touching down only moves the pointer.
        long t = SystemClock.uptimeMillis();
        touch(pad, t, t, MotionEvent.ACTION_DOWN, 100, 100);
        touch(pad, t, t + 20, MotionEvent.ACTION_MOVE, 150, 130);
        touch(pad, t, t + 60, MotionEvent.ACTION_UP, 150, 130);
        later(250);
        // A two-finger scroll afterwards marks the end of what the drag sent.
        scrollUp100(pad);

        await("the scroll at the PC", 10000, () -> control.events.contains("pad wheel -100"));
        assertFalse(control.events.contains("pad buttons 100"));
    }

    @Test
    public void twoFingerDragScrollsThePcAtTheStartSensitivity() {
        MouseControlActivity touchpad = openTouchpad();
        MousePanelView pad = touchpad.findViewById(R.id.mouse_panel);

        // The sensitivity the screen starts at (59000): a two-finger drag of 100 px upward scrolls by -100.
        scrollUp100(pad);

        await("the scroll at the PC", 10000, () -> !control.events.isEmpty());
        assertEquals(Arrays.asList("pad wheel -100"), control.events);
    }

    /** The touchpad screen once the PC has opened the session (the spinner stays until then). */
    private MouseControlActivity openTouchpad() {
        MouseControlActivity touchpad = start(MouseControlActivity.class).get();
        await("the touchpad session", 20000, () -> ControlStreamClient.getInstance().isConnected()
                && !ShadowDialog.getLatestDialog().isShowing());
        return touchpad;
    }

    /** A two-finger drag of 100 px upward. */
    private static void scrollUp100(View pad) {
        long t = SystemClock.uptimeMillis();
        touch(pad, t, t, MotionEvent.ACTION_DOWN, 100, 300);
        twoFingers(pad, t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 300);
        twoFingers(pad, t, t + 30, MotionEvent.ACTION_MOVE, 200, 200);
        later(250);
        touch(pad, t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 200);
    }

    private static void touch(View view, long down, long time, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(down, time, action, x, y, 0));
    }

    /** The first finger at (100, y), the second at (x2, y). */
    private static void twoFingers(View view, long down, long time, int action, float x2, float y) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[0].id = 0;
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 100;
        coords[0].y = y;
        coords[1].x = x2;
        coords[1].y = y;
        view.dispatchTouchEvent(MotionEvent.obtain(down, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
