/*
 * Stand-in for the classroom PC's control port (the app connects to it with Apache MINA, SocketNio_Control): frames
 * of 0x4d, a type byte, a 4-byte little-endian body length and the body. Type 0 bodies are JSON
 * {"DType":..,"Data":{..}}: "Station" (the phone announces itself; the PC answers Station {"State":"Stanby"}, or
 * Response {"ErrorStr":"已有连接"} while another phone holds the port), "Start" (ShareServerScreen true: the PC sends
 * its screen on the video port; false: it takes the phone's screen there), "Stop", "Close". Type 1 bodies are
 * mouse/touch frames, type 3 files; the PC keeps every frame it gets.
 */
package standin.oldpc;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

class ControlPort {
    private final ClassroomPc pc;
    private final ServerSocket server;
    private Socket holder;
    /** What the last Start asked for: true = share the PC's screen, false = take the phone's, null = none. */
    private Boolean shareScreen;

    ControlPort(ClassroomPc pc, int port) throws IOException {
        this.pc = pc;
        server = ClassroomPc.listen(port, "pc-control", this::session);
    }

    private void session(Socket socket) {
        pc.event("control:open");
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                int flag = in.read();
                if (flag < 0) {
                    break;
                }
                if (flag != 0x4d) {
                    continue;
                }
                int type = in.readUnsignedByte();
                byte[] length = new byte[4];
                in.readFully(length);
                int bodyLength = (length[0] & 0xff) | (length[1] & 0xff) << 8 | (length[2] & 0xff) << 16 | (length[3] & 0xff) << 24;
                byte[] frame = new byte[6 + bodyLength];
                frame[0] = (byte) flag;
                frame[1] = (byte) type;
                System.arraycopy(length, 0, frame, 2, 4);
                in.readFully(frame, 6, bodyLength);
                pc.controlFrame(frame);
                if (type == 0 && !handle(s, new String(frame, 6, bodyLength, StandardCharsets.UTF_8))) {
                    break;
                }
            }
        } catch (IOException e) {
            // the phone went away
        } finally {
            synchronized (this) {
                if (holder == socket) {
                    holder = null;
                    shareScreen = null;
                }
            }
            pc.event("control:closed");
        }
    }

    /** Answers one JSON message; false when the session ends. */
    private boolean handle(Socket socket, String json) throws IOException {
        JsonObject message = JsonParser.parseString(json).getAsJsonObject();
        String type = message.get("DType").getAsString();
        JsonObject data = message.has("Data") ? message.getAsJsonObject("Data") : new JsonObject();
        pc.event("control:" + type + (type.equals("Start") ? ":" + data.get("ShareServerScreen") : ""));
        switch (type) {
            case "Station": {
                boolean busy;
                synchronized (this) {
                    busy = holder != null && holder != socket && !holder.isClosed();
                    if (!busy) {
                        holder = socket;
                    }
                }
                JsonObject answer = new JsonObject();
                if (busy) {
                    answer.addProperty("ErrorStr", "已有连接");
                    send(socket, "Response", answer);
                } else {
                    answer.addProperty("State", "Stanby");
                    answer.addProperty("IPv4", pc.getIp());
                    answer.addProperty("CPort", ClassroomPc.CONTROL_PORT);
                    answer.addProperty("VPort", ClassroomPc.VIDEO_PORT);
                    answer.addProperty("Name", pc.machineName);
                    send(socket, "Station", answer);
                }
                return true;
            }
            case "Start":
                synchronized (this) {
                    shareScreen = data.has("ShareServerScreen") && data.get("ShareServerScreen").getAsBoolean();
                    notifyAll();
                }
                return true;
            case "Stop":
                synchronized (this) {
                    shareScreen = null;
                }
                pc.video.closeCurrent();
                return true;
            case "Close":
                return false;
            default:
                return true;
        }
    }

    /** Waits up to timeoutMs for a Start; its ShareServerScreen, or null without one. */
    synchronized Boolean awaitStart(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (shareScreen == null && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return shareScreen;
    }

    /** The PC ends the share or push. */
    void sendStop() {
        Socket socket;
        synchronized (this) {
            socket = holder;
            shareScreen = null;
        }
        if (socket != null) {
            try {
                send(socket, "Stop", new JsonObject());
            } catch (IOException ignored) {
            }
        }
    }

    private static void send(Socket socket, String type, JsonObject data) throws IOException {
        JsonObject message = new JsonObject();
        message.addProperty("DType", type);
        message.add("Data", data);
        byte[] body = message.toString().getBytes(StandardCharsets.UTF_8);
        byte[] frame = new byte[6 + body.length];
        frame[0] = 0x4d;
        frame[1] = 0;
        frame[2] = (byte) body.length;
        frame[3] = (byte) (body.length >> 8);
        frame[4] = (byte) (body.length >> 16);
        frame[5] = (byte) (body.length >> 24);
        System.arraycopy(body, 0, frame, 6, body.length);
        synchronized (socket) {
            OutputStream out = socket.getOutputStream();
            out.write(frame);
            out.flush();
        }
    }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        synchronized (this) {
            if (holder != null) {
                try {
                    holder.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
