package com.torletia.app.oldpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.torletia.app.Constant;
import com.torletia.app.R;
import com.torletia.app.signala.SignalaManager;
import com.torletia.app.ui.MyPPTViewActivity;
import com.torletia.app.ui.newui.upclass.UPMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.concurrent.atomic.AtomicReference;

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

    /** A phone without Bluetooth: finding the teacher's PC must not crash the app. */
    @Test
    public void homeWithoutBluetoothSurvivesFindingThePc() throws Exception {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        try {
            pc.signedIn(USER_ID, NICKNAME);
            start(UPMainActivity.class);
            wifiUp();

            await("the PC found", 40000, () -> crash.get() != null || Constant.list != null && !Constant.list.isEmpty());
            Thread.sleep(6000); // the search round hands over its complete list 5 s after it began
            idle();
            assertNull(crash.get());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
