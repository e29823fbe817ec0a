package com.torletia.app.ui.classassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torletia.app.ClassroomHost;
import com.torletia.app.device.ShadowDisplayTextureView;
import com.torletia.app.device.ShadowVideoCodec;
import com.torletia.app.widget.ExitDialog;
import com.torletia.commonlib.widget.ConfirmDialog;
import com.torletia.starET.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.connection.ControlStreamClient;

/** Job 19: remote control of the PC with a live view of its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowVideoCodec.class, ShadowDisplayTextureView.class})
public class RemoteControlTest extends ClassroomHost {

    @Test
    public void liveViewTapClicksOnThePcAndLeavingStopsTheControl() {
        ActivityController<RemoteControlActivity> screen = start(RemoteControlActivity.class);
        RemoteControlActivity remote = screen.get();
        TextureView view = liveView(remote);

        // The PC's screen arrives and is decoded.
        await("the PC's pictures in the decoder", 20000, () -> ShadowVideoCodec.shownPictures() >= 3);
        awaitFitted(remote);
        assertEquals("control", control.operateType);
        assertEquals("start", control.events.get(0));

        // A tap a quarter into the picture clicks a quarter into the PC's screen.
        AbsoluteLayout.LayoutParams shown = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
        tap(view, shown.width / 4f, shown.height / 4f);
        await("the click at the PC", 10000, () -> control.events.contains("left up 320,180"));
        assertTrue(control.events.indexOf("left down 320,180") < control.events.indexOf("left up 320,180"));

        // Leaving asks first; yes ends the control at the PC.
        remote.findViewById(R.id.back_iv).performClick();
        idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog && exit.isShowing());
        exit.findViewById(R.id.dialog_yes).performClick();
        assertTrue(remote.isFinishing());
        screen.pause().stop().destroy();
        await("the stop at the PC", 10000, () -> control.events.contains("stop"));
    }

    @Test
    public void aTapOnTheZoomedViewMapsToThePartOfThePcScreenShown() {
        RemoteControlActivity remote = start(RemoteControlActivity.class).get();
        TextureView view = liveView(remote);
        awaitFitted(remote);
        AbsoluteLayout.LayoutParams fitted = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
        float w = fitted.width;
        float h = fitted.height;

        // Two fingers spread from 40 to 80 px apart around the middle: the view is zoomed twice.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w / 2 - 20, h / 2, 0));
        view.dispatchTouchEvent(twoFingers(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), w / 2, h / 2, 20));
        view.dispatchTouchEvent(twoFingers(t, t + 30, MotionEvent.ACTION_MOVE, w / 2, h / 2, 40));
        view.dispatchTouchEvent(twoFingers(t, t + 40, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), w / 2, h / 2, 40));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, w / 2 - 40, h / 2, 0));
        AbsoluteLayout.LayoutParams zoomed = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
        assertEquals(2 * w, zoomed.width, 2);
        assertEquals(-w / 2, zoomed.x, 2);

        // The view's middle now sits at the screen's top-left corner and shows a quarter into the
        // PC's screen: a tap there clicks at 320,180 of 1280x720.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        tap(view, zoomed.width / 4f, zoomed.height / 4f);
        await("the click at the PC", 10000, () -> control.events.contains("left up 320,180"));
        assertTrue(control.events.contains("left down 320,180"));
    }

    @Test
    public void aStopFromThePcEndsTheScreen() throws Exception {
        RemoteControlActivity remote = sessionEndedByThePc();
        assertFalse(ControlStreamClient.getInstance().isConnected());
        View exit = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出");
        exit.performClick();
        assertTrue(remote.isFinishing());
    }

    @Test
    public void afterAStopFromThePcReconnectingShowsThePcScreenAgain() throws Exception {
        RemoteControlActivity remote = sessionEndedByThePc();
        int shown = ShadowVideoCodec.shownPictures();

        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重新连接").performClick();
        await("the new session's start at the PC", 10000, () -> control.events.lastIndexOf("start") > control.events.indexOf("end"));
        await("the PC's new pictures in the decoder", 20000, () -> ShadowVideoCodec.shownPictures() >= shown + 3);
        assertFalse(remote.isFinishing());
    }

    /** The screen after the PC has shown pictures and then ended the session. */
    private RemoteControlActivity sessionEndedByThePc() throws Exception {
        RemoteControlActivity remote = start(RemoteControlActivity.class).get();
        liveView(remote);
        await("the PC's pictures in the decoder", 20000, () -> ShadowVideoCodec.shownPictures() >= 1);
        control.end();
        await("the end of the session on the phone", 10000, () -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return remote;
    }

    private static TextureView liveView(RemoteControlActivity remote) {
        return (TextureView) ((ViewGroup) remote.findViewById(R.id.container)).getChildAt(0);
    }

    /** The decoder has reported the picture's size and the view is fitted to it. */
    private static void awaitFitted(RemoteControlActivity remote) {
        View container = remote.findViewById(R.id.container);
        await("the view fitted to the picture", 20000, () ->
                ((RelativeLayout.LayoutParams) container.getLayoutParams()).getRule(RelativeLayout.CENTER_IN_PARENT) != 0);
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Two fingers level with each other, each half apart from (cx, cy). */
    private static MotionEvent twoFingers(long down, long time, int action, float cx, float cy, float half) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[0].id = 0;
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = cx - half;
        coords[0].y = cy;
        coords[1].x = cx + half;
        coords[1].y = cy;
        return MotionEvent.obtain(down, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
