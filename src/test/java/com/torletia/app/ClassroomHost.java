package com.torletia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.torletia.app.device.ShadowVideoCodec;
import com.torletia.app.model.ConnectStatus;
import com.torletia.app.model.ConnectedDevice;
import com.torletia.app.model.DataCenterManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.connect.ConnectHost;
import app.connect.ConnectionState;
import app.connection.ControlStreamClient;
import app.connection.PushStreamClient;
import config.AppConfig;
import config.QualityConfig;
import standin.pc.PcProjection;
import standin.pc.PcRemoteControl;

/**
 * The host's part for the tests of the class-assistant and projection screens: on top of the
 * connection tests' host (stand-ins, a signed-in teacher, a classroom PC), the PC's user is logged
 * in, the PC has its remote-control and projection services, and the phone is connected to it on
 * the LAN and matched, as the connection bar leaves it. The process-wide state of the screens
 * starts as in a new process.
 */
public abstract class ClassroomHost extends ConnectHost {
    protected PcRemoteControl control;
    protected PcProjection projection;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void connectToClassroomPc() throws Exception {
        ShadowVideoCodec.install();
        pc.login(account.getCloudId(), account.getUserId(), account.getUserName());
        control = new PcRemoteControl(pc);
        projection = new PcProjection(pc);
        ConnectionState.connectLan(new Gson().fromJson(pc.deviceJson(), ConnectedDevice.class));
        await("the match with the PC", 20000,
                () -> DataCenterManager.getInstance().getLanConnectStatus() == ConnectStatus.MATCH);
    }

    @After
    public void leaveClassroomPc() {
        for (ActivityController<?> controller : screens) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished and destroyed by the app
            }
        }
        idle();
        ControlStreamClient.getInstance().close();
        PushStreamClient.getInstance().disconnect();
        QualityConfig.screenRecorder = null;
        AppConfig.castDevice = null;
        control.stop();
        projection.stop();
    }

    protected <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        idle();
        return controller;
    }

    /** The intent the app last started the given service with (MqttAndroidClient starts its own, too). */
    protected static Intent startedService(Class<?> service) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        throw new AssertionError(service.getSimpleName() + " was not started");
    }

    @Override
    protected <T extends Activity> ActivityController<T> start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }
}
