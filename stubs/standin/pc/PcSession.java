/*
 * Stand-in for the data port (CPort) of a classroom PC: the TCP session the app's LanSessionManager
 * opens after a LAN match to hand over links and files. Each message is one JSON line; a line
 * {"type":"file","name":..,"size":n,..} is followed by n bytes. Every message is answered with
 * {"result":"0"}. What arrived is kept in urls and files (name -> content).
 */
package standin.pc;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PcSession {
    private final ServerSocket server;
    public final List<String> urls = new CopyOnWriteArrayList<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public PcSession() throws IOException {
        server = new ServerSocket();
        server.bind(new InetSocketAddress(0));
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket socket = server.accept();
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }, "pc-session");
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "pc-session-accept");
        accept.setDaemon(true);
        accept.start();
    }

    void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String line;
            while ((line = readLine(in)) != null) {
                JsonObject header = JsonParser.parseString(line).getAsJsonObject();
                String type = header.get("type").getAsString();
                if ("file".equals(type)) {
                    byte[] content = new byte[header.get("size").getAsInt()];
                    in.readFully(content);
                    files.put(header.get("name").getAsString(), content);
                } else if ("url".equals(type)) {
                    urls.add(header.get("url").getAsString());
                }
                out.write("{\"result\":\"0\"}\n".getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (Exception e) {
            // the phone closed the session
        }
    }

    private static String readLine(DataInputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != '\n') {
            if (b < 0) {
                return null;
            }
            line.write(b);
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
