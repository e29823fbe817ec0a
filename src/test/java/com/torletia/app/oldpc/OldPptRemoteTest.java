package com.torletia.app.oldpc;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.torletia.app.R;
import com.torletia.app.signala.SignalaManager;
import com.torletia.app.ui.MyPPTViewActivity;
import com.torletia.app.ui.newui.upclass.UPMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 23b: the home screen finds the PC its teacher is signed in on, connects to it by itself, learns of the PPT
 * shown there, and the PPT tool opens the PPT remote for that file.
 */
@RunWith(RobolectricTestRunner.class)
public class OldPptRemoteTest extends OldPcHost {

    @Test
    public void pptToolOpensTheRemoteForThePptOnThePc() throws Exception {
        pc.signedIn(USER_ID, NICKNAME);
        pc.openPpt("ppt-7", "D:\\lessons\\week7.pptx", 12);
        UPMainActivity home = start(UPMainActivity.class).get();
        wifiUp();

        await("the PPT on the PC", 40000, () -> SignalaManager.ControlDatas != null && SignalaManager.ControlDatas.size() == 1);
        RecyclerView tools = home.findViewById(R.id.installed_rv);
        row(tools, "PPT助手").performClick();

        Intent remote = nextStarted(home, MyPPTViewActivity.class);
        assertEquals("D:\\lessons\\week7.pptx", remote.getStringExtra("path"));
    }
}
