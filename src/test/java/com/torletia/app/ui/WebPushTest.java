package com.torletia.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.widget.TextView;

import com.torletia.app.ClassroomHost;
import com.torletia.app.device.PlaybackSound;
import com.torletia.app.device.ProjectionGrant;
import com.torletia.app.device.ScreenCapture;
import com.torletia.app.device.ShadowVideoCodec;
import com.torletia.app.service.WebMediapushService;
import com.torletia.starET.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;

import standin.pc.WebProjectionPage;

/** Job 21: the phone's screen cast to a web page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowVideoCodec.class, ScreenCapture.ShadowProjection.class, PlaybackSound.ShadowPlaybackCapture.class})
public class WebPushTest extends ClassroomHost {
    private WebProjectionPage page;
    private ServiceController<WebMediapushService> service;

    @After
    public void stopPage() {
        if (service != null) {
            service.destroy();
        }
        ShadowAudioRecord.clearSource();
        page.stop();
    }

    @Test
    public void webProjectionStartsIsGuardedWhileItRunsAndStops() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PlaybackSound.install();
        page = new WebProjectionPage();

        // The page's QR code names its stream; the screen asks for the capture and starts the service.
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), WebPushActivity.class)
                .putExtra("streamMqttHost", page.host())
                .putExtra("streamMqttPort", page.port())
                .putExtra("streamMqttClientId", page.streamId());
        ActivityController<WebPushActivity> screen = start(WebPushActivity.class, scanned);
        ShadowActivity shadow = shadowOf(screen.get());
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, ProjectionGrant.grant());
        service = Robolectric.buildService(WebMediapushService.class, startedService(WebMediapushService.class))
                .create().startCommand(0, 1);
        await("the screen at the web page", 20000, () -> page.stream.screenData.get() >= 3);
        assertTrue(WebMediapushService.isRunning());

        // While it runs, the web projection tool shows it instead of starting another.
        WebPushActivity again = start(WebPushActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebPushActivity.class)
                .putExtra("webProjection", true)).get();
        assertEquals("已在网页投屏中", ((TextView) again.findViewById(R.id.web_push_state_tv)).getText().toString());
        assertEquals(null, shadowOf(again).getNextStartedActivityForResult());

        // "结束投屏" in the notification ends it.
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        Intent stop = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        service.withIntent(stop).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        service = null;
        assertTrue(!WebMediapushService.isRunning());
        await("the stop at the web page", 10000, () -> page.stream.stopped);
    }

    @Test
    public void theCaptureRequestScreenHandsTheGrantWithTheStreamToTheWebCast() throws Exception {
        page = new WebProjectionPage();
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), WebProjectionActivity.class)
                .putExtra("streamMqttHost", page.host())
                .putExtra("streamMqttPort", page.port())
                .putExtra("streamMqttClientId", page.streamId());
        ActivityController<WebProjectionActivity> screen = start(WebProjectionActivity.class, opened);
        ShadowActivity shadow = shadowOf(screen.get());
        Intent grant = ProjectionGrant.grant();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, grant);
        assertTrue(screen.get().isFinishing());

        Intent cast = startedService(WebMediapushService.class);
        assertEquals(page.host(), cast.getStringExtra("streamMqttHost"));
        assertEquals(page.port(), cast.getIntExtra("streamMqttPort", 0));
        assertEquals(page.streamId(), cast.getStringExtra("streamMqttClientId"));
        assertEquals(Activity.RESULT_OK, cast.getIntExtra("resultCode", 0));
        assertSame(grant, cast.getParcelableExtra("captureData"));
    }
}
