package com.torletia.commonlib.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network state and this phone's IPv4 address on the local network.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The first IPv4 address of an interface that is up and not loopback, or null. */
    public static InetAddress getLocalIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** getLocalIpAddress() as text, e.g. "192.168.1.23", or null. */
    public static String getLocalIpAddressString() {
        InetAddress address = getLocalIpAddress();
        return address == null ? null : address.getHostAddress();
    }

    /** The Wi-Fi address of the phone, else the address of any other interface, or null. */
    public static String getLocalIpAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifi == null || wifi.getConnectionInfo() == null ? 0 : wifi.getConnectionInfo().getIpAddress();
        if (ip != 0) {
            // The int holds the address in network order read as little-endian.
            return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
        }
        return getLocalIpAddressString();
    }

    /** Whether two IPv4 addresses share the first three numbers (the same /24 network). */
    public static boolean isLocalNet(String ip1, String ip2) {
        if (ip1 == null || ip2 == null) {
            return false;
        }
        int end1 = ip1.lastIndexOf('.');
        int end2 = ip2.lastIndexOf('.');
        return end1 > 0 && end2 > 0 && ip1.substring(0, end1).equals(ip2.substring(0, end2));
    }
}
