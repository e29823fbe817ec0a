package com.torletia.app.oldpc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pelleren.utrl.Socket_Utril;
import com.torletia.app.R;
import com.torletia.app.ui.socket.Activity_MousePanel_library;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Job 18b: the touchpad's buttons reach the PC over the control connection as the frames SocketNio_Control sends. */
@RunWith(RobolectricTestRunner.class)
public class OldTouchpadTest extends OldPcHost {

    @Test
    public void clicksReachThePcOverMina() throws Exception {
        connectedBefore();
        Activity_MousePanel_library touchpad = start(Activity_MousePanel_library.class).get();
        await("the PC's answer", 10000, () -> pc.events().contains("control:Station"));

        press(touchpad.findViewById(R.id.activity_mousepanel_left));
        press(touchpad.findViewById(R.id.activity_mousepanel_ringht));

        await("four mouse frames", 10000, () -> mouseFrames().size() == 4);
        List<byte[]> frames = mouseFrames();
        assertArrayEquals(frame(Socket_Utril.click(1, 0f, 0f, 1, 0, 0, 0, 0)), frames.get(0));
        assertArrayEquals(frame(Socket_Utril.click(1, 0f, 0f, 0, 0, 0, 0, 0)), frames.get(1));
        assertArrayEquals(frame(Socket_Utril.click(1, 0f, 0f, 0, 0, 1, 0, 0)), frames.get(2));
        assertArrayEquals(frame(Socket_Utril.click(1, 0f, 0f, 0, 0, 0, 0, 0)), frames.get(3));
        assertEquals(26, frames.get(0).length);
    }

    private static void press(View button) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** The frames of type 1 (mouse) the PC received. */
    private List<byte[]> mouseFrames() {
        List<byte[]> mouse = new ArrayList<>();
        for (byte[] frame : pc.controlFrames()) {
            if (frame[1] == 1) {
                mouse.add(frame);
            }
        }
        return mouse;
    }

    /** A mouse body as framed on the control connection: 0x4d, type 1, its length (little-endian), the body. */
    private static byte[] frame(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x4d);
        out.write(1);
        out.write(body.length);
        out.write(0);
        out.write(0);
        out.write(0);
        out.write(body, 0, body.length);
        return out.toByteArray();
    }
}
