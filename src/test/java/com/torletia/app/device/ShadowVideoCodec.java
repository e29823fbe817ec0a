package com.torletia.app.device;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import standin.pc.H264;

/**
 * Stand-in for the phone's hardware H.264 codecs under Robolectric: Robolectric's MediaCodec shadow, plus an input
 * surface for encoders (what a virtual display draws into, see ScreenCapture). install() puts in, for "video/avc",
 * an encoder that gives its SPS and PPS as csd-0/csd-1 and in a codec-config buffer before any picture, then codes each
 * picture it gets (I420) as an IDR picture of raw samples (standin.pc.H264), a key frame; each encoder has its own size.
 * And a decoder that reads the H.264 units it is fed and counts the pictures it shows.
 */
@Implements(MediaCodec.class)
public class ShadowVideoCodec extends ShadowMediaCodec {
    /** Room for one 1080 x 1920 picture coded raw (the document camera's), more than the screen push encodes. */
    private static final int BUFFER_SIZE = 4 << 20;
    private static final Map<Surface, MediaCodec> inputSurfaces = new ConcurrentHashMap<>();
    private static final AtomicInteger shownPictures = new AtomicInteger();

    @RealObject
    MediaCodec codec;
    /** This codec's own Encoder, null for a decoder. */
    private Encoder encoder;

    @Implementation
    protected void __constructor__(String name, boolean nameIsType, boolean isEncoder) {
        super.__constructor__(name, nameIsType, isEncoder);
        if (ReflectionHelpers.getField(this, "fakeCodec") instanceof Encoder) {
            encoder = new Encoder();
            ReflectionHelpers.setField(ShadowMediaCodec.class, this, "fakeCodec", encoder);
        }
    }

    /** An encoder's first output is the codec-config buffer: it is queued here, with no picture. */
    @Implementation
    protected void native_start() {
        super.native_start();
        if (encoder != null) {
            native_queueInputBuffer(native_dequeueInputBuffer(0), 0, 0, 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
        }
    }

    /** Each picture an encoder codes is an IDR picture: its output is a key frame. */
    @Implementation
    protected void native_queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags) {
        boolean picture = encoder != null && (flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0;
        super.native_queueInputBuffer(index, offset, size, presentationTimeUs, picture ? flags | MediaCodec.BUFFER_FLAG_KEY_FRAME : flags);
    }

    @Implementation
    protected Surface createInputSurface() {
        Surface surface = new Surface(new SurfaceTexture(0));
        inputSurfaces.put(surface, codec);
        return surface;
    }

    /** The encoder whose input surface this is, or null. */
    static MediaCodec encoderOf(Surface surface) {
        return surface == null ? null : inputSurfaces.get(surface);
    }

    /** Pictures the decoders have shown since install(). */
    public static int shownPictures() {
        return shownPictures.get();
    }

    public static void install() {
        inputSurfaces.clear();
        shownPictures.set(0);
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new CodecConfig(BUFFER_SIZE, BUFFER_SIZE, new Encoder()));
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new CodecConfig(BUFFER_SIZE, 64, new Decoder()));
    }

    private static final class Encoder implements CodecConfig.Codec {
        private volatile int width;
        private volatile int height;
        private int pictures;

        @Override
        public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
            width = format.getInteger(MediaFormat.KEY_WIDTH);
            height = format.getInteger(MediaFormat.KEY_HEIGHT);
            format.setByteBuffer("csd-0", ByteBuffer.wrap(H264.sps(width, height)));
            format.setByteBuffer("csd-1", ByteBuffer.wrap(H264.pps()));
        }

        @Override
        public void process(ByteBuffer in, ByteBuffer out) {
            if (!in.hasRemaining()) { // the codec-config buffer
                out.put(H264.sps(width, height)).put(H264.pps());
                return;
            }
            byte[] picture = new byte[in.remaining()];
            in.get(picture);
            out.put(H264.idr(picture, width, height, pictures++));
        }
    }

    private static final class Decoder implements CodecConfig.Codec {
        @Override
        public void process(ByteBuffer in, ByteBuffer out) {
            byte[] unit = new byte[in.remaining()];
            in.get(unit);
            for (int type : H264.types(unit)) {
                if (type == H264.SLICE_IDR || type == 1) { // an IDR or another picture
                    shownPictures.incrementAndGet();
                }
            }
        }
    }
}
