package com.torletia.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.torletia.app.ClassroomHost;
import com.torletia.app.database.PageDetailDao;
import com.torletia.app.model.Account;
import com.torletia.app.model.DataCenterManager;
import com.torletia.app.model.NewPptPageDetail;
import com.torletia.app.utils.PptThumbnailSaver;
import com.torletia.starET.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;
import java.util.Base64;

import standin.pc.PcPpt;

/**
 * Job 23: the PPT remote on the presentations open on the classroom PC (two of them, so tool 4 opens
 * the list): slide pictures and notes fetched page by page and kept, next, previous and a tapped
 * page moving the PC's show, the screen following the PC's index.
 */
@RunWith(RobolectricTestRunner.class)
public class PptRemoteTest extends ClassroomHost {
    PcPpt ppt;
    PcPpt.Presentation physics;

    @Before
    public void presentationsOpenOnThePc() {
        ppt = PcPpt.of(pc);
        physics = ppt.presentations.get(0);
        // Once matched, the phone asks the PC for its presentations.
        await("the PC's presentations", 20000, () -> DataCenterManager.getInstance().getControlDataArrayList().size() == 2);
    }

    @After
    public void forgetPages() {
        PageDetailDao.clear();
    }

    /** The pages of p stored with their picture on disk. */
    static int stored(PcPpt.Presentation p) {
        int count = 0;
        for (NewPptPageDetail detail : PageDetailDao.queryPageDetails(p.md5)) {
            if (detail.getThumbnailPath() != null && new File(detail.getThumbnailPath()).exists()) {
                count++;
            }
        }
        return count;
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static void touch(View view, long down, long time, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(down, time, action, x, y, 0));
    }

    @Test
    public void remoteShowsTheSlidesAndMovesThePcsShow() {
        // Tool 4 with several presentations open lists them, each with the picture of its current page.
        ControlListActivity list = start(ControlListActivity.class).get();
        RecyclerView rows = list.findViewById(R.id.control_list);
        assertEquals(2, rows.getAdapter().getItemCount());
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("牛顿第一定律.pptx", text(first.findViewById(R.id.title)));
        assertEquals("当前页: 1页  总共: 4页", text(first.findViewById(R.id.count)));
        assertEquals("古诗两首.pptx", text(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title)));
        await("the current pages' pictures", 20000, () -> stored(physics) == 1 && stored(ppt.presentations.get(1)) == 1);

        // Opening one fetches the other pages' pictures and notes from the PC and keeps them.
        first.performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(MyPPTViewActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<MyPPTViewActivity> remote = start(MyPPTViewActivity.class, opened);
        await("every page", 20000, () -> stored(physics) == 4
                && remote.get().findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals("导入：推车停下的原因？", text(remote.get().findViewById(R.id.expandable_text)));
        assertEquals("第1张幻灯片,共4张", text(remote.get().findViewById(R.id.pagedetail)));
        RecyclerView strip = remote.get().findViewById(R.id.rv_thumbnail);
        assertEquals(4, strip.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.loadiv).getVisibility());
        remote.pause().stop().destroy();

        // The next opening takes them from the database.
        int sent = ppt.detailsSent.size();
        MyPPTViewActivity screen = start(MyPPTViewActivity.class, opened).get();
        assertEquals(View.GONE, screen.findViewById(R.id.progress).getVisibility());
        ViewPager2 pager = screen.findViewById(R.id.vp);
        View overlay = screen.findViewById(R.id.vb);

        // A tap on the slide steps the show on; the screen follows the PC's page.
        long t = SystemClock.uptimeMillis();
        touch(overlay, t, t, MotionEvent.ACTION_DOWN, 200, 60);
        touch(overlay, t, t + 50, MotionEvent.ACTION_UP, 200, 60);
        await("the PC on page 2", 20000, () -> physics.pageIndex == 2 && pager.getCurrentItem() == 1);
        assertEquals("第2张幻灯片,共4张", text(screen.findViewById(R.id.pagedetail)));
        assertEquals("斜面越光滑，小球滚得越远。\n提问：没有摩擦会怎样？", text(screen.findViewById(R.id.expandable_text)));

        // A swipe to the right steps back.
        t = SystemClock.uptimeMillis();
        touch(overlay, t, t, MotionEvent.ACTION_DOWN, 100, 60);
        touch(overlay, t, t + 20, MotionEvent.ACTION_MOVE, 200, 60);
        touch(overlay, t, t + 40, MotionEvent.ACTION_UP, 200, 60);
        await("the PC back on page 1", 20000, () -> physics.pageIndex == 1 && pager.getCurrentItem() == 0);

        // Tapping a page's picture in the strip shows that page on the PC.
        strip = screen.findViewById(R.id.rv_thumbnail);
        strip.scrollToPosition(3);
        idle();
        strip.findViewHolderForAdapterPosition(3).itemView.performClick();
        await("the PC on page 4", 20000, () -> physics.pageIndex == 4 && pager.getCurrentItem() == 3);
        assertEquals("暂无备注", text(screen.findViewById(R.id.expandable_text)));
        assertEquals(sent, ppt.detailsSent.size());
    }

    @Test
    public void onlyPagesNotStoredWithTheirPictureAreFetched() throws Exception {
        // Pages 1, 2 and 4 were kept from an earlier opening, but page 2's picture is gone since.
        String folder = Account.getCurrent().getPPtPath() + physics.md5;
        String picture = Base64.getEncoder().encodeToString("jpeg".getBytes("UTF-8"));
        for (int page : new int[]{1, 2, 4}) {
            NewPptPageDetail detail = new NewPptPageDetail();
            detail.setPageindex(page);
            detail.setMd5(physics.md5);
            detail.setNotes(physics.notes[page - 1]);
            PptThumbnailSaver.saveThumbnail(folder, detail, picture);
            detail.save();
        }
        assertTrue(new File(PageDetailDao.findPageDetail(physics.md5, 2).getThumbnailPath()).delete());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPPTViewActivity.class);
        intent.putExtra("path", physics.filePath);
        MyPPTViewActivity screen = start(MyPPTViewActivity.class, intent).get();
        await("pages 2 and 3", 20000, () -> stored(physics) == 4
                && screen.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals(Arrays.asList(physics.filePath + "#2", physics.filePath + "#3"), ppt.detailsSent);
    }
}
