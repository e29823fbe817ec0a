package com.torletia.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torletia.app.ClassroomHost;
import com.torletia.app.database.PageDetailDao;
import com.torletia.app.model.DataCenterManager;
import com.torletia.app.widget.DrawView;
import com.torletia.starET.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import standin.pc.PcPpt;

/**
 * Job 24: ink drawn on the current slide goes to the PC in slide pixels, undo takes the last stroke
 * back, the page buttons move the PC's show, and leaving ends the PC's pen mode.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideNoteTest extends ClassroomHost {

    @After
    public void forgetPages() {
        PageDetailDao.clear();
    }

    /** A drag from (x1, y1) to (x2, y2) in four moves. */
    static void stroke(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** The PPT remote on the PC's first presentation, once its four slides are loaded. */
    private MyPPTViewActivity openSlides(PcPpt.Presentation physics) {
        await("the PC's presentations", 20000, () -> DataCenterManager.getInstance().getControlDataArrayList().size() == 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPPTViewActivity.class);
        intent.putExtra("path", physics.filePath);
        MyPPTViewActivity remote = start(MyPPTViewActivity.class, intent).get();
        await("the slides", 20000, () -> PageDetailDao.queryPageDetails(physics.md5).size() == 4);
        return remote;
    }

    @Test
    public void inkOnTheSlideReachesThePc() {
        PcPpt.Presentation physics = PcPpt.of(pc).presentations.get(0);
        MyPPTViewActivity remote = openSlides(physics);

        // The pen button opens the current slide for annotation.
        remote.findViewById(R.id.paint_iv).performClick();
        Intent annotate = shadowOf(remote).getNextStartedActivity();
        assertEquals(NoteActivity.class.getName(), annotate.getComponent().getClassName());
        ActivityController<NoteActivity> controller = start(NoteActivity.class, annotate);
        NoteActivity note = controller.get();
        View window = note.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));

        // The slide is fitted into the drawing area and centred.
        DrawView drawView = (DrawView) ((FrameLayout) note.findViewById(R.id.iv)).getChildAt(0);
        Bitmap slide = BitmapFactory.decodeFile(PageDetailDao.findPageDetail(physics.md5, 1).getThumbnailPath());
        float scale = Math.min((float) drawView.getWidth() / slide.getWidth(), (float) drawView.getHeight() / slide.getHeight());
        float w = slide.getWidth() * scale;
        float h = slide.getHeight() * scale;
        float cx = drawView.getWidth() / 2f;
        float cy = drawView.getHeight() / 2f;
        View area = note.findViewById(R.id.iv2);
        // From the slide's centre to 3/4 across and down, then a short one in the upper left quarter.
        stroke(area, cx, cy, cx + w / 4, cy + h / 4);
        stroke(area, cx - w / 4, cy - h / 4, cx - w / 8, cy - h / 8);
        await("two strokes on page 1", 20000, () -> physics.ink(1).size() == 2);
        assertTrue(physics.noteMode);
        PcPpt.Ink first = physics.ink(1).get(0);
        assertEquals(5, first.points.size());
        assertEquals(480, first.points.get(0)[0], 3);
        assertEquals(270, first.points.get(0)[1], 3);
        assertEquals(720, first.points.get(4)[0], 3);
        assertEquals(405, first.points.get(4)[1], 3);

        // Undo takes the last stroke back on the PC too.
        note.findViewById(R.id.undo_stroke).performClick();
        await("one stroke left", 20000, () -> physics.ink(1).size() == 1);
        assertEquals(first.id, physics.ink(1).get(0).id);

        // The page buttons move the PC's show; the slide shown follows.
        note.findViewById(R.id.right).performClick();
        await("page 2", 20000, () -> physics.pageIndex == 2 && "2".equals(((TextView) note.findViewById(R.id.index)).getText().toString()));

        // Leaving ends the pen mode on the PC.
        note.findViewById(R.id.exit_note).performClick();
        assertTrue(note.isFinishing());
        controller.pause().stop().destroy();
        await("the PC's pen off", 20000, () -> !physics.noteMode);
    }

    @Test
    public void penOnTheLastSlideOpensIt() {
        PcPpt.Presentation physics = PcPpt.of(pc).presentations.get(0);
        MyPPTViewActivity remote = openSlides(physics);
        RecyclerView strip = remote.findViewById(R.id.rv_thumbnail);
        strip.scrollToPosition(3);
        idle();
        strip.findViewHolderForAdapterPosition(3).itemView.performClick();
        await("the PC on page 4", 20000, () -> physics.pageIndex == 4
                && "第4张幻灯片,共4张".equals(((TextView) remote.findViewById(R.id.pagedetail)).getText().toString()));

        remote.findViewById(R.id.paint_iv).performClick();
        Intent annotate = shadowOf(remote).getNextStartedActivity();
        assertEquals(NoteActivity.class.getName(), annotate.getComponent().getClassName());
        assertEquals("4", annotate.getStringExtra("PageIndex"));
    }
}
