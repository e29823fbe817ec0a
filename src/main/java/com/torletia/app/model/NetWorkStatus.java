/*
 * Holds four connectivity flags (Wi-Fi, mobile, cloud, LAN) as a snapshot, with value equality
 * over all four so that two snapshots can be compared for change. The flags stay settable after
 * construction.
 */
package com.torletia.app.model;

public class NetWorkStatus {

    boolean wifiAvailable;
    boolean mobileAvailable;
    boolean cloudConnected;
    boolean LanConnected;

    public boolean isWifiAvailable() {
        return wifiAvailable;
    }

    public void setWifiAvailable(boolean wifiAvailable) {
        this.wifiAvailable = wifiAvailable;
    }

    public boolean isMobileAvailable() {
        return mobileAvailable;
    }

    public void setMobileAvailable(boolean mobileAvailable) {
        this.mobileAvailable = mobileAvailable;
    }

    public boolean isCloudConnected() {
        return cloudConnected;
    }

    public void setCloudConnected(boolean cloudConnected) {
        this.cloudConnected = cloudConnected;
    }

    public boolean isLanConnected() {
        return LanConnected;
    }

    public void setLanConnected(boolean lanConnected) {
        LanConnected = lanConnected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NetWorkStatus that = (NetWorkStatus) o;
        // Equal only when all four flags match. An instance of a subclass never equals a
        // NetWorkStatus, because getClass is compared rather than instanceof.
        return wifiAvailable == that.wifiAvailable && mobileAvailable == that.mobileAvailable && cloudConnected == that.cloudConnected && LanConnected == that.LanConnected;
    }

    /**
     * Argument order is wifi, mobile, lan, cloud, which differs from the field order and from the
     * toString order. For example, new NetWorkStatus(true, false, true, false) means LAN connected
     * and cloud not connected.
     */
    public NetWorkStatus(boolean wifiAvailable, boolean mobileAvailable, boolean lanConnected, boolean cloudConnected) {
        this.wifiAvailable = wifiAvailable;
        this.mobileAvailable = mobileAvailable;
        this.cloudConnected = cloudConnected;
        LanConnected = lanConnected;
    }

    @Override
    public String toString() {
        return "NetWorkStatus{" +
                "wifiAvailable=" + wifiAvailable +
                ", mobileAvailable=" + mobileAvailable +
                ", cloudConnected=" + cloudConnected +
                ", LanConnected=" + LanConnected +
                '}';
    }
}
