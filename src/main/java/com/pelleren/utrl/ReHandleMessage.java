package com.pelleren.utrl;

import android.os.Message;

/**
 * Receives the status messages (msg.what codes) of the socket and screen-cast workers.
 */
public interface ReHandleMessage {

    void HandlerMessage(Message msg);
}
