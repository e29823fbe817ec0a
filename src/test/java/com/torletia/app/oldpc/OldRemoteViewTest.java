package com.torletia.app.oldpc;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;

import com.pelvalix.UtilsConstant;
import com.torletia.app.R;
import com.torletia.app.device.ShadowDisplaySurfaceView;
import com.torletia.app.device.ShadowVideoCodec;
import com.torletia.app.ui.socket.Activity_Decoder_library;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job 19b: the remote view asks the PC for its screen, shows it, and the PC stops sending when the view ends. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowVideoCodec.class, ShadowDisplaySurfaceView.class})
public class OldRemoteViewTest extends OldPcHost {

    @Test
    public void remoteViewStartsAndStopsAtThePc() throws Exception {
        connectedBefore();
        ActivityController<Activity_Decoder_library> screen = start(Activity_Decoder_library.class);

        await("the PC's screen on the phone", 20000, () -> ShadowVideoCodec.shownPictures() > 0);
        assertTrue(pc.events().contains("control:Start:true"));
        assertTrue(pc.events().contains("video:share-open"));

        // Back asks whether to end the remote control; 确定 ends it.
        screen.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.dialog_yes).performClick();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();

        await("the PC to stop sending", 10000, () -> pc.events().contains("video:share-closed"));
    }

    @Test
    public void remoteViewConnectsWhenNoControlConnectionExistsYet() throws Exception {
        UtilsConstant.service_ip = pc.getIp();
        start(Activity_Decoder_library.class);

        await("the PC's screen on the phone", 20000, () -> ShadowVideoCodec.shownPictures() > 0);
        assertTrue(pc.events().contains("control:Start:true"));
    }
}
