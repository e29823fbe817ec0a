/*
 * Keeps one static SignalR hub connection to a chosen PC, logs in over it, and turns hub messages
 * into listener callbacks and shared PPT control state. getInstance builds the connection and a
 * state callback. On Connected, role 0 runs login; any other role marks the PC connected and
 * installs a screen-push handler. login installs the main message handler, registers and pushes
 * the user, and for role 0 then calls managerLogin. "AppCame", "Receive" and "AppLeave" messages
 * keep the static ControlDatas list in step, and dealPptData writes the finished PPT thumbnails on
 * its own thread. hubProxy is assigned only in getInstance, so getInstance must run before any
 * send method.
 */
package com.torletia.app.signala;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.torletia.app.Constant;
import com.torletia.app.model.Account;
import com.torletia.app.model.ConnectedPc;
import com.torletia.app.model.ControlData;
import com.torletia.app.model.FileDetail;
import com.torletia.app.model.IndexChangeBean;
import com.torletia.app.model.LoginJsonBean;
import com.torletia.app.model.PptPageDetail;
import com.torletia.app.model.ReceiveData;
import com.torletia.app.model.SMessageType;
import com.torletia.app.model.ScreenPushBean;
import com.torletia.app.model.SearchDeviceEvent;
import com.torletia.app.model.ShowDeviceListEvent;
import com.torletia.app.model.StarCUserDetailInfoBean;
import com.torletia.app.model.UserBean;
import com.torletia.app.model.UserConflict;
import com.torletia.app.model.UserInfoBean;
import com.torletia.app.service.NewMediaService;
import com.torletia.app.utils.BitmapUtil;
import com.torletia.app.utils.ToastUtils;
import com.torletia.commonlib.log.Mylog;
import com.torletia.commonlib.util.net.NetworkUtils;
import com.pelvalix.UtilsConstant;
import com.pelleren.communication.protocal.SocketNio_Control;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import com.github.signalr4j.client.ConnectionState;
import com.github.signalr4j.client.ErrorCallback;
import com.github.signalr4j.client.LogLevel;
import com.github.signalr4j.client.Logger;
import com.github.signalr4j.client.MessageReceivedHandler;
import com.github.signalr4j.client.StateChangedCallback;
import com.github.signalr4j.client.hubs.HubConnection;
import com.github.signalr4j.client.hubs.HubProxy;
import com.github.signalr4j.client.hubs.SubscriptionHandler1;
import com.github.signalr4j.client.transport.ServerSentEventsTransport;

import org.greenrobot.eventbus.EventBus;

/**
 * All members are static, so there is one connection, one listener list and one set of control
 * data per process; calling getInstance again replaces the hub connection and proxy.
 */
public class SignalaManager {

    /**
     * The PC being connected or connected to; the state callback assigns it only on Connected, and
     * every send method checks its connected flag before using hubProxy.
     */
    public static ConnectedPc connectpc;
    /**
     * Callbacks are dispatched by index over this list from the hub handlers and from
     * dealPptData's worker thread; null and duplicate listeners are rejected on add.
     */
    static ArrayList<MessageListenner> messageListers = new ArrayList<>();
    /**
     * One entry per connected PPT app, matched by contectId; created lazily by the handlers,
     * cleared on every disconnect, and passed whole to OnDataChange.
     */
    public static ArrayList<ControlData> ControlDatas;

    /**
     * Set by a "SetServiceId" message in the non-role-0 handler, compared with the id of a
     * ScreenPushBean, used as the target of requestIsCanScreenTool, and reset to "" on
     * Disconnected.
     */
    static String objectServiceId;

    /**
     * The field shares its name with the HubConnection type; getInstance replaces it with a new
     * connection on every call, including automatic reconnects.
     */
    static HubConnection HubConnection;

    /**
     * Counts the automatic reconnects started from the Disconnected branch; Connected resets it to
     * 0, and the reconnect branch stops at 3.
     */
    static int reConnectedCount;
    /**
     * Proxy for the "AppInfoHub" hub; every invoke in this class goes through it.
     */
    static HubProxy hubProxy;

    /**
     * The screen-request step in the non-role-0 flow: RequestInit after SetServiceId, then
     * RequestApproved or RequestRejected. ShowRemoterOnlyStarted is forwarded only while this is
     * RequestApproved.
     */
    static SMessageType currentSMessageType;

    /**
     * Holds a page's thumbnail chunks by page index until all of them have arrived; an entry is
     * removed once its chunks are joined.
     */
    private static Map<Integer, PptPageDetail> pageDetailsMap;

    /**
     * Receives connection, screen-share and PPT events; each registered listener gets every event,
     * in the order the listeners were added.
     */
    public interface MessageListenner {
        /**
         * For ShowRemoterOnlyStarted, values are the PC ip and the screen port; RequestApproved
         * and RequestRejected are sent with no values.
         */
        void Onmessage(SMessageType type, String... values);

        /**
         * Called from dealPptData's worker thread after a page's thumbnail has been handled;
         * contectId names the PPT app the page belongs to.
         */
        void OnReceivePPtDetail(PptPageDetail pageDetail, String contectId);

        /**
         * Called once for each ControlData entry removed by an "AppLeave" message.
         */
        void OnAppLeave(String contectId);

        void OnConnectSuccess(String message);

        void OnDisconnect(String message);

        /**
         * pageIndex is the nv value of the IndexChangeBean sent with a "PageIndexChanged" message.
         */
        void OnPageIndexChanged(int pageIndex, String contectId);

        void OnError(String message);

        /**
         * Always receives the shared ControlDatas list itself, not a snapshot, so a listener that
         * keeps it sees later changes.
         */
        void OnDataChange(ArrayList<ControlData> mDataList);
    }


