package com.torletia.app.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.torletia.app.model.Account;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone into a WAV file (16 kHz, mono, 16-bit PCM) in the account's audio note
 * folder. While recording, the listener gets the level in dB and the time recorded so far about
 * every 100 ms on the main thread; stopRecord finishes the file and hands its path to onStop.
 */
public class AudioRecoderUtils {
    private static final int SAMPLE_RATE = 16000;
    private static final int HEADER_SIZE = 44;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnAudioStatusUpdateListener listener;
    private AudioRecord audioRecord;
    private Thread recordThread;
    private volatile boolean recording;
    private String filePath;
    private long startTime;

    public interface OnAudioStatusUpdateListener {
        /** The level of the last 100 ms in dB and the recorded time in ms. */
        void onUpdate(double db, long time);

        /** The recording is finished and stored at filePath. */
        void onStop(String filePath);
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        this.listener = listener;
    }

    /** Starts a new recording; does nothing while one is running. */
    public void startRecord() {
        if (recording) {
            return;
        }
        File dir = new File(Account.getCurrent().getAudioNotePath());
        dir.mkdirs();
        filePath = new File(dir, "录音-" + TimeUtils.GetFileName() + ".wav").getPath();
        final RandomAccessFile out;
        try {
            out = new RandomAccessFile(filePath, "rw");
            out.setLength(0);
            out.write(new byte[HEADER_SIZE]);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 5);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        audioRecord.startRecording();
        recording = true;
        startTime = System.currentTimeMillis();
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                writePcm(out);
            }
        });
        recordThread.start();
    }

    /** Stops the running recording, completes the WAV header and reports the file to onStop. */
    public void stopRecord() {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            recordThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
        if (listener != null) {
            listener.onStop(filePath);
        }
    }

    private void writePcm(RandomAccessFile out) {
        // 100 ms of samples per read; each read gives one level report.
        short[] samples = new short[SAMPLE_RATE / 10];
        byte[] bytes = new byte[samples.length * 2];
        long dataSize = 0;
        try {
            while (recording) {
                int n = audioRecord.read(samples, 0, samples.length);
                if (n <= 0) {
                    continue;
                }
                double sum = 0;
                for (int i = 0; i < n; i++) {
                    bytes[2 * i] = (byte) samples[i];
                    bytes[2 * i + 1] = (byte) (samples[i] >> 8);
                    sum += (double) samples[i] * samples[i];
                }
                out.write(bytes, 0, n * 2);
                dataSize += n * 2;
                final double db = sum > 0 ? 10 * Math.log10(sum / n) : 0;
                final long time = System.currentTimeMillis() - startTime;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onUpdate(db, time);
                        }
                    }
                });
            }
            out.seek(0);
            out.write(wavHeader(dataSize));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The 44-byte RIFF/WAVE header of dataSize bytes of 16 kHz mono 16-bit PCM. */
    static byte[] wavHeader(long dataSize) {
        int byteRate = SAMPLE_RATE * 2;
        byte[] h = new byte[HEADER_SIZE];
        System.arraycopy("RIFF".getBytes(), 0, h, 0, 4);
        putInt(h, 4, (int) (dataSize + 36));
        System.arraycopy("WAVEfmt ".getBytes(), 0, h, 8, 8);
        putInt(h, 16, 16);
        h[20] = 1; // PCM
        h[22] = 1; // mono
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, byteRate);
        h[32] = 2; // block align
        h[34] = 16; // bits per sample
        System.arraycopy("data".getBytes(), 0, h, 36, 4);
        putInt(h, 40, (int) dataSize);
        return h;
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
        b[at + 2] = (byte) (v >> 16);
        b[at + 3] = (byte) (v >> 24);
    }
}
