package com.torletia.app.oldpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.torletia.app.device.ProjectionGrant;
import com.torletia.app.device.ScreenCapture;
import com.torletia.app.device.ShadowVideoCodec;
import com.torletia.app.service.NewMediaService;
import com.torletia.app.ui.newui.CameraPushActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import standin.pc.H264;

/** Job 22b: the older camera push projects the phone's screen to the PC like the screen push. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowVideoCodec.class, ScreenCapture.ShadowProjection.class})
public class OldCameraPushTest extends OldPcHost {

    @Test
    public void cameraPushSendsH264ToThePc() throws Exception {
        connectedBefore();
        CameraPushActivity screen = start(CameraPushActivity.class).get();
        ShadowActivity shadow = shadowOf(screen);

        await("the screen capture request", 10000, () -> shadow.peekNextStartedActivityForResult() != null);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, ProjectionGrant.grant());

        Application app = RuntimeEnvironment.getApplication();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(NewMediaService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(NewMediaService.class, service).create().startCommand(0, 1);

        await("H.264 at the PC", 20000, () -> pc.pushedVideo().size() >= 3);
        assertEquals(H264.SPS, (int) H264.types(pc.pushedVideo().get(0)).get(0));
        assertEquals(H264.SLICE_IDR, (int) H264.types(pc.pushedVideo().get(2)).get(0));
        assertTrue(pc.events().contains("control:Start:false"));
    }
}
