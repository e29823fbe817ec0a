package app.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torletia.app.model.ConnectStatus;
import com.torletia.app.model.DataCenterManager;
import com.torletia.app.service.AuthService;
import com.torletia.app.ui.MyMainActivity;
import com.torletia.app.utils.ConnectCallback;
import com.torletia.app.utils.QrCodeHandler;
import com.torletia.starET.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Job 13: the cloud list shows the PCs the account is logged in on; choosing one matches it through
 * the cloud broker and the status bar shows its name; the PC logging out is told to the user. The
 * app connects by itself to the last PC it used when that PC comes online. Rule: a PC that another
 * phone holds refuses the match.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudConnectTest extends ConnectHost {

    @Test
    public void choosingTheAccountsPcInTheCloudListMatchesIt() throws Exception {
        pc.login(account.getCloudId(), account.getUserId(), account.getUserName());
        MyMainActivity main = start(MyMainActivity.class).get();
        AuthService.getInstance().start();
        await("the PC in the cloud list", 20000, () -> cloudDevice() != null);

        main.findViewById(R.id.connect_ll).performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.cloud_device_list_rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.layout_rl).performClick();

        await("the cloud match", 20000, () -> DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.MATCH);
        await("the status bar", 5000, () -> pc.name.equals(((TextView) main.findViewById(R.id.connect_tv)).getText().toString()));
        ImageView icon = main.findViewById(R.id.cloud_iv);
        assertEquals(R.drawable.cloud_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());

        pc.logout();
        await("the log-out message", 10000, () -> toasts.contains("PC设备账号登出"));
        assertEquals(ConnectStatus.CONNECTED, DataCenterManager.getInstance().getCloudConnectStatus());
    }

    @Test
    public void theLastPcIsConnectedWhenItComesOnline() throws Exception {
        account.setLastConnectDeviceId(pc.deviceId);
        account.save();
        MyMainActivity main = start(MyMainActivity.class).get();
        AuthService.getInstance().start();
        await("the cloud connection", 20000, () -> DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.CONNECTED);

        pc.login(account.getCloudId(), account.getUserId(), account.getUserName());
        await("the automatic match", 20000, () -> DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.MATCH);
        assertEquals(pc.deviceId, DataCenterManager.getInstance().getCloudConnectConnectedDevice().getDeviceId());
        await("the status bar", 5000, () -> pc.name.equals(((TextView) main.findViewById(R.id.connect_tv)).getText().toString()));
    }

    @Test
    public void theCloudConnectsWhileTheLanLinkIsConnected() throws Exception {
        pc.login(account.getCloudId(), account.getUserId(), account.getUserName());
        DataCenterManager.getInstance().setLanConnectStatus(ConnectStatus.CONNECTED);
        AuthService.getInstance().start();
        await("the cloud connection", 20000, () -> DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.CONNECTED);
        await("the PC in the cloud list", 20000, () -> cloudDevice() != null);
    }

    @Test
    public void aPcThatAnotherPhoneHoldsRefusesTheMatch() throws Exception {
        pc.login(account.getCloudId(), account.getUserId(), account.getUserName());
        pc.matchedPhone = "another-phone";
        AuthService.getInstance().start();
        await("the PC in the cloud list", 20000, () -> cloudDevice() != null);

        final List<String> answers = new CopyOnWriteArrayList<>();
        QrCodeHandler.connectDevice(cloudDevice(), new ConnectCallback() {
            @Override
            public void handleConnectStatus(boolean status, String message) {
                answers.add(status + " " + message);
            }
        });
        await("the answer", 20000, () -> !answers.isEmpty());
        assertTrue(answers.get(0), answers.get(0).startsWith("false " + RuntimeEnvironment.getApplication().getString(R.string.match_exists)));
        assertEquals(ConnectStatus.CONNECTED, DataCenterManager.getInstance().getCloudConnectStatus());
        assertEquals("another-phone", pc.matchedPhone);
    }
}
