package com.torletia.app.oldpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvalix.UtilsConstant;
import com.torletia.app.Host;
import com.torletia.app.R;
import com.torletia.app.signala.SignalaManager;
import com.torletia.app.ui.DeviceListActivity;
import com.torletia.app.ui.MyCaptureActivity;
import com.torletia.app.ui.newui.upclass.UPMainActivity;
import com.torletia.app.ui.socket.Activity_MousePanel_library;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Jobs 11, 15 and 16: finding the classroom PC by mDNS and connecting to it, by QR code and by typed address. */
@RunWith(RobolectricTestRunner.class)
public class OldDeviceListTest extends OldPcHost {

    @Test
    public void listShowsThePcFoundByMdnsAndConnectsToIt() throws Exception {
        ActivityController<UPMainActivity> home = start(UPMainActivity.class);
        wifiUp();
        RecyclerView tools = home.get().findViewById(R.id.installed_rv);
        await("the tools", 10000, () -> row(tools, "触控板") != null);
        // No PC is connected yet, so the touchpad tool opens the device list first.
        row(tools, "触控板").performClick();
        Intent listIntent = nextStarted(home.get(), DeviceListActivity.class);
        DeviceListActivity list = start(DeviceListActivity.class, listIntent).get();

        RecyclerView found = list.findViewById(R.id.service_rv);
        await("the PC in the list", 40000, () -> row(found, pc.hostName) != null);
        row(found, pc.hostName).performClick();

        await("the connection", 20000, () -> list.isFinishing());
        assertTrue(SignalaManager.connectpc.isConnected());
        assertEquals(USER_ID, pc.getUserId());
        assertEquals(pc.getIp(), UtilsConstant.service_ip);
        // Back on the home screen the tool that asked for the PC opens.
        assertEquals(UtilsConstant.openAppResulktCode, shadowOf(list).getResultCode());
        shadowOf(home.get()).receiveResult(listIntent, shadowOf(list).getResultCode(), null);
        nextStarted(home.get(), Activity_MousePanel_library.class);
    }

    @Test
    public void typedAddressConnects() throws Exception {
        DeviceListActivity list = start(DeviceListActivity.class, listIntent()).get();
        list.<android.widget.CheckBox>findViewById(R.id.cb_connect).setChecked(true);
        list.<EditText>findViewById(R.id.et_ip).setText(pc.getIp());
        list.findViewById(R.id.tv_connect).performClick();

        await("the connection", 20000, () -> SignalaManager.connectpc != null && SignalaManager.connectpc.isConnected());
        assertEquals(pc.getIp(), SignalaManager.connectpc.getIp());
        assertEquals(USER_ID, pc.getUserId());
        assertTrue(pc.events().contains("hub:SendToGroup:Apps,PushUser"));
    }

    @Test
    public void scannedCodeConnects() throws Exception {
        DeviceListActivity list = start(DeviceListActivity.class, listIntent()).get();
        wifiUp();
        list.findViewById(R.id.code_ll).performClick();
        Intent scan = nextStarted(list, MyCaptureActivity.class);

        // The scanner films the code the PC shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MyCaptureActivity scanner = start(MyCaptureActivity.class, scan).get();
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(400, 400);
        camera.setParameters(parameters);
        shadowOf(camera).invokePreviewCallback(Host.qrFrame(pc.qrCode(), 400, 400));
        assertTrue(scanner.isFinishing());
        shadowOf(list).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        await("the connection", 20000, () -> SignalaManager.connectpc != null && SignalaManager.connectpc.isConnected());
        assertEquals(pc.mid, SignalaManager.connectpc.getMid());
        assertEquals(USER_ID, pc.getUserId());
    }

    @Test
    public void closedListNoLongerHearsTheConnection() throws Exception {
        List<?> listeners = ReflectionHelpers.getStaticField(SignalaManager.class, "messageListers");
        int before = listeners.size();
        ActivityController<DeviceListActivity> list = start(DeviceListActivity.class, listIntent());
        list.pause().stop().destroy();
        assertEquals(before, listeners.size());
    }

    /** How the home screen opens the list: with the PCs it knows (none yet). */
    private static Intent listIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), DeviceListActivity.class).putExtra("list", new ArrayList<>());
    }

}
