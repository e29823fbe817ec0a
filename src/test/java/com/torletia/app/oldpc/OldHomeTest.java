package com.torletia.app.oldpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import com.torletia.app.R;
import com.torletia.app.ui.edit.NoteResourceEditActivity;
import com.torletia.app.ui.newui.NewAudioRecordActivity;
import com.torletia.app.ui.newui.mediarecorder.NewMyMediaRecordRecordActivity;
import com.torletia.app.ui.newui.upclass.UPMainActivity;
import com.torletia.app.ui.newui.whitebroad.WhiteBoardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older home screen, started by intent, shows the tools of the signed-in teacher's cloud. */
@RunWith(RobolectricTestRunner.class)
public class OldHomeTest extends OldPcHost {

    @Test
    public void homeShowsItsTools() throws Exception {
        UPMainActivity home = start(UPMainActivity.class).get();
        RecyclerView tools = home.findViewById(R.id.installed_rv);
        await("the tools", 10000, () -> row(tools, "触控板") != null);
        for (String tool : new String[]{"投屏", "远程控制", "拍照上传", "PPT助手"}) {
            assertNotNull(tool, row(tools, tool));
        }
    }

    /** The tool of that name in the dialog 新建 opens. */
    static void newTool(UPMainActivity home, String name) {
        home.findViewById(R.id.new_rb).performClick();
        Dialog tools = ShadowDialog.getLatestDialog();
        row(tools.findViewById(R.id.note_tool_rv), name).performClick();
        idle();
        assertFalse(tools.isShowing());
    }

    @Test
    public void newOpensTheNoteTools() throws Exception {
        UPMainActivity home = start(UPMainActivity.class).get();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the Bluetooth request of the start
        }
        String[] names = {"文本", "录音", "白板", "录像"};
        Class<?>[] screens = {NoteResourceEditActivity.class, NewAudioRecordActivity.class, WhiteBoardActivity.class,
                NewMyMediaRecordRecordActivity.class};
        for (int i = 0; i < names.length; i++) {
            newTool(home, names[i]);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        newTool(home, "链接");
        AlertDialog link = (AlertDialog) ShadowDialog.getLatestDialog();
        link.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("请输入链接", ShadowToast.getTextOfLatestToast());
        assertTrue(link.isShowing());
    }
}
