package com.torletia.app.service;

import com.torletia.app.model.DataCenterManager;

import app.connection.ControlStreamClient;
import app.connection.LanConnectionManager;
import app.connection.PushStreamClient;

/**
 * The links to classroom PCs. reset() (on the sign-in screen) drops the LAN link, the control and
 * screen streams, and the shared connection state and PC lists.
 */
public class ConnectionService {

    private static final ConnectionService instance = new ConnectionService();

    public static ConnectionService getInstance() {
        return instance;
    }

    public synchronized void reset() {
        LanConnectionManager.getInstance().disconnectLan();
        ControlStreamClient.getInstance().close();
        PushStreamClient.getInstance().close2();
        DataCenterManager.getInstance().reset();
    }
}
