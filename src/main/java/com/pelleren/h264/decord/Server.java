package com.pelleren.h264.decord;

import com.pelleren.utrl.ByteUtil;
import com.torletia.commonlib.log.Mylog;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * The PC's screen stream for the remote view: one TCP connection to the PC's video port, read on
 * its own thread. The PC frames each H.264 unit as SocketSend264 does (a 4-byte orientation flag
 * and a 4-byte length, little-endian, then the data); the data go into the queue the decoder
 * reads. Closing the connection tells the PC to stop sending.
 */
public class Server {
    private static Server instance;
    private Socket socket;

    public static synchronized Server getInstance() {
        if (instance == null) {
            instance = new Server();
        }
        return instance;
    }

    /** Closes any earlier stream, connects to ip:port and returns the queue its frames go to. */
    public synchronized ArrayBlockingQueue<byte[]> start(final String ip, final int port) {
        stop();
        final Socket s = new Socket();
        final ArrayBlockingQueue<byte[]> queue = new ArrayBlockingQueue<>(100);
        socket = s;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    s.connect(new InetSocketAddress(ip, port), 3000);
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    byte[] head = new byte[8];
                    while (true) {
                        in.readFully(head);
                        byte[] data = new byte[ByteUtil.bytesToInt(head, 4)];
                        in.readFully(data);
                        // A full queue means the decoder fell behind; the frame is dropped.
                        queue.offer(data);
                    }
                } catch (IOException e) {
                    Mylog.log("远程画面连接结束:" + e.getMessage());
                } finally {
                    try {
                        s.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }, "Server-" + ip).start();
        return queue;
    }

    public synchronized void stop() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }
}
