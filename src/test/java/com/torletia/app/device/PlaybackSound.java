package com.torletia.app.device;

import android.media.AudioManager;
import android.media.MediaFormat;
import android.media.audiopolicy.AudioPolicy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;


/**
 * Stand-in for the sound the phone plays, as an app records it under Robolectric: the system
 * accepts the capture (the audio policy of a playback capture is registered), the recording
 * delivers the playing sound - silence, 16-bit PCM - in real time, and the phone's AAC encoder
 * turns each block of PCM it gets into one AAC LC frame (a channel pair with an empty spectrum,
 * which is what silence codes to).
 */
public class PlaybackSound {

    @Implements(AudioManager.class)
    public static class ShadowPlaybackCapture extends ShadowAudioManager {
        @Implementation
        protected static int registerAudioPolicyStatic(AudioPolicy policy) {
            policy.setRegistration("playback-capture");
            return AudioManager.SUCCESS;
        }
    }

    public static void install() {
        // 48 kHz, stereo, 16 bit: 192000 bytes a second.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(sizeInBytes * 1000L / 192000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                java.util.Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 0);
                return sizeInBytes;
            }
        });
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC,
                new ShadowMediaCodec.CodecConfig(64 << 10, 64, (in, out) -> {
                    in.position(in.limit());
                    out.put(silentFrame());
                }));
    }

    /** raw_data_block: a channel pair element of two long windows with no bands, then the end element. */
    static byte[] silentFrame() {
        StringBuilder bits = new StringBuilder("001" + "0000" + "0");
        for (int channel = 0; channel < 2; channel++) {
            bits.append(String.format("%8s", Integer.toBinaryString(100)).replace(' ', '0')); // global_gain
            bits.append("0" + "00" + "0" + "000000" + "0"); // ics_info: long window, max_sfb 0
            bits.append("000"); // no pulse, TNS or gain control data
        }
        bits.append("111");
        while (bits.length() % 8 != 0) {
            bits.append('0');
        }
        byte[] frame = new byte[bits.length() / 8];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = (byte) Integer.parseInt(bits.substring(i * 8, i * 8 + 8), 2);
        }
        return frame;
    }
}
