package com.pelleren.h264.decord;

/**
 * One H.264 access unit waiting to be decoded: length bytes of data from offset.
 */
public class Frame {
    public byte[] mData;
    public int offset;
    public int length;

    public Frame(byte[] data, int offset, int length) {
        this.mData = data;
        this.offset = offset;
        this.length = length;
    }
}
