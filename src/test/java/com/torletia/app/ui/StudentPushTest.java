package com.torletia.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.torletia.app.ClassroomHost;
import com.torletia.app.device.PlaybackSound;
import com.torletia.app.device.ProjectionGrant;
import com.torletia.app.device.ScreenCapture;
import com.torletia.app.device.ShadowVideoCodec;
import com.torletia.app.model.DataCenterManager;
import com.torletia.app.service.PushService;
import com.torletia.starET.R;

import org.junit.After;
import org.junit.Before;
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
import org.robolectric.shadows.ShadowMediaCodec;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import standin.pc.H264;
import standin.pc.ProjectionStream;

/** Job 20: the phone's screen with its sound projected to the PC. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowVideoCodec.class, ScreenCapture.ShadowProjection.class, PlaybackSound.ShadowPlaybackCapture.class})
public class StudentPushTest extends ClassroomHost {
    private ActivityController<StudentPushActivity> screen;
    private ServiceController<PushService> service;

    @Before
    public void phoneSound() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PlaybackSound.install();
    }

    @After
    public void stopService() {
        if (service != null) {
            service.destroy();
        }
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void projectionSendsScreenAndSoundTurnsWithThePhoneAndStops() {
        ProjectionStream stream = project();
        assertEquals(1, projection.starts.size());
        assertTrue(stream.nalTypes.containsAll(Arrays.asList(H264.SPS, H264.PPS, H264.SLICE_IDR)));

        // The phone turns to landscape and back: the PC is told to turn the picture by 90 degrees, then 0.
        turn(Surface.ROTATION_90);
        await("the rotation at the PC", 10000, () -> stream.rotations.size() == 1);
        turn(Surface.ROTATION_0);
        await("the rotation back at the PC", 10000, () -> stream.rotations.size() == 2);
        assertEquals(Arrays.asList(90, 0), stream.rotations);

        // The user ends the projection on the screen.
        screen.get().findViewById(R.id.push_stop_tv).performClick();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        Intent stopped;
        do {
            stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        } while (stopped != null && !stopped.getComponent().getClassName().equals(PushService.class.getName()));
        assertTrue("the recording service was not stopped", stopped != null);
        service.destroy();
        service = null;
        await("the stop at the PC", 10000, () -> stream.stopped);
    }

    @Test
    public void eachAacFrameHasAnAdtsHeaderOfItsOwnLength() {
        ProjectionStream stream = project();
        await("sound at the PC", 10000, () -> stream.audioData.get() >= 4);
        assertEquals(0, stream.badAudio.get());
        assertEquals(48000, stream.lastSampleRate());
        assertEquals(2, stream.lastChannels());
    }

    @Test
    public void aRestartByTheSystemWithoutAnIntentEndsTheService() {
        service = Robolectric.buildService(PushService.class).create();
        service.get().onStartCommand(null, Service.START_FLAG_RETRY, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void aRefusedProjectionEndsTheService() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PushService.class)
                .putExtra("width", 720).putExtra("height", 1280).putExtra("ip", "127.0.0.1").putExtra("port", 1883)
                .putExtra("resultCode", Activity.RESULT_CANCELED).putExtra("CHECK", true).putExtra("data", new Intent());
        service = Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void aSecondGrantReplacesTheScreenCapture() {
        project();
        // The capture is granted once more: the service gets the new grant.
        DataCenterManager center = DataCenterManager.getInstance();
        Intent again = new Intent(RuntimeEnvironment.getApplication(), PushService.class)
                .putExtra("width", screen.get().width).putExtra("height", screen.get().height)
                .putExtra("ip", center.getStreamMqttHost()).putExtra("port", center.getStreamMqttPort())
                .putExtra("resultCode", Activity.RESULT_OK).putExtra("CHECK", true).putExtra("data", ProjectionGrant.grant());
        service.withIntent(again).startCommand(0, 2);
        int captures = 0;
        for (Display display : RuntimeEnvironment.getApplication().getSystemService(DisplayManager.class).getDisplays()) {
            if (display.getName().equals("ScreenRecorder-display")) {
                captures++;
            }
        }
        assertEquals(1, captures);
    }

    @Test
    public void anEncoderThatRefusesTheFormatIsTriedTwiceAndTheServiceLives() {
        // The phone's encoder refuses the stream's format while the push channel is up.
        AtomicInteger tries = new AtomicInteger();
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(64, 64, new ShadowMediaCodec.CodecConfig.Codec() {
            @Override
            public void process(ByteBuffer in, ByteBuffer out) {
            }

            @Override
            public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                tries.incrementAndGet();
                throw new IllegalArgumentException("unsupported format");
            }
        }));
        DataCenterManager.getInstance().setPushAvailable(true);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PushService.class)
                .putExtra("width", 720).putExtra("height", 1280).putExtra("ip", "127.0.0.1").putExtra("port", 1883)
                .putExtra("resultCode", Activity.RESULT_OK).putExtra("CHECK", true).putExtra("data", ProjectionGrant.grant());
        service = Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
        assertEquals(2, tries.get());
    }

    /** Opens the projection screen, grants the capture and runs the service until the PC has screen and sound. */
    private ProjectionStream project() {
        screen = start(StudentPushActivity.class);
        ShadowActivity shadow = shadowOf(screen.get());
        await("the screen capture request", 20000, () -> shadow.peekNextStartedActivityForResult() != null);
        // The user allows the capture in the system's dialog.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, ProjectionGrant.grant());
        service = Robolectric.buildService(PushService.class, startedService(PushService.class)).create().startCommand(0, 1);
        ProjectionStream stream = projection.current;
        await("screen and sound at the PC", 20000, () -> stream.screenData.get() >= 3 && stream.audioData.get() >= 1);
        return stream;
    }

    /** The phone is turned: its display reports the rotation and Android tells the apps. */
    private static void turn(int rotation) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()).setRotation(rotation);
        app.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
    }
}
