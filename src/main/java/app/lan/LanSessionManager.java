package app.lan;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import app.connect.UploadCallback;

/**
 * The data session with the matched LAN PC: a TCP connection to the PC's CPort (from the match
 * reply) that carries links and files to it. Every message is one JSON line; a file line
 * ({"type":"file","name":..,"size":..,"open":..}) is followed by the file's bytes, and the PC
 * answers each message with a line {"result":"0"} (anything else is a refusal). One session
 * exists at a time: create() closes the previous one.
 */
public class LanSessionManager {
    private static LanSessionManager instance;

    public String deviceId;
    public String localIp;
    public String remoteIp;
    public int remotePort;
    // Binds the session's socket to localIp instead of letting the system pick the interface.
    boolean bindLocal;

    Socket socket;
    BufferedReader reader;

    private LanSessionManager(String deviceId, String localIp, String remoteIp, int remotePort, boolean bindLocal) {
        this.deviceId = deviceId;
        this.localIp = localIp;
        this.remoteIp = remoteIp;
        this.remotePort = remotePort;
        this.bindLocal = bindLocal;
    }

    public static synchronized LanSessionManager create(String deviceId, String localIp, String remoteIp, int remotePort, boolean bindLocal) {
        if (instance != null) {
            instance.close();
        }
        instance = new LanSessionManager(deviceId, localIp == null ? "" : localIp, remoteIp, remotePort, bindLocal);
        return instance;
    }

    /** The last session created, connected or not; null before the first. */
    public static LanSessionManager getInstance() {
        return instance;
    }

    /** The current session while its connection is open, else null. */
    public static LanSessionManager getActiveSession() {
        LanSessionManager session = instance;
        return session != null && session.isConnected() ? session : null;
    }

    /** Opens the connection on a background thread; a PC that does not answer leaves it closed. */
    public LanSessionManager connect() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Socket s = new Socket();
                    if (bindLocal) {
                        s.bind(new InetSocketAddress(localIp, 0));
                    }
                    s.connect(new InetSocketAddress(remoteIp, remotePort), 3000);
                    synchronized (LanSessionManager.this) {
                        socket = s;
                        reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "lan-session").start();
        return this;
    }

    public boolean isConnected() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    /** Asks the PC to open the link; throws when the PC refuses or the connection fails. */
    public synchronized void sendUrl(String url) throws Exception {
        JsonObject json = new JsonObject();
        json.addProperty("type", "url");
        json.addProperty("url", url);
        send(json, null, null);
    }

    /**
     * Sends the file with its name and the open-after-send flag, reporting progress in percent;
     * runs on the calling thread.
     */
    public synchronized void uploadFile(File file, boolean open, UploadCallback callback) throws Exception {
        JsonObject json = new JsonObject();
        json.addProperty("type", "file");
        json.addProperty("name", file.getName());
        json.addProperty("size", file.length());
        json.addProperty("open", open);
        callback.onStart(file.length());
        try {
            send(json, file, callback);
        } catch (Exception e) {
            callback.onError(e);
            return;
        }
        callback.onSuccess(null);
    }

    private void send(JsonObject header, File file, UploadCallback callback) throws Exception {
        if (!isConnected()) {
            throw new IllegalStateException("no LAN session");
        }
        OutputStream out = socket.getOutputStream();
        out.write((header + "\n").getBytes(StandardCharsets.UTF_8));
        if (file != null) {
            long total = file.length();
            long sent = 0;
            byte[] buffer = new byte[8192];
            InputStream in = new FileInputStream(file);
            try {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    sent += n;
                    callback.onProgress((int) (sent * 100 / total));
                }
            } finally {
                in.close();
            }
        }
        out.flush();
        String reply = reader.readLine();
        if (reply == null) {
            close();
            throw new IllegalStateException("LAN session closed");
        }
        JsonObject result = JsonParser.parseString(reply).getAsJsonObject();
        if (!"0".equals(result.get("result").getAsString())) {
            throw new IllegalStateException(result.has("info") ? result.get("info").getAsString() : reply);
        }
    }

    public void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        socket = null;
    }

    /** Ends the session; later calls find no session. */
    public void stop() {
        close();
        synchronized (LanSessionManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
