package com.torletia.app.ui.newui.whitebroad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.torletia.app.ScreensHost;
import com.torletia.app.R;
import com.torletia.app.database.ResourceDataBase;
import com.torletia.app.model.Resource;
import com.torletia.www.whiteboardlibrary.com.pgp.client.model.Stroke;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Job 25: two strokes drawn on a new whiteboard are saved under a title as a .wb file with a
 * thumbnail, stored as a whiteboard resource (type 3), and the board opened from that resource
 * shows the same strokes again.
 */
@RunWith(RobolectricTestRunner.class)
public class WhiteBoardActivityTest extends ScreensHost {

    @Before
    public void startOnFirstPage() {
        WhiteBoardActivity.currentPagePosition = 0;
    }

    /** A finger stroke on the board through down, one move with two samples, and up. */
    static void draw(View board, float... xy) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0);
        MotionEvent move = MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, xy[2], xy[3], 0);
        move.addBatch(t + 20, xy[4], xy[5], 1, 1, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, xy[6], xy[7], 0);
        for (MotionEvent event : new MotionEvent[]{down, move, up}) {
            board.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    static void pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void drawnBoardIsSavedListedAndOpenedAgain() {
        WhiteBoardActivity board = start(WhiteBoardActivity.class, new Intent(RuntimeEnvironment.getApplication(), WhiteBoardActivity.class));
        View drawArea = board.findViewById(R.id.drawWrap);
        draw(drawArea, 100, 100, 150, 120, 200, 180, 260, 200);
        draw(drawArea, 300, 400, 320, 420, 340, 460, 360, 480);

        shadowOf(board).clickMenuItem(R.id.action_save);
        Dialog titleDialog = ShadowDialog.getLatestDialog();
        ((EditText) titleDialog.findViewById(R.id.title_et)).setText("板书");
        titleDialog.findViewById(R.id.sure_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(board.isFinishing());

        List<Resource> listed = ResourceDataBase.getLocalNoteData("u1");
        assertEquals(1, listed.size());
        Resource saved = listed.get(0);
        assertEquals(3, saved.getResourceType());
        assertEquals("板书", saved.getTitle());
        assertTrue(saved.getPath().endsWith(".wb") && new File(saved.getPath()).length() > 0);
        assertTrue(new File(saved.getThumbnailPath()).length() > 0);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), WhiteBoardActivity.class);
        open.putExtra("resource", saved);
        WhiteBoardActivity reopened = start(WhiteBoardActivity.class, open);
        // The file is read by an AsyncTask; its result comes back on the main looper.
        for (int i = 0; i < 1000 && reopened.originstrokes.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            pause();
        }
        List<Stroke> strokes = reopened.originstrokes;
        assertEquals(2, strokes.size());
        assertEquals(Arrays.asList(100f, 100f, 150f, 120f, 200f, 180f, 260f, 200f), strokes.get(0).getPath());
        assertEquals(Arrays.asList(300f, 400f, 320f, 420f, 340f, 460f, 360f, 480f), strokes.get(1).getPath());
        assertEquals("#ff000000", strokes.get(1).getColor());
        assertEquals(3, (int) strokes.get(1).getThinkness());
    }

    /** A new board opened after another board was left on its third page is drawn on and saved with Back. */
    @Test
    public void newBoardAfterAThirdPageIsSavedWithBack() {
        WhiteBoardActivity.currentPagePosition = 2;
        WhiteBoardActivity board = start(WhiteBoardActivity.class, new Intent(RuntimeEnvironment.getApplication(), WhiteBoardActivity.class));
        draw(board.findViewById(R.id.drawWrap), 100, 100, 150, 120, 200, 180, 260, 200);

        board.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog titleDialog = ShadowDialog.getLatestDialog();
        ((EditText) titleDialog.findViewById(R.id.title_et)).setText("板书");
        titleDialog.findViewById(R.id.sure_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(board.isFinishing());
        assertEquals(1, ResourceDataBase.getLocalNoteData("u1").size());
    }
}
