/*
 * Static helpers that open and close a multicast socket for LAN discovery. joinMulticastGroup
 * replaces any held wifi multicast lock with a freshly acquired one, opens a socket on the given
 * port, pins it to wlan0 when that interface exists, then joins the group. closeSocket releases
 * the lock, leaves the group and closes the socket. The lock is shared static state, so a close
 * releases whichever lock the latest join acquired.
 */
package app.lan;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class MulticastSocketHelper{
    static WifiManager.MulticastLock multicastLock;
    public static Map<String,DatagramSocket> sockets = new HashMap<String,DatagramSocket>();
    public static String lastAddress = null;

    public static void closeSocket(MulticastSocket socket, String multicastAddress) throws IOException {
        // A null socket or address returns at once, so the lock stays held in that case.
        if (socket == null) {
            return;
        }
        if (multicastAddress == null) {
            return;
        }
        // Release is wrapped because MulticastLock.release throws when the lock is not held.
        try {
            if (multicastLock != null) {
                multicastLock.release();
            }
        } catch (Exception e) {

        }
        // The group is left and the socket closed only while it is still open, so a second close
        // is a no-op apart from the lock.
        if (!socket.isClosed()) {
            socket.leaveGroup(InetAddress.getByName(multicastAddress));
            socket.close();

        }
    }

    // 遍历网络接口，查找Wi-Fi适配器
    public static NetworkInterface findWifiInterface() {
        Enumeration<NetworkInterface> interfaces = null;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }

        // 遍历网络接口查找Wi-Fi
        while (interfaces != null && interfaces.hasMoreElements()) {
            NetworkInterface networkInterface = interfaces.nextElement();
            // Only an interface named exactly wlan0 matches. Null comes back when none exists or
            // enumeration failed, and the socket then stays on the default interface.
            if (networkInterface.getName().equals("wlan0")) {
                return networkInterface;
            }
        }
        return null; // 如果找不到Wi-Fi接口，返回null
    }

    public static MulticastSocket joinMulticastGroup(Context context, String multicastAddress, int multicastPort) throws IOException {
        if (multicastAddress == null) {
            return null;
        }
        // A lock from an earlier join is dropped first, so only one lock is referenced at a time.
        if (multicastLock != null) {
            try {
                multicastLock.release();
            } catch (Exception e) {

            }
            multicastLock = null;
        }


        // This is always true after the block above. Holding the lock lets the wifi stack deliver
        // multicast packets to the app.
        if (multicastLock == null) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);  //获取wifimanager
            multicastLock = wifiManager.createMulticastLock("multicast.test");  //创建锁
            multicastLock.acquire();  //请求锁
        }
        InetAddress inetAddress = null;
        // A bad address, a failed socket creation or a failed join all return null instead of
        // throwing. Only setNetworkInterface can throw IOException to the caller.
        try {
            inetAddress = InetAddress.getByName(multicastAddress);
        } catch (Exception e) {
            System.out.println("组播地址绑定失败");
            return null;
        }
        MulticastSocket socket = null;
        try {
            socket = new MulticastSocket(multicastPort);//创建组播socket
        } catch (Exception e) {
            System.out.println("组播地址创建失败");

            return null;
        }
        // 寻找Wi-Fi接口并绑定组播
        NetworkInterface wifiInterface = findWifiInterface();

        if (wifiInterface != null) {
            socket.setNetworkInterface(wifiInterface);
        }

        try {
            socket.joinGroup(inetAddress);//设置socket 要加入的组播的地址
        } catch (Exception e) {
            System.out.println("组播地址加入失败");
            // A failed join closes the socket first, so no port stays bound.
            socket.close();

            return null;
        }
        return socket;
    }
}
