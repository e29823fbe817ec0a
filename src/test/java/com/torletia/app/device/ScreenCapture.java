package com.torletia.app.device;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.view.Surface;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Stand-in for the phone's screen capture (MediaProjection) under Robolectric, beside ProjectionGrant (the system's
 * grant): the projection's virtual display shows "the screen" - a picture of the display's size with a grey ramp
 * from top to bottom - in the surface it is given. For an encoder's
 * input surface (ShadowVideoCodec) that is one picture queued to the encoder; the screen does not change, so no
 * further pictures follow, as on a phone whose screen stands still.
 */
public class ScreenCapture {

    @Implements(MediaProjection.class)
    public static class ShadowProjection {
        private volatile boolean stopped;

        @Implementation
        protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
                Surface surface, VirtualDisplay.Callback callback, Handler handler) {
            DisplayManager displayManager = RuntimeEnvironment.getApplication().getSystemService(DisplayManager.class);
            VirtualDisplay display = displayManager.createVirtualDisplay(name, width, height, dpi, surface, flags);
            final MediaCodec encoder = ShadowVideoCodec.encoderOf(surface);
            if (encoder != null) {
                final byte[] screen = screen(width, height);
                Thread draw = new Thread(() -> {
                    try {
                        int index;
                        while ((index = encoder.dequeueInputBuffer(100000)) < 0) {
                            if (stopped) {
                                return;
                            }
                        }
                        ByteBuffer input = encoder.getInputBuffer(index);
                        input.clear();
                        input.put(screen);
                        encoder.queueInputBuffer(index, 0, screen.length, System.nanoTime() / 1000, MediaCodec.BUFFER_FLAG_KEY_FRAME);
                    } catch (IllegalStateException e) {
                        // the encoder was released first
                    }
                }, "virtual-display-" + name);
                draw.setDaemon(true);
                draw.start();
            }
            return display;
        }

        @Implementation
        protected void stop() {
            stopped = true;
        }

        /** The screen as I420: luma from 16 at the top to 235 at the bottom, neutral colour. */
        private static byte[] screen(int width, int height) {
            byte[] picture = new byte[width * height * 3 / 2];
            for (int y = 0; y < height; y++) {
                Arrays.fill(picture, y * width, (y + 1) * width, (byte) (16 + y * 219 / height));
            }
            Arrays.fill(picture, width * height, picture.length, (byte) 128);
            return picture;
        }
    }
}
