package app.connect;

import android.app.Activity;
import android.content.Intent;

import com.torletia.app.Host;
import com.torletia.app.model.Account;
import com.torletia.app.model.ConnectedDevice;
import com.torletia.app.model.DataCenterManager;
import com.torletia.app.model.EventBusBean.DialogAutoShowEvent;
import com.torletia.app.model.EventBusBean.ToastEvent;
import com.torletia.app.model.LanDeviceListEvent;
import com.torletia.app.ui.MyMainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import app.lan.LanDiscovery;
import app.lan.LanSessionManager;
import config.AppConfig;
import standin.StandIns;
import standin.pc.ClassroomPc;

/**
 * The host's part for the connection tests: the stand-ins (cloud broker) run, a teacher is signed
 * in (with a multicast group of its own, so that no other PC on this machine is heard), a classroom
 * PC runs with its own broker and beacons, and the messages the app shows are collected. The
 * process-wide connection state starts and ends empty.
 */
public abstract class ConnectHost extends Host {
    protected StandIns standIns;
    protected Account account;
    protected ClassroomPc pc;
    protected final List<String> toasts = new CopyOnWriteArrayList<>();
    protected final List<List<String>> lanLists = new CopyOnWriteArrayList<>();
    protected final List<Boolean> reconnectDialogs = new CopyOnWriteArrayList<>();
    private final List<ActivityController<?>> started = new ArrayList<>();

    private final Messages listener = new Messages();

    /** Collects what the app tells the user (EventBus subscribers must be public classes). */
    public class Messages {
        @Subscribe
        public void onToast(ToastEvent event) {
            toasts.add(event.getMessage());
        }

        @Subscribe
        public void onLanList(LanDeviceListEvent event) {
            List<String> names = new ArrayList<>();
            for (ConnectedDevice device : event.getDeviceLists()) {
                names.add(device.getMname());
            }
            lanLists.add(names);
        }

        @Subscribe
        public void onDialog(DialogAutoShowEvent event) {
            reconnectDialogs.add(event.isShow());
        }
    }

    @Before
    public void startHost() throws Exception {
        standIns = Host.start();
        Random random = new Random();
        account = new Account();
        account.setUserId("t-3001");
        account.setUserName("wang");
        account.setRole(0);
        account.setCloudId("2");
        account.setAccessToken("token-3001");
        account.setSchoolJson("{\"ID\":\"school-7\",\"UserTypeName\":\"中学\"}");
        account.setMulticastSocketAddress("239.255." + random.nextInt(250) + "." + (1 + random.nextInt(250)));
        account.save();
        pc = new ClassroomPc("pc-" + Long.toHexString(random.nextLong()), "三年二班电脑", "654321")
                .start(standIns.broker.getUri(), account.getMulticastSocketAddress(), 16535);
        EventBus.getDefault().register(listener);
    }

    @After
    public void stopHost() {
        for (ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // finished by the app
            }
        }
        idle();
        EventBus.getDefault().unregister(listener);
        if (LanDiscovery.getInstance() != null) {
            LanDiscovery.getInstance().stopListening();
        }
        if (LanSessionManager.getInstance() != null) {
            LanSessionManager.getInstance().stop();
        }
        ConnectionState.reset();
        ConnectionState.setCloudDevice(null);
        DataCenterManager.getInstance().reset();
        AppConfig.autoConnectDone = false;
        AppConfig.handledDeviceIds.clear();
        AppConfig.disconnectedDeviceIds.clear();
        pc.stop();
        standIns.stop();
    }

    protected <T extends Activity> ActivityController<T> start(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen,
                new Intent(RuntimeEnvironment.getApplication(), screen)).setup();
        started.add(controller);
        idle();
        return controller;
    }

    /**
     * Opens the home screen (which starts listening for the LAN's beacons), with the PC switched on
     * once the screen is up.
     */
    protected MyMainActivity startHome() throws Exception {
        pc.stopBeacons();
        MyMainActivity main = start(MyMainActivity.class).get();
        pc.startBeacons();
        return main;
    }

    /** The PC as the cloud list holds it, null while it is not listed. */
    protected ConnectedDevice cloudDevice() {
        for (ConnectedDevice device : DataCenterManager.getCloudConnectPcList()) {
            if (pc.deviceId.equals(device.getDeviceId())) {
                return device;
            }
        }
        return null;
    }
}
