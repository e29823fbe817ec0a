/*
 * Unchecked exception signalling that the network is unavailable, with a fixed message.
 */
package com.torletia.commonlib.util.net;

public class NetworkUnavailableException extends IllegalStateException {

    public NetworkUnavailableException(){
        super("网络不可用");
    }
}
