package screencast;

import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;

/**
 * Keeps the playback-capture builder call in one place so it can be applied to a plain
 * AudioRecord.Builder.
 */
public final class AudioCaptureConfigurator {
    /**
     * Returns the same builder after the call, so further builder calls can follow.
     */
    public static AudioRecord.Builder withPlaybackCapture(AudioRecord.Builder builder, AudioPlaybackCaptureConfiguration config) {
        return builder.setAudioPlaybackCaptureConfig(config);
    }
}
