package com.torletia.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Registered at run time for the connectivity and Wi-Fi broadcasts; on each one it reports to the
 * listener whether the active network is Wi-Fi and whether it is mobile data (both false when
 * there is no connected network).
 */
public class NetConnectChangedReceiver extends BroadcastReceiver {
    private OnNetConnectChangedListener onNetConnectChangedListener;

    public interface OnNetConnectChangedListener {
        void onWifi(boolean iswifi);

        void onMobile(boolean ismobile);
    }

    public void setOnNetConnectChangedListener(OnNetConnectChangedListener onNetConnectChangedListener) {
        this.onNetConnectChangedListener = onNetConnectChangedListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (onNetConnectChangedListener == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        onNetConnectChangedListener.onWifi(connected && info.getType() == ConnectivityManager.TYPE_WIFI);
        onNetConnectChangedListener.onMobile(connected && info.getType() == ConnectivityManager.TYPE_MOBILE);
    }
}
