package com.torletia.app.service;

import com.torletia.app.model.Account;
import com.torletia.app.model.ConnectStatus;
import com.torletia.app.model.DataCenterManager;
import com.torletia.app.utils.ConnectCallback;

import app.connection.CloudConnectionManager;

/**
 * The signed-in account's cloud session. start() (after the launch checks passed) opens the
 * account's connection to the cloud broker unless it is already connecting or connected;
 * reset() (on the sign-in screen) closes it.
 */
public class AuthService {

    private static final AuthService instance = new AuthService();

    public static AuthService getInstance() {
        return instance;
    }

    public synchronized void start() {
        if (Account.getCurrent() == null) {
            return;
        }
        ConnectStatus status = DataCenterManager.getInstance().getCloudConnectStatus();
        if (status == ConnectStatus.CONNECTING || CloudConnectionManager.getInstance().isConnected()) {
            return;
        }
        CloudConnectionManager.getInstance().connectCloud(null, new ConnectCallback() {
        });
    }

    public synchronized void reset() {
        CloudConnectionManager.getInstance().disconnectCloud();
    }
}
