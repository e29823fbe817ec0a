/*
 * Bundles a device id, file path, index and Stroke. All four are set only by the constructor and,
 * with no accessors, can be read only from the same package.
 */
package com.torletia.app.model;

public class PushHandwritingBean {
    String deviceId;
    String filePath;
    int index;
    Stroke strokeData;

    public PushHandwritingBean(String deviceId, String filePath, int index, Stroke strokeData) {
        this.deviceId = deviceId;
        this.filePath = filePath;
        this.index = index;
        this.strokeData = strokeData;
    }
}
