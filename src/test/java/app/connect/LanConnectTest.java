package app.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torletia.app.model.ConnectStatus;
import com.torletia.app.model.ConnectedDevice;
import com.torletia.app.model.DataCenterManager;
import com.torletia.app.model.EventBusBean.ConnectStatusEvent;
import com.torletia.app.ui.MyMainActivity;
import com.torletia.app.utils.BooleanCallback;
import com.torletia.starET.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.connection.CloudConnectionManager;
import app.lan.LanSessionManager;

/**
 * Job 12: choosing a PC of the LAN list connects to the PC's own broker (this user is pushed to
 * the PC, then the match), and the status bar shows the PC's name with the local icon. The
 * heartbeat underneath: a matched PC that stops answering its online queries is taken as gone.
 */
@RunWith(RobolectricTestRunner.class)
public class LanConnectTest extends ConnectHost {

    @Test
    public void choosingThePcInTheLanListConnectsAndShowsItsName() throws Exception {
        MyMainActivity main = startHome();
        await("the PC in the LAN list", 10000, () -> lanDevice() != null);

        main.findViewById(R.id.add_iv).performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.lan_device_list_rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.layout_rl).performClick();

        await("the LAN match", 20000, () -> DataCenterManager.getInstance().getLanConnectStatus() == ConnectStatus.MATCH);
        await("the status bar", 5000, () -> pc.name.equals(((TextView) main.findViewById(R.id.connect_tv)).getText().toString()));
        ImageView icon = main.findViewById(R.id.cloud_iv);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(R.drawable.localicon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(account.getUserId(), pc.userId);
        await("the data session with the PC", 10000, () -> LanSessionManager.getActiveSession() != null);
        assertEquals(pc.deviceId, LanSessionManager.getActiveSession().deviceId);
    }

    @Test
    public void aMatchedPcThatStopsAnsweringBringsUpTheReconnectDialog() throws Exception {
        startHome();
        await("the PC in the LAN list", 10000, () -> lanDevice() != null);
        ConnectedDevice device = lanDevice();
        device.setFromLan(true);
        ConnectionState.connectLan(device);
        await("the LAN match", 20000, () -> DataCenterManager.getInstance().getLanConnectStatus() == ConnectStatus.MATCH);

        pc.silent = true;
        int asked = pc.requests.size();
        await("the reconnect dialog", 25000, () -> reconnectDialogs.contains(true));
        assertTrue(pc.requests.subList(asked, pc.requests.size()).contains("staret/" + pc.deviceId + "/device/request/isOnline"));
        assertNotNull(DataCenterManager.getInstance().getLanConnectConnectedDevice());
    }

    @Test
    public void droppingTheLanMatchWithACallbackClosesTheLinkOnceWhateverThePcsListed() {
        ConnectedDevice matched = new ConnectedDevice();
        matched.setDeviceId(pc.deviceId);
        ConnectedDevice other = new ConnectedDevice();
        other.setDeviceId("pc-other");
        DataCenterManager.getLanConnectPcList().add(matched);
        DataCenterManager.getLanConnectPcList().add(other);
        DataCenterManager.getInstance().setLanConnectConnectedDevice(matched);
        Statuses statuses = new Statuses();
        EventBus.getDefault().register(statuses);
        CloudConnectionManager.getInstance().disconnectMatch(true, account.getUserId(), new BooleanCallback() {
        });
        EventBus.getDefault().unregister(statuses);
        // Only the LAN link's own close is told, once; the callback hears of the dropped match.
        assertEquals(Collections.singletonList(ConnectStatus.DISCONNECTED), statuses.posted);
    }

    /** Collects the connection statuses posted (EventBus subscribers must be public classes). */
    public static class Statuses {
        final List<ConnectStatus> posted = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onStatus(ConnectStatusEvent event) {
            posted.add(event.getConnectStatus());
        }
    }

    private ConnectedDevice lanDevice() {
        for (ConnectedDevice device : DataCenterManager.getLanConnectPcList()) {
            if (pc.deviceId.equals(device.getDeviceId())) {
                return device;
            }
        }
        return null;
    }
}
