package screencast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.display.VirtualDisplay;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import androidx.core.content.ContextCompat;

import com.torletia.app.model.DataCenterManager;
import com.torletia.app.model.PushScreenExceptionEvent;

import app.connect.ConnectManager;
import org.greenrobot.eventbus.EventBus;
import config.QualityConfig;
import com.torletia.commonlib.log.Mylog;

import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Streams the projected screen as H.264 and captured audio as ADTS-framed AAC through
 * ConnectManager. One thread drains the video encoder and another reads audio.
 */
public class ScreenRecorder {
    private boolean audioRecordingStarted;
    private MediaCodec encoder;
    private Surface inputSurface;
    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    int audioMinBufferSize;
    private final int encodeFlags = 1;
    private final int repeatPreviousFrameUs = 100_000;
    private final String maxFpsKey = "max-fps-to-encoder";
    private boolean formatChanged = false;
    private AtomicBoolean stopRequested = new AtomicBoolean(false);
    private MediaCodec.BufferInfo videoBufferInfo = new MediaCodec.BufferInfo();
    boolean portrait;
    /**
     * Set again on every encoder setup and format change so the peer never gets frames it cannot
     * decode without a preceding key frame.
     */
    private volatile boolean waitingForKeyFrame = true;
    private volatile boolean running;
    private AudioRecord audioRecord;
    private Thread audioThread;
    MediaCodec audioEncoder;
    private long audioPtsUs;
    private long aacFrameCount;
    private long audioReadCount;
    String serverHost = "192.168.1.100";
    /**
     * Guards audioRecord between the capture thread's read and stop(), so the recorder is not
     * released in the middle of a read.
     */
    private final Object audioLock = new Object();
    private final MediaCodec.BufferInfo audioBufferInfo = new MediaCodec.BufferInfo();
    private final int dpi;
    int width = 0;
    int height = 0;
    Context context;

    public ScreenRecorder(int width, int height, MediaProjection mp, String host, int dpi, boolean multiAudio, Context context) {
        this.portrait = true;
        this.width = width;
        this.height = height;
        this.mediaProjection = mp;
        this.serverHost = host;
        this.dpi = dpi;
        audioMinBufferSize = AudioRecord.getMinBufferSize(44100, 16, 2);
        this.context = context;
    }

