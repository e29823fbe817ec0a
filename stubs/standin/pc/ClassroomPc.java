/*
 * Stand-in for a classroom PC running the teacher software: the PC side of the app's connection
 * jobs (LAN discovery, LAN and cloud match, QR log-in, online heartbeat, password check, log-out).
 *
 * What it does, on this machine:
 * - runs its own MQTT broker (PcBroker: admits only its device id with a signed password) and its
 *   data port (PcSession, the "CPort" of the match reply);
 * - sends a UDP multicast beacon every second to the group/port the app listens on (LanDiscovery):
 *   JSON in UTF-16LE with mid/deviceId, mname, IPv4 "127.0.0.1", localMqttPort, CPort, devicerole,
 *   uid/uname (the receiver takes the address the datagram came from);
 * - joins the cloud broker and its own broker with the plain paho mqttv3 client, subscribed to
 *   "staret/{deviceId}/#", "staret/qrlogin/{loginGuid}" and, while a user is logged in, the user's
 *   "staret/{cloudId}/{userId}/device/request/isOnline";
 * - answers each request with the response ConnectManager expects, computed from the request, on
 *   the link it came in on, to "staret/{requesting phone}/...":
 *   device/request/match (refused: "userId为空，用户未登录" when nobody is logged in, "-1" when another
 *   phone holds the match), device/request/dismatch, device/request/isOnline (not while silent),
 *   device/request/verifyPwd (MD5 of the PC password, else "密码错误"), device/request/logout (only
 *   for the logged-in user), localLogin/request/pushUser and the QR log-in "qrlogin" (a QR code from
 *   qrCode() names the current loginGuid; the answer goes to staret/qrlogin/loginResult/{phone});
 *   both log-ins are refused while another phone holds the match.
 *   login()/logout() are the PC's own user logging in and out (pushIsOnline / pushLogout).
 *
 * Extending it (remote control, projection, PPT, files, ...): write your own class in this folder,
 * e.g. {@code public class PcPpt { public PcPpt(ClassroomPc pc) { pc.on("ppt/request/getPPTList",
 * request -> request.reply("ppt/response/getPPTList", json)); } }}. A handler is registered by the
 * topic suffix after "staret/{deviceId}/"; it gets the request (link, topic, JSON body, requesting
 * phone) and answers with request.reply(suffix, json) or request.publish(topic, json). Create your
 * class on the running PC in your tests (new PcPpt(pc)), and add one line to installFeatures() to have
 * it in every PC. The data port's arrivals are in pc.session (urls, files).
 *
 * Start it alone: java standin.pc.ClassroomPc tcp://127.0.0.1:1883 [group [port]] (prints the QR
 * log-in text); in tests: new ClassroomPc("pc-1", "教室电脑", "123456").start(brokerUri, group, port).
 */
