/*
 * An event with no fields; receivers react to its type alone.
 */
package com.torletia.app.model;

/**
 * model 设备状态变化
 *
 */

public class CloudDeviceStatusChangeDataEvent {
    public CloudDeviceStatusChangeDataEvent(){

    }
}
