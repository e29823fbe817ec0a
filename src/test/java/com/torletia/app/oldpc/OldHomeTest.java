package com.torletia.app.oldpc;

import static org.junit.Assert.assertNotNull;

import androidx.recyclerview.widget.RecyclerView;

import com.torletia.app.R;
import com.torletia.app.ui.newui.upclass.UPMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
