package com.torletia.app.model;

/**
 * Pauses (false) or resumes (true) the reconnect loop while an MQTT connect is under way.
 */
public class StartLoopEvent {
    boolean start;

    public StartLoopEvent(boolean start) {
        this.start = start;
    }
}