    /**
     * Null or an already registered listener is ignored, so the same listener is never called
     * twice for one event.
     */
    public static void addMessageListenner(MessageListenner listener) {
        if (listener == null) {
            return;
        }
        if (!messageListers.contains(listener)) {
            messageListers.add(listener);
        }
    }

    /**
     * Removing a null or unregistered listener has no effect.
     */
    public static void removeMessageListenner(MessageListenner listener) {
        if (listener == null) {
            return;
        }
        if (messageListers.contains(listener)) {
            messageListers.remove(listener);
        }
    }

    /**
     * Despite its name, this returns nothing. It starts a new connection to pc and is called again
     * from the Disconnected branch to reconnect. Bluetoothaddress is only passed on to login.
     */
    public static void getInstance(final ConnectedPc pc, final Activity activity, final String Bluetoothaddress) {

        //连接Signalr
        if (pc.getPort() == 0) {
            // A port of 0 counts as unset; the default is written back into pc, so the address
            // below and any later reconnect with the same object use it.
            pc.setPort(16535);
        }
        String address = "http://" + pc.getIp() + ":" + pc.getPort() + "/";
        HubConnection = new HubConnection(address);
        hubProxy = HubConnection.createHubProxy("AppInfoHub");
        ToastUtils.showToastOnUiThread(activity, "正在连接 " + pc.getName());
        // This callback drives all connection bookkeeping: connectpc's flags, login, listener
        // notices and automatic reconnects.
        HubConnection.stateChanged(new StateChangedCallback() {
            @Override
            public void stateChanged(ConnectionState oldState, ConnectionState newState) {
                switch (newState) {
                    // On the first connect connectpc is still null or refers to an earlier PC, so
                    // only an existing connectpc has its flags changed here.
                    case Connecting:
                        Mylog.log("signalR--Connecting", activity);
                        if (connectpc != null) {
                            connectpc.setConnected(false);
                            connectpc.setConnecting(true);
                        }
                        break;
                    case Connected:
                        Mylog.log("signalR--Connected", activity);
                        // The counter is reset so a drop after a good connection gets fresh
                        // reconnect attempts.
                        reConnectedCount = 0;
                        connectpc = pc;
                        connectpc.setConnecting(false);
                        // For role 0 the connected flag stays false here. It becomes true only
                        // when login's handler sees a "starET.Login" message carrying this user's
                        // id.
                        if (Account.getCurrent().getRole() == 0) {
                            //登录校验
                            SignalaManager.login(Bluetoothaddress, activity);
                        } else {
                            //学生端登录 不需要校验
                            connectpc.setConnected(true);
                            connectpc.setConnecting(false);
                            // Roles other than 0 are treated as connected at once and get a
                            // handler that only deals with the screen-sharing request replies.
                            connectpc.update2();
                            for (int i = 0; i < messageListers.size(); i++) {
                                MessageListenner messageListenner = messageListers.get(i);
                                messageListenner.OnConnectSuccess("true");
                            }
                            ToastUtils.showToastOnUiThread(activity, "成功连接" + (TextUtils.isEmpty(connectpc.getName()) ? "" : connectpc.getName()));
                            EventBus.getDefault().post(new ShowDeviceListEvent(false, connectpc));
                            //加入学生同屏
                            HubConnection.received(new MessageReceivedHandler() {
                                @Override
                                public void onMessageReceived(JsonElement jsonElement) {
                                    // The raw message is checked and parsed the same way as in
                                    // login: index 1 of the A list is the event name and index 2
                                    // its payload.
                                    String s = jsonElement.toString();
                                    System.out.println("messagemessage222 " + s);
                                    if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s)) {
                                        // A cheap substring check; only messages whose JSON
                                        // contains "A" are parsed as ReceiveData.
                                        if (s.contains("A")) {
                                            ReceiveData b = new Gson().fromJson(s, ReceiveData.class);
                                            // A started screen share is passed on only after the
                                            // PC has approved this device's request, so an
                                            // unrequested start is ignored.
                                            if (b != null && b.getA().size() == 3 && b.getA().get(1).equals("ShowRemoterOnlyStarted")) {
                                                if (currentSMessageType == SMessageType.RequestApproved) {
                                                    for (int i = 0; i < messageListers.size(); i++) {
                                                        MessageListenner messageListenner = messageListers.get(i);
                                                        // The payload is either JSON with a port, which is
                                                        // parsed and forwarded only when its id equals
                                                        // objectServiceId, or a plain port string that is
                                                        // forwarded as is. If the JSON cannot be parsed,
                                                        // that listener gets nothing.
                                                        if (b.getA().get(2).contains("{") && b.getA().get(2).contains("port")) {
                                                            try {
                                                                ScreenPushBean screenPushBean = new Gson().fromJson(b.getA().get(2), ScreenPushBean.class);
                                                                if (TextUtils.equals(screenPushBean.getId(), objectServiceId)) {
                                                                    //这里表示cms给这个铃声回复 允许同屏
                                                                    messageListenner.Onmessage(SMessageType.ShowRemoterOnlyStarted, connectpc.getIp(), screenPushBean.getPort());
                                                                }
                                                            } catch (Exception e) {

                                                            }
                                                        } else {
                                                            //这里表示cms给这个铃声回复 允许同屏
                                                            messageListenner.Onmessage(SMessageType.ShowRemoterOnlyStarted, connectpc.getIp(), b.getA().get(2));
                                                        }
                                                    }
                                                }
                                            } else if (b != null && b.getA().size() == 3 && b.getA().get(1).equals("SetServiceId")) {
                                                // A new service id restarts the request flow:
                                                // approval must come again before a
                                                // ShowRemoterOnlyStarted is forwarded.
                                                currentSMessageType = SMessageType.RequestInit;
                                                objectServiceId = b.getA().get(2);

                                            }

                                            // This check runs apart from the chain above and looks
                                            // at the payload (index 2), not the event name, so one
                                            // message can both match above and set the approval
                                            // state here.
                                            if (b != null && b.getA().size() == 3 && b.getA().get(2).equals("RequestApproved")) {
                                                currentSMessageType = SMessageType.RequestApproved;
                                                for (int i = 0; i < messageListers.size(); i++) {
                                                    MessageListenner messageListenner = messageListers.get(i);
                                                    messageListenner.Onmessage(SMessageType.RequestApproved);
                                                }
                                            } else if (b != null && b.getA().size() == 3 && b.getA().get(2).equals("RequestRejected")) {
                                                currentSMessageType = SMessageType.RequestRejected;
                                                //这里表示cms拒绝这个学生的铃声同屏
                                                for (int i = 0; i < messageListers.size(); i++) {
                                                    MessageListenner messageListenner = messageListers.get(i);
                                                    messageListenner.Onmessage(SMessageType.RequestRejected);
                                                }
                                                // A rejection ends the pending state on the PC entry
                                                // while leaving the connected flag as it was.
                                                connectpc.setConnecting(false);
                                            }
                                        }
                                    }
                                }
                            });

                        }
                        break;
                    case Disconnected:
                        // When the connection drops, an active recorder thread is quit and its
                        // media service is stopped, so no recording outlives the link.
                        if (Constant.mRecorder != null&&Constant.mRecorder.isAlive()) {
                            //停止服务
                            Intent intent1 = new Intent(activity, NewMediaService.class);
                            activity.stopService(intent1);
                            Constant.mRecorder.quit();
                        }
                        // The service id is cleared, so a new screen request needs a fresh
                        // SetServiceId after reconnecting.
                        objectServiceId = "";
                        Mylog.log("signalR--Disconnected", activity);
                        if (connectpc != null) {
                            // Only a PC that had fully connected gets the disconnect toast and the
                            // reconnect logic; a PC that never connected only gets a failure
                            // toast.
                            if (connectpc.isConnected()) {
                                ToastUtils.showToastOnUiThread(activity, "断开与" + pc.getName() + "的连接");
                                if (Constant.iswifi) {
                                    // Reconnects only when the PC is not in withOutReconnectDev
                                    // and the drop was not started locally. The login handler sets
                                    // both of these before calling disconnect, which keeps
                                    // rejected or logged-out sessions from reconnecting.
                                    if (!Constant.withOutReconnectDev.contains(pc.getMid()) && !connectpc.isDisconnectByself()) {
                                        // Attempts are counted 0, 1, 2. When the count reaches 3,
                                        // the control data is cleared and the device list is
                                        // shown. The counter goes up after getInstance has already
                                        // built the new connection.
                                        if (reConnectedCount < 3) {
                                            Mylog.log("signalR--重连" + reConnectedCount, activity);
                                            SignalaManager.getInstance(connectpc, activity, Bluetoothaddress);
                                            reConnectedCount++;
                                        } else {
                                            if (ControlDatas != null) {
                                                ControlDatas.clear();
                                            }
                                            // After giving up, listeners of ShowDeviceListEvent
                                            // get the PC with a false flag so they can go back to
                                            // device selection.
                                            EventBus.getDefault().post(new ShowDeviceListEvent(false, pc));
                                        }
                                    } else {
                                        if (ControlDatas != null) {
                                            ControlDatas.clear();
                                        }
                                        EventBus.getDefault().post(new ShowDeviceListEvent(false, pc));
                                    }
                                }
                            } else {
                                // A failed first connection is reported unless the disconnect was
                                // started locally.
                                if (!connectpc.isDisconnectByself()) {
                                    ToastUtils.showToastOnUiThread(activity, "连接" + connectpc.getName() + "失败");
                                }
                            }
                            // The flags are cleared after any reconnect has been started, so the
                            // old PC object always ends up marked not connected and not
                            // connecting.
                            connectpc.setConnected(false);
                            connectpc.setConnecting(false);
                        }
                        // Every listener gets OnDisconnect on each drop, even when connectpc is
                        // still null.
                        for (int i = 0; i < messageListers.size(); i++) {
                            MessageListenner messageListenner = messageListers.get(i);
                            messageListenner.OnDisconnect("");
                        }
                        // Cleared on every drop so that apps from the lost session are not offered
                        // later.
                        if (ControlDatas != null) {
                            ControlDatas.clear();
                        }
                        break;

                    case Reconnecting:
                        // The library's own retry state; flags are set just like Connecting, and
                        // nothing is counted against reConnectedCount.
                        if (connectpc != null) {
                            connectpc.setConnected(false);
                            connectpc.setConnecting(true);
                        }
                        Mylog.log("signalR--Reconnecting", activity);
                        ToastUtils.showToastOnUiThread(activity, "正在重新连接！");
                        break;
                    default:
                        break;

                }
            }
        });
        //SignalaR连接两个消息

        hubProxy.on("OnGlobalEvent", new SubscriptionHandler1<String>() {
            // These subscriptions do nothing; messages are handled in the raw received handlers
            // set in the state callback and in login.
            @Override
            public void run(String s) {
            }
        }, String.class);
        hubProxy.on("Receive", new SubscriptionHandler1<String>() {
            @Override
            public void run(String s) {
            }
        }, String.class);


        HubConnection.error(new ErrorCallback() {
            // Connection errors are only logged; the state callback handles the drop itself.
            @Override
            public void onError(Throwable throwable) {
                Mylog.log("signalR-onError" + throwable.getMessage(), activity);
            }
        });
        // Server-sent events are used as the transport. The logger checks two failure texts from
        // the library and turns them into a network toast; all other log lines are dropped.
        HubConnection.start(
                new ServerSentEventsTransport(new Logger() {
                    @Override
                    public void log(String message, LogLevel level) {

                        if (message.contains("Invalid URL: INVALID_PORT")) {
                            Mylog.log("signalR--log" + message, activity);
                            ToastUtils.showToastOnUiThread(activity, "连接超时！请检查wifi网络配置");
                        }
                        if (message.contains("executing request: failed to connect to")) {
                            Mylog.log("signalR--log" + message, activity);
                            ToastUtils.showToastOnUiThread(activity, "连接超时！请检查wifi网络配置");
                        }
                    }
                }));
    }

    /**
     * Sent only at the end of login for role 0, after the user push to the "Apps" group has
     * returned.
     */
    private static void managerLogin() {
        ArrayList<String> list = new ArrayList<>();
        String message = "starET.AndroidApp";
        list.add(message);
        hubProxy.invoke("ManagerLogin", message);
        Mylog.log("signalr--管理员登陆");
    }

    /**
     * Builds the login JSON from the current Account and installs the main message handler. For
     * role 0 it then calls BluetoothRegist and waits for the reply. It always sends the user to
     * the "Apps" group, and for role 0 it finishes with managerLogin. Any exception, timeouts
     * included, ends the method without notice.
     */
    static public void login(String Bluetoothaddress, final Activity activity) {

        final LoginJsonBean loginJsonBean = new LoginJsonBean();
        loginJsonBean.setUserID(Account.getCurrent().getUserId());
        loginJsonBean.setLoginName(Account.getCurrent().getUserName());
        loginJsonBean.setPassword(Account.getCurrent().getPassword());
        // This login always presents the user as a teacher, whatever the account's role.
        loginJsonBean.setUserType("2");
        loginJsonBean.setUserRole("teacher");
        loginJsonBean.setUserToken(Account.getCurrent().getAccessToken());

        StarCUserDetailInfoBean sdib = new StarCUserDetailInfoBean();
        UserInfoBean uib = new UserInfoBean();
        uib.setId(Account.getCurrent().getUserId());
        uib.setUcName(Account.getCurrent().getNickname());
        uib.setLogo(Account.getCurrent().getAvatar());
        uib.setUserRole("teacher");
        uib.setUserRoleValue("教师");
        // A stored cloud id is used as is. Otherwise one of four known cloud names is mapped to
        // "0" to "3", saved back into the Account and sent; an unknown name leaves the cloud id
        // unset.
        String cloudId = Account.getCurrent().getCloudId();


        if (!TextUtils.isEmpty(cloudId)) {
            uib.setCloudId(cloudId);
        } else {
            if (TextUtils.equals(Account.getCurrent().getCloudname(), "starC教育云")) {
                Account current = Account.getCurrent();
                current.setCloudId("0");
                current.update();
                uib.setCloudId("0");
            } else if (TextUtils.equals(Account.getCurrent().getCloudname(), "新疆兵团教育云")) {
                Account current = Account.getCurrent();
                current.setCloudId("1");
                current.update();
                uib.setCloudId("1");
            } else if (TextUtils.equals(Account.getCurrent().getCloudname(), "华师云课堂")) {
                Account current = Account.getCurrent();
                current.setCloudId("2");
                current.update();
                uib.setCloudId("2");
            } else if (TextUtils.equals(Account.getCurrent().getCloudname(), "职教云")) {
                Account current = Account.getCurrent();
                current.setCloudId("3");
                current.update();
                uib.setCloudId("3");
            }
        }


        // The UserBean is built with an empty third argument.
        UserBean ub = new UserBean(Account.getCurrent().getUserId(), Account.getCurrent().getUserName(), "");
        uib.setUser(ub);
        sdib.setUserInfo(uib);
        sdib.setAccess_token(Account.getCurrent().getAccessToken());
        loginJsonBean.setStarCUserDetailInfo(sdib);

        // The JSON is built once and sent both in BluetoothRegist and in the group push.
        String jsonstr = new Gson().toJson(loginJsonBean);
        System.out.println("messagemessage22 ");
        try {
            // This handler deals with every event once logged in; disconnect passes null to
            // received to detach it before closing.
            HubConnection.received(new MessageReceivedHandler() {
                @Override
                public void onMessageReceived(JsonElement jsonElement) {
                    String s = jsonElement.toString();
                    if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s)) {
                        return;
                    }
                    if (!s.contains("A")) {
                        return;
                    }


                    // For event messages, index 0 of A is the sender's connection id, index 1 the
                    // event name and index 2 the payload.
                    ReceiveData b = new Gson().fromJson(s, ReceiveData.class);

                    // A "starET.Login" with our own user id while already connected means the
                    // account has logged in elsewhere, so the link is closed. Without a prior
                    // connection it completes this login.
                    if (b != null && b.getA().size() == 3 && b.getA().get(1).equals("starET.Login")) {
                        System.out.println("messagemessage " + s);
                        if (b.getA().get(2).equals(Account.getCurrent().getUserId())) {
                            System.out.println("messagemessage" + s);
                            if (connectpc.isConnected()) {
                                connectpc.setConnected(false);
                                connectpc.setConnecting(false);
                                ToastUtils.showToastOnUiThread(activity, "该账户在其他设备登录");
                                // setDisconnectByself(true) before disconnect makes the
                                // Disconnected branch skip the automatic reconnect.
                                connectpc.setDisconnectByself(true);
                                disconnect();
                            } else {
                                // The side socket is set up and the service ip stored before the
                                // connected flag is set, so listeners notified below can use both.
                                CreatConnection(connectpc.getIp());
                                UtilsConstant.service_ip = connectpc.getIp();
                                connectpc.setConnected(true);
                                connectpc.setConnecting(false);
                                connectpc.update2();
                                // A successful login lifts any earlier reconnect block on this PC.
                                if (Constant.withOutReconnectDev.contains(connectpc.getMid()))
                                    Constant.withOutReconnectDev.remove(connectpc.getMid());
                                ToastUtils.showToastOnUiThread(activity, "成功连接" + (TextUtils.isEmpty(connectpc.getName()) ? "" : connectpc.getName()));
                                for (int i = 0; i < messageListers.size(); i++) {
                                    MessageListenner messageListenner = messageListers.get(i);
                                    messageListenner.OnConnectSuccess("true");
                                }
                                EventBus.getDefault().post(new SearchDeviceEvent(false, true));
                                Mylog.log("signalr " + connectpc.getName() + "登录成功");
                                EventBus.getDefault().post(new ShowDeviceListEvent(false, connectpc));
                            }
                        } else {
                            // A login reply for another user id blocks reconnects to this PC and
                            // closes the link.
                            Mylog.log("signalr连接失败" + b.getA().get(2) + " " + Account.getCurrent().getUserId());
                            if (!Constant.withOutReconnectDev.contains(connectpc.getMid()))
                                Constant.withOutReconnectDev.add(connectpc.getMid());
                            connectpc.setConnected(false);
                            connectpc.setConnecting(false);
                            ToastUtils.showToastOnUiThread(activity, "连接失败");
                            connectpc.setDisconnectByself(true);
                            disconnect();
                        }
                    } else if (b != null && b.getA().size() == 3 && b.getA().get(1).equals("starET.LoginFailed")) {
                        // A failure reply always blocks reconnects to this PC, but it disconnects
                        // only when the payload is our own user id; the flags are cleared in both
                        // cases.
                        if (!Constant.withOutReconnectDev.contains(connectpc.getMid()))
                            Constant.withOutReconnectDev.add(connectpc.getMid());
                        Mylog.log("signalR--starET.LoginFailed", activity);
                        if (b.getA().get(2).equals(Account.getCurrent().getUserId())) {
                            ToastUtils.showToastOnUiThread(activity, "连接被拒绝");
                            connectpc.setDisconnectByself(true);
                            disconnect();
                        }
                        connectpc.setConnected(false);
                        connectpc.setConnecting(false);
                    } else if (b != null && b.getA().size() == 3 && b.getA().get(1).equals("starET.LoginConflict")) {
                        {
                            // An empty conflict payload disconnects at once. A JSON payload whose
                            // pushinguid matches our user is ignored. A different user disconnects
                            // only for role 0. A payload that cannot be parsed disconnects.
                            if (!Constant.withOutReconnectDev.contains(connectpc.getMid()))
                                Constant.withOutReconnectDev.add(connectpc.getMid());
                            if (TextUtils.isEmpty(b.getA().get(2))) {
                                Mylog.log("signalR--starET.LoginConflict", activity);
                                connectpc.setDisconnectByself(true);
                                connectpc.setConnected(false);
                                connectpc.setConnecting(false);
                                disconnect();
                            } else {
                                try {
                                    UserConflict userConflict = new Gson().fromJson(b.getA().get(2), UserConflict.class);
                                    if (TextUtils.equals(userConflict.getPushinguid(), Account.getCurrent().getUserId())) {
                                        Mylog.log("与登录用户相同 不用处理", activity);
                                    } else {
                                        //与登录用户不一致
                                        if (Account.getCurrent().getRole() == 0) {
                                            connectpc.setDisconnectByself(true);
                                            ToastUtils.showToastOnUiThread(activity, "与PC端登录用户不一致");
                                            Mylog.log("与PC端登录用户不一致", activity);
                                            connectpc.setConnected(false);
                                            connectpc.setConnecting(false);
                                            disconnect();
                                        }

                                    }
                                } catch (Exception e) {
                                    Mylog.log("signalR--LoginConflictException" + e.getMessage(), activity);
                                    connectpc.setConnected(false);
                                    connectpc.setConnecting(false);
                                    connectpc.setDisconnectByself(true);
                                    disconnect();
                                }

                            }

                        }

                    }

                    //收到同屏端口   建立同屏连接
                    else if (b != null && b.getA().size() == 3 && b.getA().get(1).equals("ShowRemoterOnlyStarted")) {
                        // Unlike the non-role-0 handler, this forwards the screen port without
                        // checking any request state or service id.
                        for (int i = 0; i < messageListers.size(); i++) {
                            MessageListenner messageListenner = messageListers.get(i);
                            //这里表示cms给这个铃声回复 允许同屏
                            messageListenner.Onmessage(SMessageType.ShowRemoterOnlyStarted, connectpc.getIp(), b.getA().get(2));
                        }
                        connectpc.setConnecting(false);
                    } else if (b != null && b.getA().size() == 3 && b.getA().get(1).equals("starET.Logout")) {
                        // A logout from the PC blocks reconnects to it and closes the link after
                        // clearing the flags.
                        connectpc.setConnected(false);
                        connectpc.setConnecting(false);
                        if (!Constant.withOutReconnectDev.contains(connectpc.getMid()))
                            Constant.withOutReconnectDev.add(connectpc.getMid());

                        connectpc.setDisconnectByself(true);
                        ToastUtils.showToastOnUiThread(activity, "用户登出");


                        disconnect();
                    } else if (b != null && b.getA() != null && TextUtils.equals(b.getM(), "AppCame")) {
                        // A[1] holds the app's ControlData JSON. Entries without fileTarget or of
                        // a type other than "starET.App.PPT" are dropped, and a missing contectId
                        // is filled from A[0].
                        connectpc.setConnecting(false);
                        if (b.getA().size() >= 2 && !TextUtils.isEmpty(b.getA().get(1))) {
                            String controlDataJson = b.getA().get(1);
                            if (ControlDatas == null) {
                                ControlDatas = new ArrayList<>();
                            }
                            ControlData controlData = new Gson().fromJson(controlDataJson, ControlData.class);
                            //没有fileTarget的数据 这里不做处理
                            if (TextUtils.isEmpty(controlData.getFileTarget())) {
                                return;
                            }

                            if (TextUtils.isEmpty(controlData.getContectId())) {
                                controlData.setContectId(b.getA().get(0));
                            }
                            if (!(TextUtils.equals(controlData.getAppType(), "starET.App.PPT"))) {
                                //数据帮助类只添加ppt的
                                return;
                            }
                            // A known contectId updates only pageCount and pageIndex in place. For
                            // example, an app that comes again with pageIndex 5 moves its existing
                            // entry to 5 and adds no second entry.
                            boolean iscontain = false;
                            for (int i = 0; i < ControlDatas.size(); i++) {
                                if (ControlDatas.get(i).getContectId().equals(controlData.getContectId())) {
                                    iscontain = true;
                                    ControlDatas.get(i).setPageCount(controlData.getPageCount());
                                    ControlDatas.get(i).setPageIndex(controlData.getPageIndex());
                                }
                            }
                            if (!iscontain) {
                                ControlDatas.add(controlData);
                            }
                            //数据变化
                            for (int i = 0; i < messageListers.size(); i++) {
                                MessageListenner messageListenner = messageListers.get(i);
                                messageListenner.OnDataChange(ControlDatas);
                            }
                        }
                    } else if (b != null && b.getA() != null && TextUtils.equals(b.getM(), "AppLeave")) {
                        //离开app拿到list中删除  推送给activity刷新ui
                        if (b.getA().size() >= 0 && !TextUtils.isEmpty(b.getA().get(0))) {
                            // A[0] is the id of the app that left. Each matching entry is removed
                            // with OnAppLeave, and then OnDataChange is sent once, even if nothing
                            // matched.
                            String AppId = b.getA().get(0);
                            //移除遗留数据
                            if (ControlDatas != null) {
                                // The iterator's remove lets entries be dropped during the walk
                                // without a ConcurrentModificationException.
                                Iterator<ControlData> iterator = ControlDatas.iterator();
                                while (iterator.hasNext()) {
                                    ControlData next = iterator.next();
                                    if (AppId.equals(next.getContectId())) {
                                        //断开指定app
                                        iterator.remove();
                                        //给页面活动发消息
                                        for (int i = 0; i < messageListers.size(); i++) {
                                            MessageListenner messageListenner = messageListers.get(i);
                                            messageListenner.OnAppLeave(AppId);
                                        }
                                    }
                                }

                                //  数据变化
                                for (int i = 0; i < messageListers.size(); i++) {
                                    MessageListenner messageListenner = messageListers.get(i);
                                    messageListenner.OnDataChange(ControlDatas);
                                }
                            }
                        }
                    } else if (b != null && b.getA() != null && TextUtils.equals(b.getM(), "Receive")) {
                        if (b.getA().size() >= 0 && !TextUtils.isEmpty(b.getA().get(0))) {
                            // Only a ControlData with this contectId is changed; messages for apps
                            // not in the list are ignored. A[1] names the sub-event and A[2] holds
                            // its payload.
                            String contectId = b.getA().get(0);
                            Mylog.log("receiveData-->"+contectId);

                            if (ControlDatas == null) {
                                ControlDatas = new ArrayList<>();
                            }
                            for (int i = 0; i < ControlDatas.size(); i++) {
                                if (ControlDatas.get(i).getContectId().equals(contectId)) {
                                    if (b.getA().get(1).equals("PageCountChanged")) {
                                        // The page count payload is a plain decimal string; the
                                        // loop stops after the first matching entry.
                                        ControlDatas.get(i).setPageCount(Integer.parseInt(b.getA().get(2)));
                                        //数据变化
                                        for (int j = 0; j < messageListers.size(); j++) {
                                            MessageListenner messageListenner = messageListers.get(j);
                                            messageListenner.OnDataChange(ControlDatas);
                                        }
                                        break;
                                    } else if (b.getA().get(1).equals("PageIndexChanged")) {
                                        final String content = b.getA().get(2);
                                        // The payload is JSON whose nv value becomes the entry's
                                        // page index and is also passed to OnPageIndexChanged with
                                        // the app id.
                                        IndexChangeBean mIndexChangeBean = new Gson().fromJson(content, IndexChangeBean.class);
                                        ControlDatas.get(i).setPageIndex(mIndexChangeBean.getNv());
                                        //数据变化
                                        for (int j = 0; j < messageListers.size(); j++) {
                                            MessageListenner messageListenner = messageListers.get(j);
                                            messageListenner.OnDataChange(ControlDatas);
                                            messageListenner.OnPageIndexChanged(mIndexChangeBean.getNv(), contectId);
                                        }
                                        break;
                                    } else if (b.getA().get(1).equals("PptPageDetail")) {
                                        final String content = b.getA().get(2);
                                        final ControlData controlData = ControlDatas.get(i);
                                        // A page thumbnail can arrive in thumbnail_pages chunks. A
                                        // single-chunk page goes straight to dealPptData;
                                        // multi-chunk pages are collected first.
                                        PptPageDetail pptPageDetail = new Gson().fromJson(content, PptPageDetail.class);
                                        if (pptPageDetail.getThumbnail_pages() > 1) {
                                            //这里需要将图片组合到一起
                                            if (pageDetailsMap == null) {
                                                pageDetailsMap = new HashMap<>();
                                            }
                                            // Chunks are kept under the page index, keyed by
                                            // thumbnail_no, in the first chunk's detail. When the
                                            // count reaches thumbnail_pages, keys 0 to n-1 are
                                            // joined in order. For example, with 3 chunks numbered
                                            // 0, 1 and 2, the third joins chunk0+chunk1+chunk2 and
                                            // passes the first chunk's detail on.
                                            if (pageDetailsMap.containsKey(pptPageDetail.getPageindex())) {

                                                PptPageDetail pptPageDetail1 = pageDetailsMap.get(pptPageDetail.getPageindex());
                                                Map<Integer, String> splitePptPageThumbnailMap = pptPageDetail1.getSplitePptPageThumbnailMap();
                                                splitePptPageThumbnailMap.put(pptPageDetail.getThumbnail_no(), pptPageDetail.getThumbnail());
                                                if (splitePptPageThumbnailMap.size() == pptPageDetail1.getThumbnail_pages()) {
                                                    String thumpNail = "";
                                                    for (int j = 0; j < splitePptPageThumbnailMap.size(); j++) {
                                                        String thumb = splitePptPageThumbnailMap.get(j);
                                                        thumpNail += thumb;
                                                    }
                                                    pptPageDetail1.setThumbnail(thumpNail);
                                                    pageDetailsMap.remove(pptPageDetail.getPageindex());
                                                    dealPptData(controlData, pptPageDetail1);
                                                } else {
                                                    splitePptPageThumbnailMap.put(pptPageDetail.getThumbnail_no(), pptPageDetail.getThumbnail());
                                                }
                                            } else {
                                                Map<Integer, String> splitePptPageThumbnailMap = new HashMap<>();
                                                splitePptPageThumbnailMap.put(pptPageDetail.getThumbnail_no(), pptPageDetail.getThumbnail());
                                                pptPageDetail.setSplitePptPageThumbnailMap(splitePptPageThumbnailMap);
                                                pageDetailsMap.put(pptPageDetail.getPageindex(), pptPageDetail);
                                            }
                                            // The handler ends here for every chunked message;
                                            // only the completing chunk reaches dealPptData, from
                                            // inside the branch above.
                                            return;
                                        }
                                        dealPptData(controlData, pptPageDetail);
                                        break;
                                    }
                                    //获取文件信息FileDetail 给对应的控制单元ControlData添加md5值 并通知数据变化
                                    else if (b.getA().contains("FileInfoConfrimed")) {
                                        if (!TextUtils.isEmpty(b.getA().get(2))) {
                                            String fileDetailjson = b.getA().get(2);
                                            FileDetail fileDetail = new Gson().fromJson(fileDetailjson, FileDetail.class);
                                            System.out.println("TextUtils.equals" + fileDetail);
                                            if (TextUtils.equals(b.getA().get(0), ControlDatas.get(i).getContectId())) {
                                                if (!TextUtils.equals(ControlDatas.get(i).getMd5(), fileDetail.getMd5())) {
                                                    ControlDatas.get(i).setMd5(fileDetail.getMd5());
                                                    for (int j = 0; j < messageListers.size(); j++) {
                                                        MessageListenner messageListenner = messageListers.get(j);
                                                        messageListenner.OnDataChange(ControlDatas);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });
            if (Account.getCurrent().getRole() == 0) {

                Future<String> future = hubProxy.invoke(String.class, "BluetoothRegist", Bluetoothaddress, Account.getCurrent().getUserId(), Account.getCurrent().getNickname(), jsonstr);

                String s = future.get(Constant.timeouttime, TimeUnit.SECONDS);
            }


            //发送给Apps组
            Future<String> loginfuture = hubProxy.invoke(String.class, "SendToGroup", "Apps", "PushUser", jsonstr);
            String newusermessage = loginfuture.get(Constant.timeouttime, TimeUnit.SECONDS);
            if (Account.getCurrent().getRole() == 0) {
                managerLogin();
            }


        } catch (Exception e) {
        }

    }
    /**
     * Runs on a new thread for each page so the thumbnail is written off the message thread. The
     * file path, the page record saved and the listener notices all depend on the entry's md5 at
     * the time the thread runs.
     */
    private static void dealPptData(final ControlData controlData, final PptPageDetail pptPageDetail) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Thumbnails go under the data path's temp/thumbnail folder, in a subfolder named
                // by the md5 once FileInfoConfrimed has set it, and by contectId before that.
                if (TextUtils.isEmpty(controlData.getMd5())) {
                    BitmapUtil.Base64ToFile(Account.getCurrent().getDataPath() + "/temp/thumbnail/" + controlData.getContectId(), pptPageDetail);
                } else {
                    BitmapUtil.Base64ToFile(Account.getCurrent().getDataPath() + "/temp/thumbnail/" + controlData.getMd5(), pptPageDetail);
                }
                // A page record is saved only when the detail has a thumbnail path after the
                // write.
                if (!TextUtils.isEmpty(pptPageDetail.getThumbnailPath())) {
                    // The existing slot at pageindex is filled only when the cached page list is
                    // full size and that slot has no thumbnail yet; otherwise the incoming detail
                    // is saved on its own, tagged with the md5.
                    if (controlData.getPptPageDetails() != null && controlData.getPptPageDetails().size() == controlData.getPageCount() && TextUtils.isEmpty(controlData.getPptPageDetails().get(pptPageDetail.getPageindex()).getThumbnailPath())) {
                        controlData.getPptPageDetails().get(pptPageDetail.getPageindex()).setThumbnailPath(pptPageDetail.getThumbnailPath());
                        controlData.getPptPageDetails().get(pptPageDetail.getPageindex()).setNotes(pptPageDetail.getNotes());
                        controlData.getPptPageDetails().get(pptPageDetail.getPageindex()).setMd5(controlData.getMd5());
                        controlData.getPptPageDetails().get(pptPageDetail.getPageindex()).setPageindex(pptPageDetail.getPageindex());
                        controlData.getPptPageDetails().get(pptPageDetail.getPageindex()).save();
                    } else {
                        pptPageDetail.setMd5(controlData.getMd5());
                        pptPageDetail.save();
                    }
                }
                //数据变化
                for (int j = 0; j < messageListers.size(); j++) {
                    MessageListenner messageListenner = messageListers.get(j);
                    messageListenner.OnDataChange(ControlDatas);
                    messageListenner.OnReceivePPtDetail(pptPageDetail, controlData.getContectId());
                }
            }
        }).start();
    }

    /**
     * 断开连接
     */
    public static void disconnect() {
        // The message handler is detached first so no message is handled while closing; the
        // connecting flag and ControlDatas are left to the Disconnected branch.
        Mylog.log("Signala连接断开");
        if (HubConnection != null) {
            HubConnection.received(null);
            HubConnection.disconnect();
        }
        if (connectpc != null) {
            connectpc.setConnected(false);
        }
        // The side socket made by CreatConnection is released whenever the hub link is closed.
        if (SocketNio_Control.GetInstance() != null) {
            SocketNio_Control.GetInstance().Release();
        }
    }


    /**
     * 请求PPT指定页的详情
     *
     * @param controlData
     */
    public static void RequestPPTDatail(ControlData controlData, List<Integer> pageindex) {
        // Page numbers are joined with commas: [1, 3, 4] becomes "1,3,4" and an empty list sends
        // "". Unlike the other senders, this does not check connectpc first.
        String pagesId = "";
        for (int i = 0; i < pageindex.size(); i++) {
            pagesId += pageindex.get(i) + (i == pageindex.size() - 1 ? "" : ",");
        }
        hubProxy.invoke("SendToOne", controlData.getContectId(), "RequestPptPageDetail", pagesId);
    }

    /**
     * 请求PPT全部页的详情
     *
     * @param controlData
     */
    public static void RequestPPTDatail(ControlData controlData) {
        // If not connected, the device list is requested instead. Otherwise the cached page
        // details are cleared before the full request is sent, so the replies fill an empty list.
        if (connectpc == null || !connectpc.isConnected()) {
            EventBus.getDefault().post(new ShowDeviceListEvent(true));
        } else {
            if (controlData != null && controlData.getPptPageDetails() != null) {
                controlData.getPptPageDetails().clear();
            }
            hubProxy.invoke("SendToOne", controlData.getContectId(), "RequestPptPageDetail", "-99");
        }

    }

    /**
     * 跳页
     *
     * @param contectId
     * @param position
     */

    public static void ChangeIndex(String contectId, int position) {
        // The target page is sent as a decimal string to the single app with this contectId.
        if (connectpc == null || !connectpc.isConnected()) {
            EventBus.getDefault().post(new ShowDeviceListEvent(true));
        } else {
            hubProxy.invoke("SendToOne", contectId, "GotoPage", position + "");

        }
    }

    /***
     * 转动下一步
     * @param controlData
     */
    public static void NextStep(ControlData controlData) {
        // Sends an empty payload; the app decides what its next step is.
        if (connectpc == null || !connectpc.isConnected()) {
            EventBus.getDefault().post(new ShowDeviceListEvent(true));
        } else {
            hubProxy.invoke("SendToOne", controlData.getContectId(), "NextStep", "");

        }

    }

    /**
     * 开启同屏
     */
    public static void startScreenTool() {
        // Called on the hub itself rather than forwarded with SendToOne.
        if (connectpc == null || !connectpc.isConnected()) {
            EventBus.getDefault().post(new ShowDeviceListEvent(true));
        } else {
            hubProxy.invoke("StartScreenTool");

        }
    }

    /**
     * The request goes to the service id learned from SetServiceId and carries "name-" plus the
     * nickname, so a nickname X sends "name-X".
     */
    public static void requestIsCanScreenTool() {
        if (connectpc == null || !connectpc.isConnected()) {
            EventBus.getDefault().post(new ShowDeviceListEvent(true));
        } else {
            hubProxy.invoke("SendToOne", objectServiceId, "RequestStudentPlay", "name-" + Account.getCurrent().getNickname());
        }
    }

    /**
     * 关闭同屏
     */
    public static void stopScreenTool() {
        if (connectpc == null || !connectpc.isConnected()) {
            EventBus.getDefault().post(new ShowDeviceListEvent(true));
        } else {
            // Like startScreenTool, this is a direct hub call, not a SendToOne message.
            hubProxy.invoke("StopScreenTool");

        }
    }


    /**
     * The stroke string is forwarded unchanged to the app with this contectId.
     */
    public static void sendStroke(String contectId, String a) {
        if (connectpc == null || !connectpc.isConnected()) {
            EventBus.getDefault().post(new ShowDeviceListEvent(true));
        } else {
            hubProxy.invoke("SendToOne", contectId, "AddHandwritingStroke", a);

        }
    }

    /**
     * Sends an empty payload to the app with this contectId.
     */
    public static void Recall(String contectId) {
        if (connectpc == null || !connectpc.isConnected()) {
            EventBus.getDefault().post(new ShowDeviceListEvent(true));
        } else {
            hubProxy.invoke("SendToOne", contectId, "Recall", "");
        }
    }


    /**
     * Nothing happens when no local ip is found or when the server is not on the local network
     * according to NetworkUtils.isLocalNet; otherwise the socket control object is made with fixed
     * ports.
     */
    private static void CreatConnection(String server_ip) {
        String ip_local = NetworkUtils.getLocalIpAddressString();
        Mylog.log("课堂助手服务建立连接对象" + server_ip + " " + ip_local);
        if (TextUtils.isEmpty(ip_local)) {
            return;
        }
        if (!(server_ip == null || !NetworkUtils.isLocalNet(server_ip, ip_local))) {
            SocketNio_Control.CreatObject(ip_local, server_ip, 6668, 6666, false);
        }
    }

    /**
     * Asks the app with this contectId to leave note mode; when not connected, the device list is
     * requested instead.
     */
    public static void exitNote(String contectId) {
        if (connectpc == null || !connectpc.isConnected()) {
            EventBus.getDefault().post(new ShowDeviceListEvent(true));
        } else {
            hubProxy.invoke("SendToOne", contectId, "ExitNote", "");
        }
    }
}
