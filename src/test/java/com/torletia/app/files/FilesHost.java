package com.torletia.app.files;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.torletia.app.Host;
import com.torletia.app.model.Account;
import com.torletia.app.model.ConnectStatus;
import com.torletia.app.model.ConnectedDevice;
import com.torletia.app.model.DataCenterManager;
import com.torletia.app.model.EventBusBean.ToastEvent;
import com.torletia.app.model.LocalFile;
import com.torletia.app.model.MqttDealCallback;
import com.torletia.app.utils.ConnectCallback;
import com.torletia.app.utils.QrCodeHandler;
import com.torletia.app.utils.FileHelper2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.connect.ConnectionState;
import app.lan.LanSessionManager;
import standin.Broker;
import standin.StandIns;
import standin.pc.ClassroomPc;
import standin.pc.PcFiles;

/**
 * The host's part for the local-files tests: the stand-ins run, a teacher is signed in, the
 * classroom PC runs (on the LAN and on the cloud broker) with the teacher logged in and takes
 * files; the tests connect the phone to it the way the connection bar does. The messages the app
 * puts up for the home screen (ToastEvent) are collected.
 */
public abstract class FilesHost extends Host {
    protected StandIns standIns;
    protected Account account;
    protected ClassroomPc pc;
    protected PcFiles pcFiles;
    protected final List<String> messages = new CopyOnWriteArrayList<>();
    private final List<ActivityController<?>> started = new ArrayList<>();
    private final ToastListener toastListener = new ToastListener(messages);

    /** Collects the messages (public, as EventBus calls it by reflection). */
    public static class ToastListener {
        private final List<String> messages;

        ToastListener(List<String> messages) {
            this.messages = messages;
        }

        @Subscribe
        public void onToast(ToastEvent event) {
            messages.add(event.getMessage());
        }
    }

    @Before
    public void startFilesHost() throws Exception {
        standIns = Host.start();
        account = new Account();
        account.setUserId("t-3001");
        account.setUserName("wang");
        account.setRole(0);
        account.setCloudId("2");
        account.setAccessToken("token-3001");
        account.setSchoolId("1001");
        account.setSchoolJson("{\"ID\":\"1001\",\"UserTypeName\":\"示例学校\"}");
        account.save();
        pc = new ClassroomPc("classroom-pc-8", "教室电脑", "123456")
                .start(standIns.broker.getUri(), "224.138.1.106", Broker.freePort());
        pc.login("2", account.getUserId(), "wang");
        pcFiles = new PcFiles(pc);
        EventBus.getDefault().register(toastListener);
    }

    @After
    public void stopFilesHost() {
        for (ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished and destroyed by the app
            }
        }
        idle();
        EventBus.getDefault().unregister(toastListener);
        ConnectionState.reset();
        pc.stop();
        standIns.stop();
        // The links' last events (closed, lost) reach the main thread before the next test: an
        // EventBus main-thread delivery left in the looper would hold up the later ones.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The phone matched with the PC on the LAN, its data session open. */
    protected void connectLan() {
        ConnectedDevice device = new Gson().fromJson(pc.deviceJson(), ConnectedDevice.class);
        ConnectionState.connectLan(device);
        await("the LAN match with the PC", 20000,
                () -> DataCenterManager.getInstance().getLanConnectStatus() == ConnectStatus.MATCH
                        && LanSessionManager.getActiveSession() != null);
    }

    /** The phone matched with the PC through the cloud broker, as a tap in the cloud device list does. */
    protected void connectCloud() {
        final ConnectedDevice device = new Gson().fromJson(pc.deviceJson(), ConnectedDevice.class);
        ConnectionState.connectByMqtt(device, new MqttDealCallback() {
            @Override
            public void onSuccess() {
                QrCodeHandler.connectDevice(device, new ConnectCallback() {});
            }

            @Override
            public void onFailure() {
                QrCodeHandler.connectDevice(device, new ConnectCallback() {});
            }
        });
        await("the cloud match with the PC", 20000,
                () -> DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.MATCH);
    }

    /** A file of the user's local files (saved as the app saves them). */
    protected LocalFile localFile(String name, byte[] content) throws Exception {
        File file = new File(account.getLocalFilePath(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        LocalFile localFile = new LocalFile();
        localFile.setFilePath(file.getPath());
        localFile.setFileName(name);
        localFile.setTitle(name.substring(0, name.lastIndexOf('.')));
        FileHelper2.addLocalFile(RuntimeEnvironment.getApplication(), localFile);
        return localFile;
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }
}
