/*
 * Field-less event type; constructing one prints an empty line to standard output.
 */
package com.torletia.app.model;

public class RemoteControlStopEvent {
    public RemoteControlStopEvent() {
        System.out.println();
    }
}
