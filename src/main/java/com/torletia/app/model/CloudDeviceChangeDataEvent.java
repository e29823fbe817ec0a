/*
 * An event with no data; receivers can act only on its type.
 */
package com.torletia.app.model;

public class CloudDeviceChangeDataEvent {
    public CloudDeviceChangeDataEvent(){
    }
}
