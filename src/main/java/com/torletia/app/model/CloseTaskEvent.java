/*
 * An event with no data; its type alone is the signal.
 */
package com.torletia.app.model;

public class CloseTaskEvent {

    public CloseTaskEvent(){

    }
}