    // Prepends a 7-byte ADTS header to a raw AAC frame.
    private byte[] addAdtsHeader(byte[] packet, int sampleRate, int channels) {
        // Falls back to index 4 (44100 Hz) when the rate is not in the table.
        int samplingRateIndex = 4;
        int[] sampleRates = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000};
        int i = 0;
        while (true) {
            if (i >= 12) {
                break;
            } else if (sampleRates[i] != sampleRate) {
                i++;
            } else {
                samplingRateIndex = i;
                break;
            }
        }
        // The ADTS frame length field counts the 7 header bytes as well as the payload.
        int fullLength = packet.length + 7;
        byte[] data = new byte[fullLength];
        // Bytes 0-1 hold the 12-bit sync word, MPEG-4 ID, layer 0 and "no CRC", which is why the
        // header is 7 bytes and not 9.
        data[0] = -1;
        data[1] = -15;
        // 64 puts profile value 1 (AAC LC) in the top two bits. For 48000 Hz stereo this byte is
        // (3<<2)|64|0 = 0x4C.
        data[2] = (byte) ((samplingRateIndex << 2) | 64 | (channels >> 2));
        int channelIndex = channels & 3;
        // The 13-bit frame length is split over bytes 3-5. For a 300-byte packet, fullLength =
        // 307, byte 3 = 0x80, byte 4 = 38 and byte 5 = (3<<5)+31 = 0x7F.
        data[3] = (byte) (((channelIndex << 6) | (fullLength >> 11)) & 255);
        data[4] = (byte) (fullLength >> 3);
        int lengthLowBits = fullLength & 7;
        data[5] = (byte) (((lengthLowBits << 5) + 31) & 255);
        // Ends the buffer-fullness bits and declares one raw data block per frame.
        data[6] = -4;
        System.arraycopy(packet, 0, data, 7, packet.length);
        return data;
    }

    private MediaFormat createEncoderFormat(String mime) {
        // The AVC MIME is fixed here. The mime argument only overwrites the "mime" key afterwards.
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", this.width, this.height);
        format.setString("mime", mime);
        int level = QualityConfig.bitrateLevel;
        // A bitrateLevel other than 0, 1 or 2 leaves the bitrate unset, and the encoder may then
        // refuse to configure.
        if (level == 0) {
            format.setInteger("bitrate", 3000000);
        } else if (level == 1) {
            format.setInteger("bitrate", 6000000);
        } else if (level == 2) {
            format.setInteger("bitrate", 10000000);
        }
        format.setInteger("frame-rate", 25);
        // COLOR_FormatSurface: frames come from the input surface
        format.setInteger("color-format", 2130708361);
        // A key frame every second limits how long a receiver that joined late waits before it can
        // show a picture.
        format.setInteger("i-frame-interval", 1);
        // Without this, a static screen produces no frames and the receiver sees no updates.
        format.setLong("repeat-previous-frame-after", 100000L);
        format.setFloat(this.maxFpsKey, 15.0f);
        return format;
    }

    /**
     * Same as createEncoderFormat, but the size is passed in so orientation changes can swap width
     * and height. It also asks for 30 fps instead of 25.
     */
    private MediaFormat createSizedEncoderFormat(String mime, int width, int height) {
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
        format.setString("mime", mime);
        int level = QualityConfig.bitrateLevel;
        if (level == 0) {
            format.setInteger("bitrate", 3000000);
        } else if (level == 1) {
            format.setInteger("bitrate", 6000000);
        } else if (level == 2) {
            format.setInteger("bitrate", 10000000);
        }
        format.setInteger("frame-rate", 30);
        format.setInteger("color-format", 2130708361);
        format.setInteger("i-frame-interval", 1);
        format.setLong("repeat-previous-frame-after", 100000L);
        format.setFloat(this.maxFpsKey, 15.0f);
        return format;
    }

    @SuppressLint("WrongConstant")
    private void configureEncoder() {
        this.waitingForKeyFrame = true;
        try {
            // AVC encoders with 4:2:0 input generally need even dimensions, so odd sizes are
            // rounded down by one pixel.
            if ((this.width & 1) == 1) {
                this.width--;
            }
            if ((this.height & 1) == 1) {
                this.height--;
            }
            MediaFormat mediaFormat = createEncoderFormat("video/avc");
            this.encoder = MediaCodec.createEncoderByType("video/avc");
            // Flag 1 is CONFIGURE_FLAG_ENCODE. The input surface can only be created after
            // configure and before start.
            this.encoder.configure(mediaFormat, null, null, 1);
            this.inputSurface = this.encoder.createInputSurface();
            // Mode 1 scales the source to fit the surface.
            this.encoder.setVideoScalingMode(1);
        } catch (Exception e) {
            new StringBuilder(String.valueOf("222221111")).append(e.getMessage());
            Mylog.log("投屏编码器开启异常:" + e.getMessage());
            this.encoder.reset();
            this.encoder = null;
            // The failure goes up through start() before any display or thread uses the encoder.
            // PushService retries start once; WebMediapushService reports it and stops.
            throw new IllegalStateException(e);
        }
    }

    private void sendVideoFrame(int index) {
        ByteBuffer buf = this.encoder.getOutputBuffer(index);
        // Flag 2 marks codec-config output. It is not sent here because sendCodecConfig already
        // sends SPS/PPS from the output format.
        if ((this.videoBufferInfo.flags & 2) != 0) {
            this.videoBufferInfo.size = 0;
        }
        if (this.videoBufferInfo.size == 0) {
            buf = null;
        }
        if (buf != null) {
            buf.position(this.videoBufferInfo.offset);
            buf.limit(this.videoBufferInfo.offset + this.videoBufferInfo.size);
            byte[] bytes = new byte[this.videoBufferInfo.size];
            buf.get(bytes, this.videoBufferInfo.offset, this.videoBufferInfo.size);
            try {
                ConnectManager.sendScreenData(bytes);
                // Each successful send marks the push channel available. A failed send marks it
                // unavailable and posts an event so listeners can react.
                DataCenterManager.getInstance().setPushAvailable(true);
            } catch (Exception e) {
                Mylog.log("投屏发送数据异常:" + e.getMessage());
                DataCenterManager.getInstance().setPushAvailable(false);
                e.printStackTrace();
                EventBus.getDefault().post(new PushScreenExceptionEvent());
            }
        }
    }

    private void sendCodecConfig(MediaFormat format) {
        // For AVC, csd-0 holds the SPS and csd-1 the PPS. Both must reach the peer before any
        // frame.
        ByteBuffer sps = format.getByteBuffer("csd-0");
        ByteBuffer pps = format.getByteBuffer("csd-1");
        byte[] spsBytes = sps.array();
        byte[] ppsBytes = pps.array();
        try {
            ConnectManager.sendScreenData(spsBytes);
            ConnectManager.sendScreenData(ppsBytes);
        } catch (Exception e) {
            Mylog.log("投屏发送数据异常:" + e.getMessage());
            e.printStackTrace();
        }
    }

    private void audioCaptureLoop(int audioBufferSize) {
        byte[] buffer = new byte[audioBufferSize];
        try {
            audioRecord.startRecording();
            while (true) {
                if (!running) {
                    return;
                }
                int bytesRead;
                // The read happens inside the lock so that stop() cannot stop or release the
                // recorder while a read is in progress.
                synchronized (this.audioLock) {
                    AudioRecord recorder = this.audioRecord;
                    if (!running || recorder == null) {
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= 23) {
                        // Mode 1 is READ_BLOCKING, which makes the loop wait for a full buffer
                        // instead of spinning.
                        bytesRead = recorder.read(buffer, 0, buffer.length, 1);
                    } else {
                        bytesRead = recorder.read(buffer, 0, buffer.length);
                    }
                }
                if (bytesRead <= 0) {
                    continue;
                } else {
                    this.audioReadCount++;
                    // Waits at most 10 ms for an input buffer. If none is free, this chunk of PCM
                    // is dropped and the timestamp does not advance.
                    int inputIndex = this.audioEncoder.dequeueInputBuffer(10000L);
                    if (inputIndex >= 0) {
                        ByteBuffer input = this.audioEncoder.getInputBuffer(inputIndex);
                        input.clear();
                        input.put(buffer, 0, bytesRead);
                        this.audioEncoder.queueInputBuffer(inputIndex, 0, bytesRead, audioPtsUs, 0);
                        // 48 kHz, stereo, 16-bit PCM is 192000 bytes per second
                        this.audioPtsUs += bytesRead * 1000000L / 192000L;
                    }
                    // Drains every ready output without blocking (timeout 0) so the next read is
                    // not delayed.
                    while (true) {
                        int outputIndex = this.audioEncoder.dequeueOutputBuffer(this.audioBufferInfo, 0L);
                        if (outputIndex < 0) {
                            break;
                        }
                        // Codec-config output is skipped because each ADTS header already carries
                        // the stream parameters.
                        if (this.audioBufferInfo.size > 0 && (this.audioBufferInfo.flags & 2) == 0) {
                            ByteBuffer output = this.audioEncoder.getOutputBuffer(outputIndex);
                            output.position(this.audioBufferInfo.offset);
                            output.limit(this.audioBufferInfo.offset + this.audioBufferInfo.size);
                            byte[] aacPacket = new byte[this.audioBufferInfo.size];
                            output.get(aacPacket);
                            // The rate and channel count here must match the encoder format set in
                            // startAudioCapture.
                            sendAudioPacket(addAdtsHeader(aacPacket, 48000, 2));
                            this.aacFrameCount++;
                        }
                        this.audioEncoder.releaseOutputBuffer(outputIndex, false);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("WebMediaRecorder", "AAC capture failed", e);
        }
    }

    public void switchOrientation(boolean verticle) {
        try {
            if (this.encoder != null) {
                // Ends the current drain loop before its encoder is stopped and released.
                this.stopRequested.set(true);
                this.encoder.stop();
                this.encoder.release();
                this.encoder = null;
            }
            // Portrait keeps width×height. Landscape swaps them for both the encoder and the
            // virtual display.
            if (verticle) {
                this.encoder = MediaCodec.createEncoderByType("video/avc");
                MediaFormat format = createSizedEncoderFormat("video/avc", this.width, this.height);
                this.encoder.configure(format, null, null, 1);
                this.inputSurface = this.encoder.createInputSurface();
                this.videoBufferInfo = new MediaCodec.BufferInfo();
                // Reset so that the new encoder's format change sends fresh SPS/PPS.
                this.formatChanged = false;
                this.virtualDisplay.resize(this.width, this.height, 1);
                // The display is resized and pointed at the new surface before the new drain
                // thread starts the encoder.
                this.virtualDisplay.setSurface(this.inputSurface);
                this.stopRequested = new AtomicBoolean(false);
                new Thread(new PortraitEncodeTask(this)).start();
            } else {
                this.encoder = MediaCodec.createEncoderByType("video/avc");
                MediaFormat format = createSizedEncoderFormat("video/avc", this.height, this.width);
                this.encoder.configure(format, null, null, 1);
                this.inputSurface = this.encoder.createInputSurface();
                this.videoBufferInfo = new MediaCodec.BufferInfo();
                this.formatChanged = false;
                this.virtualDisplay.resize(this.height, this.width, 1);
                this.virtualDisplay.setSurface(this.inputSurface);
                this.stopRequested = new AtomicBoolean(false);
                new Thread(new LandscapeEncodeTask(this)).start();
            }
        } catch (Exception e) {
            Mylog.log("投屏横竖屏切换异常");
            e.printStackTrace();
        }
    }

    private void sendAudioPacket(byte[] packet) throws Exception {
        ConnectManager.sendPcAudioData(packet);
    }

    private void handleFormatChanged() {
        // Only one format change is expected per encoder. A second one is thrown and then caught
        // in drainEncoder's loop.
        if (this.formatChanged) {
            throw new IllegalStateException("output format already changed!");
        }
        MediaFormat outputFormat = this.encoder.getOutputFormat();
        sendCodecConfig(outputFormat);
        this.formatChanged = true;
    }

    // Frames are dropped until the first key frame after a format change.
    private void drainEncoder() throws SocketException {
        AtomicBoolean stop = this.stopRequested;
        while (!stop.get()) {
            try {
                if (this.encoder == null) {
                    continue;
                } else {
                    // -2 is INFO_OUTPUT_FORMAT_CHANGED and -1 is INFO_TRY_AGAIN_LATER. Any other
                    // negative value is ignored.
                    int index = this.encoder.dequeueOutputBuffer(this.videoBufferInfo, 200L);
                    System.out.println("sendPushDatasendPushData " + index);
                    if (index == -2) {
                        handleFormatChanged();
                        this.waitingForKeyFrame = true;
                    } else if (index == -1) {
                        try {
                            Thread.sleep(10L);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                    } else if (index >= 0) {
                        boolean isKeyFrame = (this.videoBufferInfo.flags & 1) != 0;
                        // Frames are dropped until the stream starts with a key frame, because
                        // earlier ones are useless without it.
                        if (this.waitingForKeyFrame && !isKeyFrame) {
                            this.encoder.releaseOutputBuffer(index, false);
                        } else if (!this.formatChanged) {
                            Mylog.log("MediaMuxer dose not call addTrack(format) ");
                            this.encoder.releaseOutputBuffer(index, false);
                        } else {
                            try {
                                sendVideoFrame(index);
                                if (isKeyFrame) {
                                    this.waitingForKeyFrame = false;
                                }
                            } finally {
                                // The buffer is released even if the send throws, so the encoder
                                // does not run out of output buffers.
                                this.encoder.releaseOutputBuffer(index, false);
                            }
                        }
                    }
                    int audioRecordState = this.audioRecord != null ? this.audioRecord.getState() : 0;
                    if (this.audioRecord != null && (audioRecordState == 1 || audioRecordState == 0) && !this.audioRecordingStarted) {
                        this.audioRecordingStarted = true;
                        this.audioRecord.startRecording();
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    private void startAudioCapture() {
        // 12 is CHANNEL_IN_STEREO and 2 is ENCODING_PCM_16BIT. The result is also the per-read
        // size given to the capture loop.
        int minBytes = AudioRecord.getMinBufferSize(48000, 12, 2);
        if (minBytes <= 0) {
            Log.e("WebMediaRecorder", "invalid audio buffer=" + minBytes);
            return;
        }
        try {
            // Playback capture needs API 29 and a projection. Otherwise the microphone is
            // recorded.
            if (Build.VERSION.SDK_INT >= 29 && this.mediaProjection != null) {
                AudioPlaybackCaptureConfiguration config = new AudioPlaybackCaptureConfiguration.Builder(this.mediaProjection)
                        .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                        .addMatchingUsage(AudioAttributes.USAGE_GAME)
                        .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                        .build();
                if (this.audioRecord != null) {
                    this.audioRecord.release();
                }
                // If the permission is missing, this returns without audio, and any earlier
                // recorder has already been released.
                if (ContextCompat.checkSelfPermission(this.context, "android.permission.RECORD_AUDIO") != 0) {
                    return;
                }
                this.audioRecord = AudioCaptureConfigurator.withPlaybackCapture(new AudioRecord.Builder()
                        .setAudioFormat(new AudioFormat.Builder().setEncoding(2).setSampleRate(48000).setChannelMask(12).build())
                        .setBufferSizeInBytes(minBytes * 2), config).build();
            } else {
                if (this.audioRecord != null) {
                    this.audioRecord.release();
                }
                if (ContextCompat.checkSelfPermission(this.context, "android.permission.RECORD_AUDIO") != 0) {
                    return;
                }
                this.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 48000, 12, 2, minBytes * 2);
            }
            // 1 is STATE_INITIALIZED.
            if (this.audioRecord.getState() != 1) {
                throw new IllegalStateException("AudioRecord init failed");
            }
            MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", 48000, 2);
            // Profile 2 is AAC LC, which matches the profile bits written in addAdtsHeader.
            format.setInteger("aac-profile", 2);
            format.setInteger("bitrate", 128000);
            // Each read is at most minBytes, so twice that fits any input that gets queued.
            format.setInteger("max-input-size", minBytes * 2);
            this.audioEncoder = MediaCodec.createEncoderByType("audio/mp4a-latm");
            this.audioEncoder.configure(format, null, null, 1);
            this.audioEncoder.start();
            // Set before the thread starts, because the loop exits as soon as it sees running
            // false.
            this.running = true;
            this.audioPtsUs = 0L;
            this.aacFrameCount = 0L;
            this.audioReadCount = 0L;
            this.audioThread = new Thread(() -> {
                audioCaptureLoop(minBytes);
            }, "WebMediaAudio");
            this.audioThread.start();
            new StringBuilder("AAC audio started rate=48000 channels=2 buffer=").append(minBytes);
        } catch (Exception e) {
            Log.e("WebMediaRecorder", "AAC init failed", e);
        }
    }

    public boolean isPushAvailable() {
        return DataCenterManager.getInstance().isPushAvailable();
    }

    public final void requestStop() {
        this.stopRequested.set(true);
    }

    public void stop() {
        try {
            requestStop();
            // Clearing running and stopping the recorder under the lock lets the capture loop
            // leave its blocking read and exit.
            this.running = false;
            AudioRecord localAudioRecord;
            synchronized (this.audioLock) {
                localAudioRecord = this.audioRecord;
                if (localAudioRecord != null) {
                    try {
                        localAudioRecord.stop();
                    } catch (Throwable ignored) {
                    }
                }
            }
            Thread localAudioThread = this.audioThread;
            // Skips the join when called from the capture thread itself. Otherwise waits at most
            // one second.
            if (localAudioThread != null && localAudioThread != Thread.currentThread()) {
                try {
                    localAudioThread.join(1000L);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            this.audioThread = null;
            if (this.audioEncoder != null) {
                try {
                    try {
                        this.audioEncoder.stop();
                    } catch (Throwable ignored) {
                    }
                    this.audioEncoder.release();
                } catch (Throwable ignored) {
                }
                this.audioEncoder = null;
            }
            if (this.encoder != null) {
                this.encoder.stop();
                this.encoder.release();
                this.encoder = null;
            }
            if (localAudioRecord != null) {
                synchronized (this.audioLock) {
                    try {
                        localAudioRecord.release();
                    } catch (Throwable ignored) {
                    }
                    // Clears the field only if no new recorder was installed in the meantime.
                    if (this.audioRecord == localAudioRecord) {
                        this.audioRecord = null;
                    }
                }
                this.audioRecordingStarted = false;
            }
            if (this.virtualDisplay != null) {
                this.virtualDisplay.release();
            }
            if (this.mediaProjection != null) {
                this.mediaProjection.stop();
            }
        } catch (Throwable e2) {
            System.out.println("err" + e2);
        }
    }

    public void start() {
        configureEncoder();
        startAudioCapture();
        // 1 is the display density argument. Flag 16 is VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR.
        this.virtualDisplay = this.mediaProjection.createVirtualDisplay("ScreenRecorder-display", this.width, this.height, 1, 16, this.inputSurface, new VirtualDisplay.Callback() {
            @Override
            public void onPaused() {
                super.onPaused();
            }
        }, null);
        // The encoder is started on the drain thread after the display is attached to its input
        // surface.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ScreenRecorder.this.encoder.start();
                    ScreenRecorder.this.drainEncoder();
                } catch (SocketException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void rotate(boolean vertical) {
        this.portrait = vertical;
        // The peer is told the rotation first. The encoder switch runs 500 ms later on the main
        // thread.
        int degree = vertical ? 0 : 90;
        ConnectManager.sendScreenRotate(degree);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                switchOrientation(vertical);
        }, 500L);
    }

    /**
     * Starts a freshly configured portrait encoder and drains it until stop is requested.
     */
    static class PortraitEncodeTask implements Runnable {
        final ScreenRecorder owner;
        PortraitEncodeTask(ScreenRecorder owner) {
            this.owner = owner;
        }
        @Override
        public void run() {
            try {
                owner.encoder.start();
                owner.drainEncoder();
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as PortraitEncodeTask, for an encoder configured with swapped dimensions.
     */
    static class LandscapeEncodeTask implements Runnable {
        final ScreenRecorder owner;
        LandscapeEncodeTask(ScreenRecorder owner) {
            this.owner = owner;
        }
        @Override
        public void run() {
            try {
                owner.encoder.start();
                owner.drainEncoder();
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
    }
}
