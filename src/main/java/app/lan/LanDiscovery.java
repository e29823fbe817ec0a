package app.lan;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.torletia.app.model.Account;
import com.torletia.app.model.ConnectedDevice;
import com.torletia.app.model.LanDeviceListEvent;
import com.torletia.app.model.UdpConnectedPc;
import com.torletia.app.ui.MyMainActivity;
import com.torletia.app.utils.ExpiringMap;
import org.greenrobot.eventbus.EventBus;
import com.torletia.commonlib.log.Mylog;
import com.torletia.app.database.DeviceRepository;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.ArrayList;
import java.util.Set;

import org.json.JSONObject;

public  class LanDiscovery {
    private static LanDiscovery instance;
    private static final ExpiringMap<String, ConnectedDevice> devices = new ExpiringMap<String, ConnectedDevice>();
    private byte[] buffer = new byte[1024];  // 用于存储接收到的UDP数据
    public String multicastAddress = "224.138.1.106";  // 组播地址
    int multicastPort = 16535;  // 组播端口
    // 多播套接字
    MulticastSocket socket = null;
    boolean running;
    Thread listenerThread;
    boolean restarted;
    int deviceCount;

    MyMainActivity activity;
    private LanDiscovery(MyMainActivity activity){
        this.activity = activity;
    }

    public static LanDiscovery getInstance() {
        return instance;
    }

    public synchronized static LanDiscovery initialize(MyMainActivity activity) {
        if (instance == null) {
            instance = new LanDiscovery(activity);
        }
        return instance;
    }

    private void onDeviceExpired(String deviceId, ConnectedDevice device) throws RuntimeException {
        notifyDeviceListChanged();
    }

    public void notifyDeviceListChanged() {
        deviceCount = devices.size();
        Set<String> keys = devices.keySet();
        ArrayList<ConnectedDevice> data = new ArrayList<>();
        for (String key : keys) {
            if (devices.get(key) != null) {
                data.add(devices.get(key));
            }
        }
        EventBus.getDefault().post(new LanDeviceListEvent(data));
    }

    public void onPacketReceived(byte[] buffer, DatagramPacket packet) {
        try {
            String msg = new String(packet.getData(), packet.getOffset(), packet.getLength());

            String result = new String(buffer, "UTF-16LE").replace("\u0000", "");

            UdpConnectedPc udpConnectedPc = new GsonBuilder().setLenient().create().fromJson(new JSONObject(result).toString(4), UdpConnectedPc.class);
            InetAddress ipAddress = packet.getAddress();
            ConnectedDevice connectedDevice = new ConnectedDevice();
            connectedDevice.setMname(udpConnectedPc.getMname());
            connectedDevice.setHostName(udpConnectedPc.getMname());
            if (!TextUtils.isEmpty(ipAddress.getHostAddress())) {
                connectedDevice.setIPv4(ipAddress.getHostAddress());
            } else { //udpa广播传过来的ipv4经常是null
                if (TextUtils.isEmpty(udpConnectedPc.getIPv4()) || TextUtils.equals(udpConnectedPc.getIPv4(),"{null}")) {
                    connectedDevice.setIPv4(ipAddress.getHostAddress());
                } else {
                    connectedDevice.setIPv4(udpConnectedPc.getIPv4());
                }
            }
            if (TextUtils.isEmpty(udpConnectedPc.getDeviceId())) {
                connectedDevice.setDeviceId(udpConnectedPc.getMid());
            } else {
                connectedDevice.setDeviceId(udpConnectedPc.getDeviceId());
            }

            if (!TextUtils.isEmpty(udpConnectedPc.getDevicerole())) {
                connectedDevice.setDevicerole(Integer.parseInt(udpConnectedPc.getDevicerole()));
            }
            System.out.println(ipAddress + "  resultresultresultresult " + result);
            //判断一下缓存用户链接时间
            ConnectedDevice device = DeviceRepository.findByDeviceId(udpConnectedPc.getDeviceId());
            if (device != null) {
                connectedDevice.setConnectTime(device.getConnectTime());
            }

            connectedDevice.setUid(udpConnectedPc.getUid());
            connectedDevice.setUname(udpConnectedPc.getUname());
            try {
                if (TextUtils.isEmpty(udpConnectedPc.getLocalMqttPort())) {
                    connectedDevice.setLocalMqttPort(0);
                } else {
                    connectedDevice.setLocalMqttPort(Integer.parseInt(udpConnectedPc.getLocalMqttPort()));
                }

            } catch (Exception e) {
                connectedDevice.setLocalMqttPort(0);
            }

            if (devices.hasKey(udpConnectedPc.getMid())) {
                ConnectedDevice cacheDevice = devices.get(udpConnectedPc.getMid());
                if (cacheDevice == null) {
                    devices.putWithExpire(udpConnectedPc.getMid(), connectedDevice, 12L);
                    notifyDeviceListChanged();
                } else {
                    if (TextUtils.equals(cacheDevice.getHostName(), connectedDevice.getHostName())
                            && TextUtils.equals(cacheDevice.getMname(), connectedDevice.getMname())
                            && TextUtils.equals(cacheDevice.getIPv4(), connectedDevice.getIPv4())) {
                        devices.putWithExpire(udpConnectedPc.getMid(), connectedDevice, 12L);
                    } else {
                        devices.putWithExpire(udpConnectedPc.getMid(), connectedDevice, 12L);
                        notifyDeviceListChanged();
                    }
                }
            } else {
                devices.putWithExpire(udpConnectedPc.getMid(), connectedDevice, 12L);
                notifyDeviceListChanged();
            }
        } catch (Exception s) {
            s.printStackTrace();
        }
    }

