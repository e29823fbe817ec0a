package com.pelleren.utrl;

/**
 * Integer fields of the socket frames, little-endian (lowest byte first), as the PC side
 * (Windows) reads them: intToByte(0x12345678) gives 78 56 34 12, and
 * bytesToInt(intToByte(n), 0) == n.
 */
public class ByteUtil {

    public static byte[] intToByte(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static byte[] shortToByte(short value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    /** The four bytes from offset as an int, lowest byte first. */
    public static int bytesToInt(byte[] bytes, int offset) {
        return (bytes[offset] & 0xff) | (bytes[offset + 1] & 0xff) << 8
                | (bytes[offset + 2] & 0xff) << 16 | (bytes[offset + 3] & 0xff) << 24;
    }
}
