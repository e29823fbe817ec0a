package com.torletia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

/**
 * Does the host's part for the tests and the start program: starts the stand-ins on this machine and
 * hands paho's MqttService to the app's bindService calls (Robolectric binds no service by itself).
 */
public class Host {
    public static StandIns start() throws Exception {
        StandIns standIns = StandIns.start();
        bindMqttService(RuntimeEnvironment.getApplication());
        return standIns;
    }

    public static void bindMqttService(Application app) {
        MqttService service = Robolectric.setupService(MqttService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                service.onBind(new Intent(app, MqttService.class)));
    }
}
