/*
 * Stand-in for the classroom PC's video port: after a Start on the control port the phone connects here. With
 * ShareServerScreen true the PC sends its screen (H.264 from standin.pc.H264: SPS, PPS, then an IDR picture every
 * 500 ms) until the phone closes the connection or a Stop comes; with false it reads the phone's screen. Both ways each
 * H.264 unit is framed as the app's SocketSend264 frames it: a 4-byte orientation flag (0 = portrait) and a
 * 4-byte length, little-endian, then the data.
 */
package standin.oldpc;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import standin.pc.H264;

class VideoPort {
    /** The PC's screen: 320 x 192, a grey ramp from left to right. */
    static final int SCREEN_WIDTH = 320;
    static final int SCREEN_HEIGHT = 192;

    private final ClassroomPc pc;
    private final ServerSocket server;
    private Socket current;

    VideoPort(ClassroomPc pc, int port) throws IOException {
        this.pc = pc;
        server = ClassroomPc.listen(port, "pc-video", this::session);
    }

    private void session(Socket socket) {
        synchronized (this) {
            current = socket;
        }
        String mode = "none";
        try (Socket s = socket) {
            Boolean share = pc.control.awaitStart(3000);
            if (share == null) {
                return;
            }
            mode = share ? "share" : "push";
            pc.event("video:" + mode + "-open");
            if (share) {
                sendScreen(s);
            } else {
                receive(s);
            }
        } catch (IOException | InterruptedException e) {
            // the phone or the PC ended it
        } finally {
            synchronized (this) {
                if (current == socket) {
                    current = null;
                }
            }
            pc.event("video:" + mode + "-closed");
        }
    }

    private void sendScreen(Socket socket) throws IOException, InterruptedException {
        byte[] screen = new byte[SCREEN_WIDTH * SCREEN_HEIGHT * 3 / 2];
        for (int y = 0; y < SCREEN_HEIGHT; y++) {
            for (int x = 0; x < SCREEN_WIDTH; x++) {
                screen[y * SCREEN_WIDTH + x] = (byte) (16 + x * 219 / SCREEN_WIDTH);
            }
        }
        java.util.Arrays.fill(screen, SCREEN_WIDTH * SCREEN_HEIGHT, screen.length, (byte) 128);
        OutputStream out = socket.getOutputStream();
        write(out, H264.sps(SCREEN_WIDTH, SCREEN_HEIGHT));
        write(out, H264.pps());
        for (int picture = 0; ; picture++) {
            write(out, H264.idr(screen, SCREEN_WIDTH, SCREEN_HEIGHT, picture));
            Thread.sleep(500);
        }
    }

    private static void write(OutputStream out, byte[] unit) throws IOException {
        out.write(new byte[]{0, 0, 0, 0});
        out.write(new byte[]{(byte) unit.length, (byte) (unit.length >> 8), (byte) (unit.length >> 16), (byte) (unit.length >> 24)});
        out.write(unit);
        out.flush();
    }

    private void receive(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        byte[] head = new byte[8];
        while (true) {
            in.readFully(head);
            int length = (head[4] & 0xff) | (head[5] & 0xff) << 8 | (head[6] & 0xff) << 16 | (head[7] & 0xff) << 24;
            byte[] unit = new byte[length];
            in.readFully(unit);
            pc.pushedVideo(unit);
        }
    }

    /** Ends the current video connection, if any. */
    void closeCurrent() {
        Socket socket;
        synchronized (this) {
            socket = current;
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        closeCurrent();
    }
}
