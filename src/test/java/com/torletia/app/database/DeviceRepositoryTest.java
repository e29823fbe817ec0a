package com.torletia.app.database;

import static org.junit.Assert.assertEquals;

import com.torletia.app.model.ConnectedDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The stored PCs a cloud connect puts into the cloud list (MqttConnector): LAN pairings are left
 * out and the newest connection comes first.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceRepositoryTest {

    static void save(String deviceId, boolean lan, long connectTime) {
        ConnectedDevice device = new ConnectedDevice();
        device.setDeviceId(deviceId);
        device.setLan(lan);
        device.setConnectTime(connectTime);
        device.save();
    }

    @Test
    public void cloudListLeavesOutLanPcsNewestConnectionFirst() {
        save("pc-old", false, 100L);
        save("pc-new", false, 200L);
        save("pc-lan", true, 300L);

        List<ConnectedDevice> cloud = DeviceRepository.getPcList();
        assertEquals(2, cloud.size());
        assertEquals("pc-new", cloud.get(0).getDeviceId());
        assertEquals("pc-old", cloud.get(1).getDeviceId());
    }
}
