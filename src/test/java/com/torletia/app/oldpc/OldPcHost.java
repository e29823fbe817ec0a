package com.torletia.app.oldpc;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelleren.communication.protocal.SocketNio_Control;
import com.pelvalix.UtilsConstant;
import com.torletia.app.Constant;
import com.torletia.app.Host;
import com.torletia.app.device.ShadowVideoCodec;
import com.torletia.app.mdns.MdnsDiscoveryUtil;
import com.torletia.app.model.Account;
import com.torletia.app.signala.SignalaManager;
import com.torletia.commonlib.util.net.NetworkUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import standin.StandIns;
import standin.oldpc.ClassroomPc;

/**
 * The host's part for the tests of the older screens: the stand-ins run (cloud, broker and the classroom PC of this
 * version), a teacher is signed in, the older screens' process-wide state starts as in a new process, screens are
 * started as Android starts them and destroyed after the test.
 */
public abstract class OldPcHost extends Host {
    protected static final String USER_ID = "t-1001";
    protected static final String NICKNAME = "Teacher Wang";

    protected StandIns standIns;
    protected ClassroomPc pc;
    protected Account account;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startHost() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        resetOldScreens();
        standIns = Host.start();
        ShadowVideoCodec.install();
        account = new Account();
        account.setUserId(USER_ID);
        account.setUserName("wang");
        account.setNickname(NICKNAME);
        account.setAccessToken("token-1001");
        account.setRole(0);
        account.setCloudId("2");
        account.save();
        pc = new ClassroomPc("classroom-pc", "MID-0101", "Room 101");
        pc.start();
    }

    @After
    public void stopHost() {
        for (ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already destroyed by the app
            }
        }
        try {
            idle();
            resetOldScreens();
        } finally {
            pc.stop();
            standIns.stop();
        }
    }

    /** What an earlier connection to the PC leaves behind: its address and the control connection object. */
    protected void connectedBefore() {
        UtilsConstant.service_ip = pc.getIp();
        SocketNio_Control.CreatObject(NetworkUtils.getLocalIpAddressString(), pc.getIp(), ClassroomPc.CONTROL_PORT,
                ClassroomPc.VIDEO_PORT, false);
    }

    protected <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        idle();
        return controller;
    }

    protected <T extends Activity> ActivityController<T> start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The phone joins the Wi-Fi: Android reports the connectivity change to the registered receivers. */
    protected void wifiUp() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    /** The row of a list (RecyclerView) that shows the text, or null. */
    protected static View row(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The screen the app started last, which must be the given one; Android has not created it yet. */
    protected static Intent nextStarted(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started, expected " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The older screens keep their connections in static fields; a new process starts without them. */
    private static void resetOldScreens() {
        ReflectionHelpers.<List<?>>getStaticField(SignalaManager.class, "messageListers").clear();
        SignalaManager.connectpc = null;
        SignalaManager.ControlDatas = null;
        SignalaManager.disconnect();
        SocketNio_Control control = SocketNio_Control.GetInstance();
        if (control != null) {
            control.Release();
            ReflectionHelpers.setStaticField(SocketNio_Control.class, "single_Object", null);
        }
        if (MdnsDiscoveryUtil.getInstance() != null) {
            MdnsDiscoveryUtil.getInstance().stop();
            ReflectionHelpers.setStaticField(MdnsDiscoveryUtil.class, "instance", null);
        }
        if (UtilsConstant.mScreenRecorder != null) {
            UtilsConstant.mScreenRecorder.release();
            UtilsConstant.mScreenRecorder = null;
        }
        UtilsConstant.isconnected = false;
        UtilsConstant.service_ip = "";
        Constant.list = null;
        Constant.withOutReconnectDev.clear();
        Constant.iswifi = false;
    }
}
