package com.torletia.app.model;

/**
 * Steps of a screen push request to the classroom PC.
 */
public enum SMessageType {
    RequestInit,
    RequestApproved,
    RequestRejected,
    ShowRemoterOnlyStarted
}
