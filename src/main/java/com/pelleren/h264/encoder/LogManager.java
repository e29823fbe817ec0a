package com.pelleren.h264.encoder;

/**
 * The one log manager of the push sender; SocketSend264 fetches it on its first sent frame.
 */
public class LogManager {
    private static final LogManager instance = new LogManager();

    public static LogManager GetInstance() {
        return instance;
    }
}
