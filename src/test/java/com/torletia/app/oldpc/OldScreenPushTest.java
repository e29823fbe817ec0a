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
import com.torletia.app.ui.socket.NewActivity_Push_library;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.pc.H264;

/** Job 20b: the phone's screen goes to the PC as H.264 on the video socket. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowVideoCodec.class, ScreenCapture.ShadowProjection.class})
public class OldScreenPushTest extends OldPcHost {

    @Test
    public void screenPushSendsH264OnTheVideoSocket() throws Exception {
        connectedBefore();
        ActivityController<NewActivity_Push_library> screen = start(NewActivity_Push_library.class);
        ShadowActivity shadow = shadowOf(screen.get());

        // Once the PC has answered on the control port, the screen asks Android for a screen capture grant.
        await("the screen capture request", 10000, () -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        // The user allows the capture in the system dialog.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, ProjectionGrant.grant());

        // Android starts the foreground service the screen asked for.
        Application app = RuntimeEnvironment.getApplication();
        await("the push service", 5000, () -> shadowOf(app).peekNextStartedService() != null);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(NewMediaService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(NewMediaService.class, service).create().startCommand(0, 1);

        await("H.264 at the PC", 20000, () -> types(pc.pushedVideo()).size() >= 3);
        assertEquals(Arrays.asList(H264.SPS, H264.PPS, H264.SLICE_IDR), types(pc.pushedVideo()).subList(0, 3));
        assertTrue(pc.events().contains("control:Start:false"));

        // The PC ends the push; the phone stops sending.
        pc.stopScreen();
        await("the push to end", 10000, () -> pc.events().contains("video:push-closed"));
    }

    private static List<Integer> types(List<byte[]> units) {
        List<Integer> types = new ArrayList<>();
        for (byte[] unit : units) {
            types.addAll(H264.types(unit));
        }
        return types;
    }
}
