package app.lan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torletia.app.model.ConnectedDevice;
import com.torletia.app.model.DataCenterManager;
import com.torletia.app.ui.MyMainActivity;
import com.torletia.starET.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.connect.ConnectHost;

/**
 * Job 10: the PCs on the LAN are found from their UDP multicast beacons (on the group the account
 * names) and listed under the connection bar's "add" button.
 */
@RunWith(RobolectricTestRunner.class)
public class LanDiscoveryTest extends ConnectHost {

    @Test
    public void theLanListShowsThePcOfTheBeacons() throws Exception {
        MyMainActivity main = startHome();
        await("the PC in the LAN list", 10000, () -> lanListHas(pc.name));

        main.findViewById(R.id.add_iv).performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView list = popup.getContentView().findViewById(R.id.lan_device_list_rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(pc.name, ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aPcIsDroppedTwelveSecondsAfterItsLastBeacon() throws Exception {
        startHome();
        await("the first beacon", 10000, () -> !lanLists.isEmpty() && last().contains(pc.name));

        pc.stopBeacons();
        long stopped = System.currentTimeMillis();
        await("the PC to expire", 20000, () -> !last().contains(pc.name));
        long silent = System.currentTimeMillis() - stopped;
        assertTrue("dropped after " + silent + " ms", silent >= 10000);
    }

    private List<String> last() {
        return lanLists.get(lanLists.size() - 1);
    }

    private static boolean lanListHas(String name) {
        for (ConnectedDevice device : DataCenterManager.getLanConnectPcList()) {
            if (name.equals(device.getMname())) {
                return true;
            }
        }
        return false;
    }
}
