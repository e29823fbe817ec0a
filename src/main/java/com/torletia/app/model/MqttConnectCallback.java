/*
 * Two-method callback contract: implementers react to a success or a failure, with no arguments
 * passed.
 */
package com.torletia.app.model;

public interface MqttConnectCallback {
    void onSuccess();

    void onFailure();
}