package standin.pc;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torletia.app.utils.SignUtils;
import com.torletia.commonlib.util.net.NetworkUtils;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ClassroomPc {

    /** Answers one kind of request. */
    public interface Handler {
        void handle(Request request) throws Exception;
    }

    /** A request that came in on one of the PC's links. */
    public class Request {
        public final boolean lan;
        public final String topic;
        public final JsonObject body;
        final MqttClient link;

        Request(boolean lan, String topic, JsonObject body, MqttClient link) {
            this.lan = lan;
            this.topic = topic;
            this.body = body;
            this.link = link;
        }

        /** The phone that sent it (its "deviceId"). */
        public String from() {
            return text(body, "deviceId");
        }

        /** Publishes json to "staret/{phone}/{suffix}" on the link the request came in on. */
        public void reply(String suffix, JsonObject json) throws Exception {
            publish("staret/" + from() + "/" + suffix, json);
        }

        public void publish(String topic, JsonObject json) throws Exception {
            send(link, topic, json);
        }
    }

    public final String deviceId;
    public volatile String name;
    public volatile String password;
    public volatile int devicerole = 0;
    // The PC's logged-in user (null when nobody is logged in) and the phone that logged it in.
    public volatile String cloudId;
    public volatile String userId;
    public volatile String userName;
    volatile String loggedInBy;
    // The phone holding the match, null when none.
    public volatile String matchedPhone;
    // The PC stops answering online queries, as a PC that hangs or left the network.
    public volatile boolean silent;
    volatile String loginGuid = UUID.randomUUID().toString();

    /** Topics of every request handled, oldest first. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public PcSession session;
    PcBroker broker;
    MqttClient lanLink;
    MqttClient cloudLink;
    String group;
    int beaconPort;
    MulticastSocket beaconSocket;
    ScheduledExecutorService beacons;
    final ExecutorService worker = Executors.newSingleThreadExecutor();
    final Map<String, Handler> handlers = new ConcurrentHashMap<>();

    public ClassroomPc(String deviceId, String name, String password) {
        this.deviceId = deviceId;
        this.name = name;
        this.password = password;
        on("device/request/match", this::match);
        on("device/request/dismatch", this::dismatch);
        on("device/request/isOnline", this::isOnline);
        on("device/request/verifyPwd", this::verifyPwd);
        on("device/request/logout", this::logoutRequest);
        on("localLogin/request/pushUser", this::pushUser);
        on("qrlogin", this::qrLogin);
        installFeatures();
    }

    /** Handlers of later features that every PC has (one line each). */
    void installFeatures() {
        new PcPpt(this);
        new PcRemoteControl(this);
        new PcProjection(this);
        new PcFiles(this);
    }

    /** Registers the handler of the requests "staret/{deviceId}/{suffix}". */
    public void on(String suffix, Handler handler) {
        handlers.put(suffix, handler);
    }

    /** Starts the PC's broker, data port, both links and the beacons (cloudBroker may be null). */
    public ClassroomPc start(String cloudBroker, String group, int beaconPort) throws Exception {
        broker = new PcBroker(deviceId);
        session = new PcSession();
        lanLink = connect("tcp://127.0.0.1:" + broker.getPort(), true);
        if (cloudBroker != null) {
            cloudLink = connect(cloudBroker, false);
        }
        this.group = group;
        this.beaconPort = beaconPort;
        startBeacons();
        return this;
    }

    private MqttClient connect(String uri, final boolean lan) throws Exception {
        final MqttClient client = new MqttClient(uri, deviceId, new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        options.setUserName(deviceId);
        options.setPassword(PcBroker.password(deviceId).toCharArray());
        options.setConnectionTimeout(5);
        client.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
            }

            @Override
            public void messageArrived(final String topic, final MqttMessage message) {
                worker.execute(new Runnable() {
                    @Override
                    public void run() {
                        dispatch(lan, client, topic, new String(message.getPayload(), StandardCharsets.UTF_8));
                    }
                });
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        client.connect(options);
        client.subscribe(new String[]{"staret/" + deviceId + "/#", "staret/qrlogin/" + loginGuid}, new int[]{1, 1});
        if (!lan && userId != null) {
            client.subscribe(userTopic("isOnline"), 1);
        }
        return client;
    }

    void dispatch(boolean lan, MqttClient link, String topic, String payload) {
        String key;
        String prefix = "staret/" + deviceId + "/";
        if (topic.startsWith(prefix)) {
            key = topic.substring(prefix.length());
        } else if (topic.startsWith("staret/qrlogin/")) {
            if (!topic.equals("staret/qrlogin/" + loginGuid)) {
                return;
            }
            key = "qrlogin";
        } else if (userId != null && topic.equals(userTopic("isOnline"))) {
            key = "device/request/isOnline";
        } else {
            return;
        }
        Handler handler = handlers.get(key);
        if (handler == null) {
            return;
        }
        requests.add(topic);
        try {
            JsonElement json = JsonParser.parseString(payload);
            handler.handle(new Request(lan, topic, json.isJsonObject() ? json.getAsJsonObject() : new JsonObject(), link));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void send(MqttClient link, String topic, JsonObject json) throws Exception {
        MqttMessage message = new MqttMessage(json.toString().getBytes(StandardCharsets.UTF_8));
        message.setQos(1);
        link.publish(topic, message);
    }

    String userTopic(String request) {
        return "staret/" + cloudId + "/" + userId + "/device/request/" + request;
    }

    // ---- requests ----

    void match(Request request) throws Exception {
        String phone = request.from();
        if (userId == null && phone != null && phone.equals(loggedInBy)) {
            // The phone that just logged this PC in names the user in its match request.
            setUser(text(request.body, "cloudId"), text(request.body, "userId"), text(request.body, "userName"));
        }
        JsonObject reply = deviceJson();
        if (userId == null || userId.isEmpty()) {
            reply.addProperty("result", "-2");
            reply.addProperty("info", "userId为空，用户未登录");
        } else if (matchedPhone != null && !matchedPhone.equals(phone)) {
            reply.addProperty("result", "-1");
            reply.addProperty("info", "设备已被其他手机配对");
        } else {
            matchedPhone = phone;
            reply.addProperty("result", "0");
            reply.addProperty("info", "配对成功");
        }
        request.reply("device/response/match", reply);
    }

    void dismatch(Request request) throws Exception {
        JsonObject reply = new JsonObject();
        reply.addProperty("deviceId", deviceId);
        if (request.from() != null && request.from().equals(matchedPhone)) {
            matchedPhone = null;
            reply.addProperty("result", "0");
            reply.addProperty("info", "成功取消配对");
        } else {
            reply.addProperty("result", "-1");
            reply.addProperty("info", "设备未配对");
        }
        request.reply("device/response/dismatch", reply);
    }

    void isOnline(Request request) throws Exception {
        if (silent || request.from() == null) {
            return;
        }
        request.reply("device/response/isOnline", deviceJson());
    }

    void verifyPwd(Request request) throws Exception {
        JsonObject reply = new JsonObject();
        reply.addProperty("deviceId", deviceId);
        if (password == null || SignUtils.md5(password).equals(text(request.body, "pwdMd5"))) {
            reply.addProperty("result", "0");
            reply.addProperty("info", "验证成功");
        } else {
            reply.addProperty("result", "-1");
            reply.addProperty("info", "密码错误");
        }
        request.reply("device/response/verifyPwd", reply);
    }

    void logoutRequest(Request request) throws Exception {
        JsonObject reply = new JsonObject();
        if (userId != null && userId.equals(text(request.body, "userId")) && String.valueOf(cloudId).equals(text(request.body, "cloudId"))) {
            clearUser();
            reply.addProperty("deviceId", deviceId);
            reply.addProperty("result", "0");
            reply.addProperty("info", "PC设备账号登出");
        } else {
            reply.addProperty("result", "-1");
            reply.addProperty("info", "账号不一致，无法退出PC账号");
        }
        request.reply("device/response/logout", reply);
    }

    void pushUser(Request request) throws Exception {
        request.reply("localLogin/response/pushUser", logIn(request));
    }

    void qrLogin(Request request) throws Exception {
        JsonObject reply = logIn(request);
        request.publish("staret/qrlogin/loginResult/" + request.from(), reply);
        if ("0".equals(text(reply, "result"))) {
            // A code logs in once; the PC shows a new one.
            String old = loginGuid;
            loginGuid = UUID.randomUUID().toString();
            for (MqttClient link : links()) {
                link.unsubscribe("staret/qrlogin/" + old);
                link.subscribe("staret/qrlogin/" + loginGuid, 1);
            }
        }
    }

    /** Logs in the user a phone sends (SignlarLoginData); the answer has result/info/deviceId. */
    JsonObject logIn(Request request) throws Exception {
        JsonObject reply = new JsonObject();
        reply.addProperty("deviceId", deviceId);
        String phone = request.from();
        String cloud = text(request.body, "CloudID");
        if (phone == null || cloud == null) {
            reply.addProperty("result", "-1");
            reply.addProperty("info", "登录信息不完整");
            return reply;
        }
        if (matchedPhone != null && !matchedPhone.equals(phone)) {
            reply.addProperty("result", "-1");
            reply.addProperty("info", "设备已被其他手机配对");
            return reply;
        }
        if (phone.equals(loggedInBy) && cloud.equals(cloudId)) {
            reply.addProperty("result", "-4");
            reply.addProperty("info", "已登录");
            return reply;
        }
        String user = null;
        JsonElement info = request.body.get("UserInfo");
        if (info != null && info.isJsonObject()) {
            user = text(info.getAsJsonObject(), "userId");
        }
        setUser(cloud, user, text(request.body, "DeviceName"));
        loggedInBy = phone;
        reply.addProperty("result", "0");
        reply.addProperty("info", "登录成功");
        return reply;
    }

    // ---- the PC's own user ----

    /** The PC's user logs in on the PC: the user's phones hear it (pushIsOnline). */
    public void login(String cloudId, String userId, String userName) throws Exception {
        setUser(cloudId, userId, userName);
        loggedInBy = null;
        if (cloudLink != null) {
            send(cloudLink, userTopic("pushIsOnline"), deviceJson());
        }
    }

    /** The PC's user logs out on the PC: the user's phones (cloud) and the matched phone (LAN) hear it. */
    public void logout() throws Exception {
        JsonObject json = new JsonObject();
        json.addProperty("deviceId", deviceId);
        json.addProperty("result", "0");
        json.addProperty("info", "PC设备账号登出");
        if (cloudLink != null && userId != null) {
            send(cloudLink, userTopic("pushLogout"), json);
        }
        if (matchedPhone != null) {
            send(lanLink, "staret/" + matchedPhone + "/device/request/pushLogout", json);
        }
        clearUser();
    }

    synchronized void setUser(String cloudId, String userId, String userName) throws Exception {
        if (cloudLink != null && this.userId != null) {
            cloudLink.unsubscribe(userTopic("isOnline"));
        }
        this.cloudId = cloudId;
        this.userId = userId == null || userId.isEmpty() ? null : userId;
        this.userName = userName;
        if (cloudLink != null && this.userId != null) {
            cloudLink.subscribe(userTopic("isOnline"), 1);
        }
    }

    void clearUser() throws Exception {
        setUser(null, null, null);
        loggedInBy = null;
        matchedPhone = null;
    }

    /** The PC as the app reads it (ConnectedDevice / DeviceResponse keys). */
    public JsonObject deviceJson() {
        JsonObject json = new JsonObject();
        json.addProperty("deviceId", deviceId);
        json.addProperty("mid", deviceId);
        json.addProperty("mname", name);
        json.addProperty("hostName", name);
        json.addProperty("IPv4", ipv4());
        json.addProperty("localMqttPort", broker.getPort());
        json.addProperty("CPort", session.getPort());
        json.addProperty("devicerole", devicerole);
        json.addProperty("userId", userId == null ? "" : userId);
        json.addProperty("userName", userName == null ? "" : userName);
        try {
            json.addProperty("cloudId", Integer.parseInt(cloudId));
        } catch (Exception e) {
            json.addProperty("cloudId", 0);
        }
        return json;
    }

    /** The QR code the PC shows for logging its user in from a phone. */
    public String qrCode() {
        JsonObject json = new JsonObject();
        json.addProperty("deviceId", deviceId);
        json.addProperty("mname", name);
        json.addProperty("hostName", name);
        json.addProperty("IPv4", ipv4());
        json.addProperty("localMqttPort", broker.getPort());
        json.addProperty("type", "mqtt.login");
        json.addProperty("loginGuid", loginGuid);
        return "staret://pc/login.html?s=" + Base64.getEncoder().encodeToString(json.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- beacons ----

    public synchronized void startBeacons() throws Exception {
        if (beacons != null) {
            return;
        }
        beaconSocket = new MulticastSocket();
        beaconSocket.setTimeToLive(0);
        final InetAddress to = InetAddress.getByName(group);
        beacons = Executors.newSingleThreadScheduledExecutor();
        beacons.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] data = beacon().getBytes(StandardCharsets.UTF_16LE);
                    beaconSocket.send(new DatagramPacket(data, data.length, to, beaconPort));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    public synchronized void stopBeacons() {
        if (beacons != null) {
            beacons.shutdownNow();
            beacons = null;
            beaconSocket.close();
        }
    }

    String beacon() {
        JsonObject json = new JsonObject();
        json.addProperty("mid", deviceId);
        json.addProperty("deviceId", deviceId);
        json.addProperty("mname", name);
        json.addProperty("IPv4", "127.0.0.1");
        json.addProperty("localMqttPort", String.valueOf(broker.getPort()));
        json.addProperty("CPort", String.valueOf(session.getPort()));
        json.addProperty("devicerole", String.valueOf(devicerole));
        json.addProperty("uid", userId == null ? "" : userId);
        json.addProperty("uname", userName == null ? "" : userName);
        json.addProperty("Ver", "1.0");
        return json.toString();
    }

    /** This machine's address on its network (where the beacons come from), else 127.0.0.1. */
    static String ipv4() {
        String address = NetworkUtils.getLocalIpAddressString();
        return address == null ? "127.0.0.1" : address;
    }

    List<MqttClient> links() {
        List<MqttClient> links = new CopyOnWriteArrayList<>();
        links.add(lanLink);
        if (cloudLink != null) {
            links.add(cloudLink);
        }
        return links;
    }

    static String text(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    public void stop() {
        stopBeacons();
        for (MqttClient link : links()) {
            try {
                link.disconnect(1000);
                link.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        worker.shutdownNow();
        session.stop();
        broker.stop();
    }

    public static void main(String[] args) throws Exception {
        ClassroomPc pc = new ClassroomPc("pc-" + UUID.randomUUID().toString().substring(0, 8), "教室电脑", "123456");
        pc.start(args.length > 0 && !args[0].isEmpty() ? args[0] : null, args.length > 1 ? args[1] : "224.138.1.106",
                args.length > 2 ? Integer.parseInt(args[2]) : 16535);
        System.out.println("PC " + pc.deviceId + " broker port " + pc.broker.getPort() + "; QR log-in: " + pc.qrCode());
    }
}
