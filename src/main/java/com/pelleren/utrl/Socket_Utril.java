package com.pelleren.utrl;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;

/**
 * Bodies of the touchpad/mouse frames and file digests for the PC socket.
 *
 * Mouse body, 20 bytes, little-endian like ByteUtil:
 *   0      type: 0 = touch on the shared screen (x, y are fractions of the view), 1 = mouse
 *          (x, y are the relative move)
 *   1-4    x, float
 *   5-8    y, float
 *   9      left button (1 = down), 10 middle button, 11 right button
 *   12-15  int: the MotionEvent action for type 0, the wheel amount for type 1
 *   16-19  int: 3 when the frame is a wheel scroll, else 0
 */
public class Socket_Utril {

    public static byte[] click(int type, float x, float y, int left, int middle, int right, int wheel, int mode) {
        return ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN)
                .put((byte) type)
                .putFloat(x)
                .putFloat(y)
                .put((byte) left)
                .put((byte) middle)
                .put((byte) right)
                .putInt(wheel)
                .putInt(mode)
                .array();
    }

    /** The 16-byte MD5 digest of the file's content. */
    public static byte[] md5(File file) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md5.update(buffer, 0, n);
            }
        }
        return md5.digest();
    }
}
