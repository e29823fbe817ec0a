package com.torletia.app.widget;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torletia.app.model.ConnectStatus;
import com.torletia.app.model.ConnectedDevice;
import com.torletia.app.model.DataCenterManager;
import com.torletia.app.ui.BaseActivity;
import com.torletia.starET.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import app.adapter.DeviceDialogAdapter;
import app.connect.ConnectionState;
import app.connection.ControlStreamClient;
import app.connection.PushStreamClient;

/**
 * 局域网设备列表弹窗: the PCs heard on the LAN (DataCenterManager's LAN list, kept by the home
 * screen from the beacons). Tapping a PC connects to its own broker; tapping the connected PC
 * offers to disconnect it.
 */
public class LanDeviceListDialog extends BaseDevicePopup {
    private final List<ConnectedDevice> devices;
    DeviceDialogAdapter adapter;
    View emptyView;

    public LanDeviceListDialog(BaseActivity baseActivity, List<ConnectedDevice> list) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, baseActivity);
        devices = list;
        View view = LayoutInflater.from(baseActivity).inflate(R.layout.dialog_lan_device_list, null);
        setContentView(view);
        emptyView = view.findViewById(R.id.lan_device_empty_tv);
        RecyclerView listView = view.findViewById(R.id.lan_device_list_rv);
        listView.setLayoutManager(new LinearLayoutManager(baseActivity));
        adapter = new DeviceDialogAdapter(baseActivity, devices, true);
        adapter.setListener(new DeviceDialogAdapter.OnDeviceActionListener() {
            @Override
            public void onDeviceAction(int position) {
                onDeviceClick(devices.get(position));
            }
        });
        listView.setAdapter(adapter);
        dataChanged(new DataChangedEvent());
        initWindow();
        setFocusable(true);
    }

    void onDeviceClick(final ConnectedDevice device) {
        ConnectedDevice lanDevice = DataCenterManager.getInstance().getLanConnectConnectedDevice();
        if (lanDevice != null && TextUtils.equals(lanDevice.getDeviceId(), device.getDeviceId())
                && DataCenterManager.getInstance().getLanConnectStatus() == ConnectStatus.MATCH) {
            new AlertDialog.Builder(activity)
                    .setTitle("操作提示")
                    .setMessage(R.string.lan_device_disconnect)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismiss();
                            ControlStreamClient.getInstance().close();
                            PushStreamClient.getInstance().close2();
                            ConnectionState.disconnectLan();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
            return;
        }
        dismiss();
        ControlStreamClient.getInstance().close();
        PushStreamClient.getInstance().close2();
        activity.dismissReconnectDialog();
        // A PC found on the LAN first gets this user pushed to it, then the match request.
        device.setFromLan(true);
        ConnectionState.connectLan(device);
    }

    /** Marks the PC the LAN link is matched with and redraws the list. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dataChanged(DataChangedEvent event) {
        ConnectedDevice lanDevice = DataCenterManager.getInstance().getLanConnectConnectedDevice();
        boolean matched = DataCenterManager.getInstance().getLanConnectStatus() == ConnectStatus.MATCH;
        for (ConnectedDevice pc : devices) {
            pc.setMatch(matched && lanDevice != null && TextUtils.equals(lanDevice.getDeviceId(), pc.getDeviceId()));
        }
        emptyView.setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }
}
