package app.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.torletia.app.model.ConnectStatus;
import com.torletia.app.model.DataCenterManager;
import com.torletia.app.service.AuthService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 17: the PC's password is checked by the PC (MD5 over the cloud broker); a wrong one is
 * refused with the PC's message, the right one goes on to the match.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyPasswordTest extends ConnectHost {

    @Test
    public void theRightPasswordLeadsToTheMatchAWrongOneIsRefused() throws Exception {
        pc.login(account.getCloudId(), account.getUserId(), account.getUserName());
        AuthService.getInstance().start();
        await("the PC in the cloud list", 20000, () -> cloudDevice() != null);

        ConnectionState.setPendingDevice(cloudDevice());
        ConnectManager.verifyPassword("000000", pc.deviceId);
        await("the refusal", 10000, () -> toasts.contains("密码错误"));
        assertNotEquals(ConnectStatus.MATCH, DataCenterManager.getInstance().getCloudConnectStatus());

        ConnectionState.setPendingDevice(cloudDevice());
        ConnectManager.verifyPassword("654321", pc.deviceId);
        await("the match", 20000, () -> DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.MATCH);
        assertEquals(pc.deviceId, DataCenterManager.getInstance().getCloudConnectConnectedDevice().getDeviceId());
    }
}