    public String getMulticastAddress() {
        Account account = Account.getCurrent();
        if (account != null) {
            String addres = account.getMulticastSocketAddress();
            if (!TextUtils.isEmpty(addres)) {
                multicastAddress = addres;
            }
        }
        System.out.println("dataChange-- stop--getAddress" + multicastAddress);
        return multicastAddress;
    }

    public boolean isRunning() {
        return running;
    }

    public void setMulticastAddress(String multicastAddress) {
        System.out.println("dataChange-- stop--" + multicastAddress + " " + this.multicastAddress);
        stopListening();
        this.multicastAddress = multicastAddress;
        startListening();
    }

    public void startListening() {
        Account account = Account.getCurrent();
        if (devices != null) {
            devices.clear();
            notifyDeviceListChanged();
        }
        if (account != null) {
            String addres = account.getMulticastSocketAddress();
            if (!TextUtils.isEmpty(addres)) {
                multicastAddress = addres;
            }
        }
        if (listenerThread != null && listenerThread.isAlive()) {
            return;
        }
        if (running) {
            return;
        }

        devices.setExpiryListener((key, value) -> {
            onDeviceExpired(key, value);
        });

        restarted = false;

        listenerThread = new Thread() {

            @Override
            public void run() {
                super.run();
                running = true;

                try {
                    socket = MulticastSocketHelper.joinMulticastGroup(activity, multicastAddress, multicastPort);
                } catch (IOException e) {
                    Mylog.log("搜索广播初始化异常  " + e.getMessage());
                    e.printStackTrace();
                }
                while (running) {
                    if (socket != null && !socket.isClosed()) {
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);

                        try {
                            socket.receive(packet);
                            onPacketReceived(buffer, packet);
                        } catch (IOException s) {
                            Mylog.log("数据接收异常 3  " + s.getMessage());
                            s.printStackTrace();
                        }
                    } else {
                        socket = null;
                        try {
                            MulticastSocket socket1 = MulticastSocketHelper.joinMulticastGroup(activity, multicastAddress, multicastPort);
                            socket = socket1;
                            restarted = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            Mylog.log("线程开启后搜索广播初始化异常  " + e.getMessage());
                        }
                        try {
                            if (socket == null || socket.isClosed()) {
                                Thread.sleep(1000);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Mylog.log("广播休眠异常 " + e.getMessage());
                        }
                    }
                }
                try {
                    Thread current = listenerThread;
                    if (current == null || current == this) {
                        MulticastSocketHelper.closeSocket(socket, multicastAddress);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Mylog.log("广播关闭异常 4  " + e.getMessage());
                }
            }
        };

        listenerThread.start();
    }

    public void stopListening() {
        try {
            running = false;
            if (devices != null) {
                devices.clear();

                notifyDeviceListChanged();
            }
            if (this.listenerThread != null) {
                this.listenerThread.interrupt();
                this.listenerThread = null;
            }

            if (socket != null) {
                MulticastSocketHelper.closeSocket(socket, multicastAddress);
            }
            socket = null;
            LanDeviceListEvent e = new LanDeviceListEvent(new ArrayList<ConnectedDevice>());
            EventBus.getDefault().post(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
