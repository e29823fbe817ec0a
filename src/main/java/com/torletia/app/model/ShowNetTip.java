package com.torletia.app.model;

/**
 * Carries the current network state for the "no network" tip.
 */
public class ShowNetTip {
    NetWorkStatus status;

    public ShowNetTip(NetWorkStatus status) {
        this.status = status;
    }

    public NetWorkStatus getStatus() {
        return status;
    }
}
