/*
 * Turns the three planes of a YUV 4:2:0 android.media.Image into one NV21 byte array: the full Y
 * plane, then interleaved V and U bytes. When the chroma planes already share one interleaved
 * buffer it copies the bytes in bulk; otherwise it copies each plane byte by byte, using its row
 * and pixel strides.
 */
package app.util;

import android.media.Image;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class YuvImageConverter {


    // True when the V plane data starts one byte before the U plane data, i.e. both
    // chroma planes share one interleaved VU buffer as in NV21.
    private static boolean isNv21Layout(final Image.Plane[] planes, final int width, final int height) {
        ByteBuffer uBuffer = planes[1].getBuffer();
        ByteBuffer vBuffer = planes[2].getBuffer();


        final int originalVPosition = vBuffer.position();
        final int originalULimit = uBuffer.limit();


        // Moving V forward one byte and shrinking U's limit by one lines the two buffers up, so
        // equal content means V and U overlap in one interleaved buffer.
        vBuffer.position(originalVPosition + 1);
        uBuffer.limit(originalULimit - 1);


        // For 640x480, V must have 153598 bytes left after the shift, which is 2*640*480/4 - 2.
        final boolean isNV21 = vBuffer.remaining() == (2 * width * height / 4 - 2) && (vBuffer.compareTo(uBuffer) == 0);


        // The position and limit are restored so later reads start from the whole buffer.
        vBuffer.position(originalVPosition);
        uBuffer.limit(originalULimit);

        return isNV21;
    }


    private static void copyPlane(final Image.Plane plane, final int width, final int height, final byte[] yuv, final int offset, final int pixelStride) {
        ByteBuffer buffer = plane.getBuffer();
        buffer.rewind();

        // A ceiling division, because the last row may be shorter than the stride: a limit of
        // 153599 with a row stride of 640 gives 240 rows.
        final int numRow = (buffer.limit() + plane.getRowStride() - 1) / plane.getRowStride();
        if (numRow == 0) {
            return;
        }
        // Chroma planes are subsampled, so the column count follows from the row count.
        final int scaleFactor = height / numRow;
        // For a 640x480 image, a chroma plane with 240 rows gives scale 2 and 320 columns; the Y
        // plane gives 480 rows, scale 1 and 640 columns.
        final int numCol = width / scaleFactor;



        int outputPos = offset;
        int rowStart = 0;
        for (int row = 0; row < numRow; row++) {
            int inputPos = rowStart;
            for (int col = 0; col < numCol; col++) {

                // An absolute get, so reading does not move the buffer position.
                yuv[outputPos] = buffer.get(inputPos);
                outputPos += pixelStride;
                inputPos += plane.getPixelStride();
            }
            rowStart += plane.getRowStride();
        }
    }


    public static ByteBuffer toNv21Buffer(final Image.Plane[] planes, final int width, final int height) {


        // For 640x480 this is 307200 Y bytes plus 153600 chroma bytes, 460800 in all.
        final byte[] data = new byte[width * height + 2 * (width * height / 4)];

        if (isNv21Layout(planes, width, height)) {

            planes[0].getBuffer().get(data, 0, width * height);

            ByteBuffer u = planes[1].getBuffer();
            ByteBuffer v = planes[2].getBuffer();


            // NV21 starts chroma with a V byte; the U buffer begins one byte later in the same
            // memory, so its bytes continue the U, V, U, V run that fills the rest.
            v.get(data, width * height, 1);
            u.get(data, width * height + 1, 2 * width * height / 4 - 1);
        } else {



            copyPlane(planes[0], width, height, data, 0, 1);




            // U goes to the odd chroma slots and V, on the next line, to the even ones, each
            // written with step 2 to form the VU interleave.
            copyPlane(planes[1], width, height, data, width * height + 1,2);
            copyPlane(planes[2], width, height, data, width * height, 2);
        }
        return ByteBuffer.wrap(data);
    }
}
