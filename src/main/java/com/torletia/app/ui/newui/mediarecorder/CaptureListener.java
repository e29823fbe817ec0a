package com.torletia.app.ui.newui.mediarecorder;

/**
 * Callbacks from the capture control. Times are passed as long values.
 */
public interface CaptureListener {
    //拍照
    void takePictures();
    //长按
    void recordStart();
    //录制结束
    void recordEnd(long time);
    //变焦
    void recordZoom(float zoom);
    //错误
    void recordError();
    //录制过短
    void recordShort(long time);
}
