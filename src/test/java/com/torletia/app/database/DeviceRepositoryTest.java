package com.torletia.app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torletia.app.model.ConnectedDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Devices saved by the connection code are found by id, listed for the cloud list and pruned or
 * cleared as LaunchActivity and the logout code do.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceRepositoryTest {

    static ConnectedDevice save(String deviceId, boolean lan, long connectTime) {
        ConnectedDevice device = new ConnectedDevice();
        device.setDeviceId(deviceId);
        device.setLan(lan);
        device.setConnectTime(connectTime);
        device.save();
        return device;
    }

    @Test
    public void keepsFindsAndPrunesDevices() {
        DeviceRepository.init();
        save("pc-old", false, 100L);
        save("pc-new", false, 200L);
        save("pc-lan", true, 300L);

        assertNull(DeviceRepository.findByDeviceId("pc-none"));
        // An online report updates the stored row instead of adding one.
        ConnectedDevice found = DeviceRepository.findByDeviceId("pc-old");
        found.setSaveTime(5000L);
        found.save();
        assertEquals(3, DeviceRepository.getDevices().size());
        assertEquals(5000L, DeviceRepository.findByDeviceId("pc-old").getSaveTime());

        List<ConnectedDevice> cloud = DeviceRepository.getPcList();
        assertEquals(2, cloud.size());
        assertEquals("pc-new", cloud.get(0).getDeviceId());
        assertEquals("pc-old", cloud.get(1).getDeviceId());

        // LaunchActivity deletes stale devices straight from the listed rows.
        for (ConnectedDevice device : DeviceRepository.getDevices()) {
            if (device.isLan()) {
                device.delete();
            }
        }
        assertNull(DeviceRepository.findByDeviceId("pc-lan"));
        assertEquals(2, DeviceRepository.getDevices().size());

        DeviceRepository.clear();
        assertTrue(DeviceRepository.getDevices().isEmpty());
    }
}
