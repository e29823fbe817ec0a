/*
 * Stand-in for the classroom PC of the older app version (the PC assistant the "upclass" screens talk to), run on
 * this machine: it announces itself by mDNS (JmDNS, service type UtilsConstant.jMdnsLocalName, instance name = the
 * PC's machine id, TXT mid/mname/uid/uname), serves the SignalR hub AppInfoHub over classic SignalR 2 / HTTP
 * (SignalRHub, port 16535), takes the control connection (ControlPort, 6668: frames 0x4d, type, 4-byte
 * little-endian length, body; type 0 = JSON {"DType":..,"Data":{..}}, type 1 = mouse/touch) and the video
 * connection (VideoPort, 6666: units framed as 4-byte orientation, 4-byte length, data). Every answer is computed
 * from what the app sends; what it receives is kept for the tests (events(), controlFrames(), pushedVideo()).
 */
package standin.oldpc;

import com.pelvalix.UtilsConstant;
import com.torletia.commonlib.util.net.NetworkUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

public class ClassroomPc {
    public static final int HUB_PORT = 16535;
    public static final int CONTROL_PORT = 6668;
    public static final int VIDEO_PORT = 6666;
    /** Sender id of the PC's own messages on the hub (the first argument of "Receive"). */
    public static final String PC_APP_ID = "starET.PC";

    public final String hostName;
    public final String mid;
    public final String machineName;
    private final InetAddress address;
    private String userId = "";
    private String userName = "";

    private JmDNS jmdns;
    private ServiceInfo serviceInfo;
    SignalRHub hub;
    ControlPort control;
    VideoPort video;

    private final List<String> events = new ArrayList<>();
    private final List<byte[]> controlFrames = new ArrayList<>();
    private final List<byte[]> pushedVideo = new ArrayList<>();
    private final Map<String, String> openPpts = new HashMap<>();

    /** hostName: the PC's mDNS host name; mid: its machine id; machineName: the name it shows. */
    public ClassroomPc(String hostName, String mid, String machineName) {
        this.hostName = hostName;
        this.mid = mid;
        this.machineName = machineName;
        this.address = lanAddress();
    }

    /**
     * The user signs in on the PC itself; the PC announces the user (uid/uname) anew (JmDNS does not send a changed
     * TXT record to browsers, so the service is registered again).
     */
    public synchronized ClassroomPc signedIn(String userId, String userName) throws IOException {
        this.userId = userId;
        this.userName = userName;
        if (serviceInfo != null) {
            jmdns.unregisterService(serviceInfo);
            serviceInfo = ServiceInfo.create(UtilsConstant.jMdnsLocalName, mid, HUB_PORT, 0, 0, txt());
            jmdns.registerService(serviceInfo);
        }
        return this;
    }

    public void start() throws IOException {
        hub = new SignalRHub(this, HUB_PORT);
        control = new ControlPort(this, CONTROL_PORT);
        video = new VideoPort(this, VIDEO_PORT);
        jmdns = JmDNS.create(address, hostName);
        serviceInfo = ServiceInfo.create(UtilsConstant.jMdnsLocalName, mid, HUB_PORT, 0, 0, txt());
        jmdns.registerService(serviceInfo);
    }

    public void stop() {
        if (hub != null) {
            hub.stop();
        }
        if (control != null) {
            control.stop();
        }
        if (video != null) {
            video.stop();
        }
        if (jmdns != null) {
            jmdns.unregisterAllServices();
            try {
                jmdns.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The PC's address on the LAN (the first IPv4 address of an interface that is up and not loopback). */
    public String getIp() {
        return address.getHostAddress();
    }

    public synchronized String getUserId() {
        return userId;
    }

    /**
     * The text of the QR code the PC shows for phones to connect by: a link whose "s" parameter is its address,
     * names and signed-in user as Base64 JSON.
     */
    public synchronized String qrCode() {
        com.google.gson.JsonObject info = new com.google.gson.JsonObject();
        info.addProperty("hostName", hostName);
        info.addProperty("IPv4", getIp());
        info.addProperty("mid", mid);
        info.addProperty("mname", machineName);
        info.addProperty("uid", userId);
        String s = java.util.Base64.getEncoder().encodeToString(info.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return "http://" + getIp() + ":" + HUB_PORT + "/connect.html?s=" + s;
    }

    /** Opens a PPT on the PC: phones signed in on the hub are told it came ("AppCame"). */
    public void openPpt(String contectId, String filePath, int pageCount) {
        synchronized (this) {
            openPpts.put(contectId, SignalRHub.pptJson(contectId, filePath, pageCount));
        }
        hub.announcePpt(contectId, openPpts.get(contectId));
    }

    synchronized Map<String, String> openPpts() {
        return new HashMap<>(openPpts);
    }

    /** Ends the screen share or push from the PC's side: the phone gets {"DType":"Stop"}. */
    public void stopScreen() {
        control.sendStop();
    }

    /**
     * A user pushed by a phone signs in on the PC's hub; returns the user signed in before ("" if none). The mDNS
     * announcement keeps the user the PC announced with.
     */
    synchronized String signIn(String pushedUserId, String pushedUserName) {
        String before = userId;
        userId = pushedUserId;
        userName = pushedUserName;
        return before;
    }

    private Map<String, String> txt() {
        Map<String, String> txt = new HashMap<>();
        txt.put("mid", mid);
        txt.put("mname", machineName);
        txt.put("uid", userId);
        txt.put("uname", userName);
        return txt;
    }

    // ---- what the PC received, for the tests ----

    synchronized void event(String event) {
        events.add(event);
    }

    synchronized void controlFrame(byte[] frame) {
        controlFrames.add(frame);
    }

    synchronized void pushedVideo(byte[] unit) {
        pushedVideo.add(unit);
    }

    /** What happened at the PC, in order: "hub:<method>", "control:<DType>", "video:share-open", ... */
    public synchronized List<String> events() {
        return new ArrayList<>(events);
    }

    /** Every control frame as received (header and body). */
    public synchronized List<byte[]> controlFrames() {
        return new ArrayList<>(controlFrames);
    }

    /** The H.264 data the phone pushed on the video connection, one entry per unit it framed. */
    public synchronized List<byte[]> pushedVideo() {
        return new ArrayList<>(pushedVideo);
    }

    /** Listens on port; each connection is served by session on a thread of its own. */
    static ServerSocket listen(int port, String name, Consumer<Socket> session) throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(port));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread thread = new Thread(() -> session.accept(socket), name + "-session");
                    thread.setDaemon(true);
                    thread.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, name);
        accept.setDaemon(true);
        accept.start();
        return server;
    }

    static InetAddress lanAddress() {
        InetAddress address = NetworkUtils.getLocalIpAddress();
        if (address == null) {
            throw new IllegalStateException("no LAN address on this machine");
        }
        return address;
    }
}
