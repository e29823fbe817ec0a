/*
 * Wraps one Android AudioRecord that captures 16-bit mono PCM at 44100 Hz from the microphone and
 * reports progress strings to an optional callback. Call startcreat before start or stop, because
 * both use audioRecord; stop releases it and sets it to null, so restarting needs another
 * startcreat.
 */
package com.pelleren.h264.encoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class AudioRecordUtil {

    private final int sampleRateInHz = 44100;
    private final int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Created eagerly, so init runs once when the class loads.
     */
    private static AudioRecordUtil audioRecordUtil = new AudioRecordUtil();

    private boolean recorderState = true;
    private AudioRecord audioRecord;
    private byte[] buffer;
    int recordMinBufferSize;

    BufferCallback bufferCallback;

    private AudioRecordUtil() {
        init();
    }

    public static AudioRecordUtil getInstance() {
        return audioRecordUtil;
    }

    private void init() {
        // If the device rejects these settings, this returns a negative error code and allocating
        // the array then throws.
        recordMinBufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        //表示需要多大的缓冲区来存储音频数据，也就是我们分配的缓冲区的大小必须大于它
        buffer = new byte[recordMinBufferSize];

    }

    public BufferCallback getBufferCallback() {
        return bufferCallback;
    }

    public void setBufferCallback(BufferCallback bufferCallback) {
        this.bufferCallback = bufferCallback;
    }

    public void start() {
        if (bufferCallback != null) bufferCallback.callback("初始化 " + buffer.length);
        // An AudioRecord that failed to initialize is never started, and only the buffer-size
        // message is sent.
        if (audioRecord.getState() == audioRecord.STATE_INITIALIZED) {
            recorderState = true;
            audioRecord.startRecording();
            if (bufferCallback != null) bufferCallback.callback("开始录制");
        }

    }

    public AudioRecord startcreat() {
        return audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz, channelConfig, audioFormat, recordMinBufferSize);
    }


    public void stop() {
        recorderState = false;

        // The stop call is skipped when not recording, but release always runs.
        if (audioRecord.getRecordingState() == audioRecord.RECORDSTATE_RECORDING) {
            audioRecord.stop();
        }
        audioRecord.release();
        audioRecord = null;
    }

    interface BufferCallback {
        void callback(byte bytes[]);

        void callback(String state);
    }
}
