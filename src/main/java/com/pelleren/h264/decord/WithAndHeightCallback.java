/*
 * Lets Frame_Consumer report the decoder's output width and height.
 */
package com.pelleren.h264.decord;

public interface WithAndHeightCallback {
    public void callBack(int width,int height);
}
