package com.torletia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import android.os.Looper;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandIns;

/**
 * Does the host's part for the tests and the start program: starts the stand-ins on this machine and
 * hands paho's MqttService to the app's bindService calls (Robolectric binds no service by itself);
 * the tests' hosts run the main looper through it.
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

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the main looper run (its clock going on with the wall clock) while the app's threads and
     * the stand-ins work, until the condition holds; fails after timeoutMs.
     */
    public static void await(String what, long timeoutMs, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
