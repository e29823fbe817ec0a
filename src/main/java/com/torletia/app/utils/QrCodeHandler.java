package com.torletia.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.torletia.app.model.CloudDeviceChangeDataEvent;
import com.torletia.app.model.ConnectedDevice;
import com.torletia.app.model.DataCenterManager;
import com.torletia.app.model.MqttDealCallback;
import com.torletia.commonlib.log.Mylog;

import org.greenrobot.eventbus.EventBus;

import app.connect.ConnectManager;
import app.connect.ConnectionState;

/**
 * What a scanned QR code leads to, and the match of a PC over the cloud broker that the scan (or a
 * tap in the device list) starts. A PC's QR code is a link "...html?s=" + Base64 of the PC's JSON
 * (deviceId, mname, IPv4, localMqttPort, type, loginGuid): type "mqtt.login" asks this phone to
 * log the PC in as its user, "mqtt.match" to pair with it. Any other text (a web link) goes to the
 * screen's callback.
 */
public class QrCodeHandler {

    public interface ResultCallback {
        void onResult(Object result);
    }

    /** Asks the PC for a match through the cloud broker; the answer comes as a match response. */
    public static void connectDevice(ConnectedDevice device, ConnectCallback callback) {
        ConnectManager.matchCloudPc(device, callback);
    }

    /** The same match, with nobody waiting for its answer. */
    public static void connectDeviceQuietly(ConnectedDevice device) {
        ConnectManager.matchCloudPc(device, null);
    }

    /**
     * Reads the scanner's result (extra "result_string" of a RESULT_OK intent). The channel names
     * the app's distribution channel and goes into the log of the scan.
     */
    public static void handleScanResult(final Activity activity, int resultCode, Intent data, String channel, ResultCallback callback) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String result = data.getStringExtra("result_string");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        Mylog.log("扫码结果(" + channel + "): " + result);
        final ConnectedDevice device = parseDevice(result);
        if (device == null) {
            callback.onResult(result);
            return;
        }
        // The scanned PC joins the device list (as a PC of another user until its log-in/match).
        device.setDeviceType(1);
        device.setOnline(true);
        boolean listed = false;
        for (ConnectedDevice item : DataCenterManager.getCloudConnectPcList()) {
            if (TextUtils.equals(item.getDeviceId(), device.getDeviceId())) {
                item.setType(device.getType());
                item.setLoginGuid(device.getLoginGuid());
                listed = true;
            }
        }
        if (!listed) {
            DataCenterManager.getCloudConnectPcList().add(device);
        }
        EventBus.getDefault().post(new CloudDeviceChangeDataEvent());
        ConnectionState.connectByMqtt(device, new MqttDealCallback() {
            @Override
            public void onSuccess() {
                if (TextUtils.equals(device.getType(), "mqtt.login")) {
                    ConnectManager.dispatchCommand("codeLogin", device.getLoginGuid(), null);
                } else {
                    connectDevice(device, new ConnectCallback() {
                    });
                }
            }

            @Override
            public void onFailure() {
                ToastUtils.showToast(activity, "服务连接失败，请稍后重试");
            }
        });
        callback.onResult(device);
    }

    /** The PC described by a QR text, or null when the text is no PC code. */
    static ConnectedDevice parseDevice(String result) {
        int index = result.indexOf("html?s=");
        if (index < 0) {
            return null;
        }
        try {
            String json = Base64Utils.decode(result.substring(index + "html?s=".length()));
            ConnectedDevice device = new Gson().fromJson(json, ConnectedDevice.class);
            if (device == null || TextUtils.isEmpty(device.getDeviceId())
                    || !(TextUtils.equals(device.getType(), "mqtt.login") || TextUtils.equals(device.getType(), "mqtt.match"))) {
                return null;
            }
            return device;
        } catch (Exception e) {
            return null;
        }
    }
}
