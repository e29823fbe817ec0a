package config;

import screencast.ScreenRecorder;

/**
 * Screen-cast settings and the recorders of the running cast, shared by the cast service and the
 * stream clients that stop them.
 */
public class QualityConfig {

    // Bitrate step of the screen encoder: 0 low, 1 middle, 2 high.
    public static int bitrateLevel = 1;
    // The recorder started by PushService, null while no cast runs.
    public static ScreenRecorder screenRecorder;
    // The background cast the stream clients stop when their session closes.
    public static ScreenRecorder service;
}
