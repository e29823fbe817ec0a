/*
 * Same two no-argument callbacks as MqttConnectCallback, but a distinct, non-interchangeable type.
 */
package com.torletia.app.model;

public interface MqttDealCallback {
    void onSuccess();

    void onFailure();
}
