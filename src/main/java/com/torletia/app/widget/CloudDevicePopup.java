/*
 * Shows a popup window that lists PC devices in two swipeable lists and connects, disconnects,
 * switches or removes them when the user taps or swipes an entry. The constructor stores the list
 * and calls initViews, which builds both lists and passes the data to dataChanged. dataChanged
 * sets the match and mdns flags on each device, splits the devices into a cloud list and a
 * temporary list, and binds each list through its bind method and then setupDeviceAdapter. Item
 * taps and removals read and rewrite shared state: the DataCenterManager singleton,
 * ConnectionState, the two stream-client singletons and AppConfig.disconnectedDeviceIds. Opening
 * the popup with showAsDropDown also publishes online-status queries through
 * CloudConnectionManager.
 */
package com.torletia.app.widget;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.JsonObject;
import com.torletia.app.model.Account;
import com.torletia.app.model.ConnectStatus;
import com.torletia.app.model.ConnectedDevice;
import com.torletia.app.model.DataCenterManager;
import com.torletia.app.model.EventBusBean.ConnectStatusEvent;
import com.torletia.app.model.MqttDealCallback;
import com.torletia.app.model.socketio.ConnectType;
import com.torletia.app.ui.BaseActivity;
import com.torletia.app.utils.BooleanCallback;
import com.torletia.app.utils.ConnectCallback;
import com.torletia.app.utils.QrCodeHandler;
import com.torletia.app.utils.ScreenUtils2;
import com.torletia.starET.R;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.adapter.DeviceListAdapter;
import config.AppConfig;
import app.connect.ConnectManager;
import app.connect.ConnectionState;
import app.connection.CloudConnectionManager;
import app.connection.ControlStreamClient;
import app.connection.PushStreamClient;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.torletia.app.database.DeviceRepository;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 云端与临时pc设备列表弹窗
 */
public class CloudDevicePopup extends BaseDevicePopup {

    /**
     * Activity used to inflate the layout, build adapters and create swipe menu items; the
     * dialogs, the height calculation and the connect calls use the inherited activity field
     * instead.
     */
    BaseActivity baseActivity;
    /**
     * Replaced on every setupDeviceAdapter call. dataChanged binds the cloud list first and the
     * temporary list second, so after each refresh this holds the temporary list's adapter.
     */
    DeviceListAdapter adapter;
    /**
     * The list passed to the constructor, read once by initViews. Later dataChanged calls get
     * their own list argument and do not update this field.
     */
    private List<ConnectedDevice> devices;
    /**
     * List of PCs with deviceType 0 and devicerole 0 or 3, filled by bindCloudDeviceList.
     */
    SwipeRecyclerView cloudDeviceListView;
    /**
     * List of every device that dataChanged places in the temporary group, filled by
     * bindTempDeviceList.
     */
    SwipeRecyclerView tempDeviceListView;
    /**
     * Wrapper around the lists. initViews turns its pull-to-refresh off, so it only provides
     * layout.
     */
    private XRefreshView refreshView;

    /**
     * Both fields must be assigned before initViews, because initViews reads baseActivity to
     * inflate the layout and passes devices to dataChanged.
     */
    public CloudDevicePopup(BaseActivity baseActivity, List<ConnectedDevice> list) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, baseActivity);
        this.baseActivity = baseActivity;
        devices = list;
        // Replaces the WRAP_CONTENT height given to super with 70% of the screen height,
        // truncated: a 2000 px screen gives (int) 1400.0 = 1400 px.
        this.setHeight((int) ( ScreenUtils2.getScreenHeight(activity) * 0.7 ));
        initViews();
    }

    /**
     * Binds the temporary list. It installs the swipe-menu removal handler first and then calls
     * setupDeviceAdapter, which sorts the list, builds a new adapter and attaches it.
     */
    private void bindTempDeviceList(List<ConnectedDevice> connectedDevices) {
        // Detaches the previous adapter. setupDeviceAdapter at the end of this method attaches a
        // new one built from connectedDevices.
        tempDeviceListView.setAdapter(null);
        // The binder is built with this list and passes a list and an adapter position back to
        // bindItem. The removal uses the list and position it receives.
        tempDeviceListView.setOnItemMenuClickListener(new DeviceListAdapter.DeviceItemBinder(connectedDevices) {
            @Override
            public void bindItem(SwipeMenuBridge closeable, final int adapterPosition, final List<ConnectedDevice> connectedDevices) {
                // Closes the swipe menu before the confirmation dialog opens, so the row does not
                // stay swiped open behind the dialog.
                closeable.closeMenu();
                // The menu index is read now and captured for the dialog callback. initViews adds
                // only one item, the remove entry, so index 0 is the only value that causes a
                // removal.
                final int menuPosition = closeable.getPosition();
                // The device is resolved before the dialog is shown, so the callback acts on this
                // object even if the list is re-sorted or refreshed while the dialog is open.
                final ConnectedDevice connectedDevice1 = connectedDevices.get(adapterPosition);
                // Confirmation dialog. Nothing changes unless the positive button is pressed; the
                // negative button only dismisses the dialog.
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle("操作提示")
                        .setMessage("是否移除pc设备？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removal runs only for menu item 0; any other index closes the
                                // dialog without changing anything.
                                if (menuPosition == 0) {
                                    // The device leaves the bound list before delete() is called
                                    // on it. Removing it from the list here keeps positions in
                                    // this list in line with the adapter before the notify below.
                                    connectedDevices.remove(connectedDevice1);
                                    connectedDevice1.delete();
                                    //光猫设备、云端下已添加的pc设备
                                    if (DataCenterManager.getCloudConnectPcList() != null) {
                                        Iterator<ConnectedDevice> iterator = DataCenterManager.getCloudConnectPcList().iterator();
                                        while (iterator.hasNext()) {
                                            ConnectedDevice connectedDevice = iterator.next();
                                            if (connectedDevice.getDeviceId().equals(connectedDevice1.getDeviceId())) {
                                                iterator.remove();
                                            }
                                        }
                                    }

                                    // Refreshes the visible list. The null check covers the case
                                    // where no adapter is currently attached.
                                    if (tempDeviceListView.getAdapter() != null) {
                                        tempDeviceListView.getAdapter().notifyDataSetChanged();
                                    }
                                    // The control stream is closed only when it is bound to the
                                    // removed device's id. A stream bound to another PC, or to no
                                    // device, stays open.
                                    if (ControlStreamClient.getInstance().getDevice() != null &&
                                            ControlStreamClient.getInstance().getDevice().getDeviceId().equals(connectedDevice1.getDeviceId())) {
                                        ControlStreamClient.getInstance().close();
                                    }

                                    // Same id check for the push stream, which is closed with
                                    // close2 rather than close.
                                    if (PushStreamClient.getInstance().getDevice() != null &&
                                            PushStreamClient.getInstance().getDevice().getDeviceId().equals(connectedDevice1.getDeviceId())) {
                                        PushStreamClient.getInstance().close2();
                                    }

                                    // deviceType 0 only sends the "pclogout" command with the
                                    // device id and leaves the connection state unchanged. Any
                                    // other type skips the command and resets the cloud and LAN
                                    // connection state instead.
                                    if (connectedDevice1.getDeviceType() == 0) {
                                        //命令：pc客户端退出
                                        ConnectManager.dispatchCommand("pclogout", connectedDevice1.getDeviceId());
                                    } else {
                                        // Pairing is cancelled only when the cloud status is
                                        // MATCH, and this happens before the status is overwritten
                                        // below.
                                        if (DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.MATCH) {
                                            //取消配对状态
                                            ConnectionState.cancelMatch();
                                        }
                                        // The cloud status goes back to CONNECTED with no PC
                                        // attached, and the LAN status goes to DISCONNECTED. Both
                                        // DataCenterManager and ConnectionState have their device
                                        // cleared, so the two stores agree.
                                        DataCenterManager.getInstance().setCloudConnectStatus(ConnectStatus.CONNECTED);
                                        DataCenterManager.getInstance().setCloudConnectConnectedDevice(null);
                                        ConnectionState.setCloudDevice(null);

                                        DataCenterManager.getInstance().setLanConnectStatus(ConnectStatus.DISCONNECTED);
                                        DataCenterManager.getInstance().setLanConnectConnectedDevice(null);
                                        ConnectionState.setLanDevice(null);

                                        // Posts the CONNECTED cloud status with an empty message,
                                        // so EventBus subscribers to ConnectStatusEvent see the
                                        // reset.
                                        EventBus.getDefault().post(new ConnectStatusEvent(ConnectType.CLOUD, ConnectStatus.CONNECTED, ""));

                                        // Clears the match flag on LAN list entries that share the
                                        // removed device's id. Entries with other ids keep their
                                        // flags.
                                        for (ConnectedDevice pc : DataCenterManager.getInstance().getLanConnectPcList()) {
                                            //连接终端和已配对pc为同一pc设备
                                            if (pc.getDeviceId().equals(connectedDevice1.getDeviceId()) && pc.isMatch) {
                                                pc.setMatch(false);
                                            }
                                        }
                                    }
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                dialog.show();
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#4b96fc"));
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
            }
        });

        setupDeviceAdapter(tempDeviceListView, connectedDevices);
    }

    /**
     * Binds the cloud list with the same removal flow as the temporary list. In this version the
     * adapter is notified before the shared cloud list is purged, and delete() runs after the
     * purge rather than right after the list removal.
     */
    private void bindCloudDeviceList(final List<ConnectedDevice> cloudDevices) {
        cloudDeviceListView.setAdapter(null);
        // The binder gets cloudDevices, and bindItem receives the list to index as cloudPcs.
        cloudDeviceListView.setOnItemMenuClickListener(new DeviceListAdapter.DeviceItemBinder(cloudDevices) {
            @Override
            public void bindItem(SwipeMenuBridge closeable, final int adapterPosition, final List<ConnectedDevice> cloudPcs) {
                // Closes the swipe menu before the dialog, as the temporary list handler does.
                closeable.closeMenu();
                // Captured menu index; only index 0, the single remove item, leads to removal.
                final int menuPosition = closeable.getPosition();
                // Resolved from the list that bindItem receives, before the dialog opens.
                final ConnectedDevice connectedDevice1 = cloudPcs.get(adapterPosition);
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle("操作提示")
                        .setMessage("是否移除pc设备？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Nothing happens for menu indexes other than 0.
                                if (menuPosition == 0) {
                                    // Removes the device from the captured outer list, which is
                                    // the list the adapter was built on in setupDeviceAdapter, so
                                    // the notify below shows the change.
                                    cloudDevices.remove(connectedDevice1);
                                    // Notifies right after the removal, before the shared state is
                                    // touched.
                                    if (cloudDeviceListView.getAdapter() != null) {
                                        cloudDeviceListView.getAdapter().notifyDataSetChanged();
                                    }
                                    //光猫设备、云端下已添加的pc设备
                                    if (DataCenterManager.getCloudConnectPcList() != null) {
                                        // Removes every entry with the same deviceId from the
                                        // shared cloud PC list; the list was checked for null on
                                        // the line above.
                                        Iterator<ConnectedDevice> iterator = DataCenterManager.getCloudConnectPcList().iterator();
                                        while (iterator.hasNext()) {
                                            ConnectedDevice connectedDevice = iterator.next();
                                            if (connectedDevice.getDeviceId().equals(connectedDevice1.getDeviceId())) {
                                                iterator.remove();
                                            }
                                        }
                                    }
                                    // delete() runs after the device has left both the bound list
                                    // and the shared cloud list.
                                    connectedDevice1.delete();

                                    // Closes the control stream only when it is bound to this
                                    // device id.
                                    if (ControlStreamClient.getInstance().getDevice() != null &&
                                            ControlStreamClient.getInstance().getDevice().getDeviceId().equals(connectedDevice1.getDeviceId())) {
                                        ControlStreamClient.getInstance().close();
                                    }
                                    // Closes the push stream with close2 only when it is bound to
                                    // this device id.
                                    if (PushStreamClient.getInstance().getDevice() != null &&
                                            PushStreamClient.getInstance().getDevice().getDeviceId().equals(connectedDevice1.getDeviceId())) {
                                        PushStreamClient.getInstance().close2();
                                    }
                                    // deviceType 0 sends only the "pclogout" command. Other types
                                    // reset the shared connection state as below.
                                    if (connectedDevice1.getDeviceType() == 0) {
                                        //命令：pc客户端退出
                                        ConnectManager.dispatchCommand("pclogout", connectedDevice1.getDeviceId());
                                    } else {
                                        // Pairing is cancelled only when the cloud status is MATCH
                                        // at this moment.
                                        if (DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.MATCH) {
                                            //取消配对状态
                                            ConnectionState.cancelMatch();
                                        }
                                        // Resets the cloud side to CONNECTED with no device.
                                        DataCenterManager.getInstance().setCloudConnectStatus(ConnectStatus.CONNECTED);
                                        DataCenterManager.getInstance().setCloudConnectConnectedDevice(null);
                                        ConnectionState.setCloudDevice(null);

                                        // Resets the LAN side to DISCONNECTED with no device.
                                        DataCenterManager.getInstance().setLanConnectStatus(ConnectStatus.DISCONNECTED);
                                        DataCenterManager.getInstance().setLanConnectConnectedDevice(null);
                                        ConnectionState.setLanDevice(null);

                                        // Tells subscribers about the reset cloud status.
                                        EventBus.getDefault().post(new ConnectStatusEvent(ConnectType.CLOUD, ConnectStatus.CONNECTED, ""));

                                        // Clears isMatch on LAN entries that share the removed id.
                                        for (ConnectedDevice pc : DataCenterManager.getInstance().getLanConnectPcList()) {
                                            //连接终端和已配对pc为同一pc设备
                                            if (pc.getDeviceId().equals(connectedDevice1.getDeviceId()) && pc.isMatch) {
                                                pc.setMatch(false);
                                            }
                                        }
                                    }
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                dialog.show();
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#4b96fc"));
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
            }
        });
        setupDeviceAdapter(cloudDeviceListView, cloudDevices);
    }

    /**
     * Sorts the list in place, builds and attaches an adapter, and handles taps. A tap follows one
     * of three branches: LAN available, cloud online only, or neither. Inside the branches it
     * checks the connected LAN or cloud device, its id and the device type before closing streams,
     * resetting shared state and starting a connect chain.
     */
    public void setupDeviceAdapter(RecyclerView listView, final List<ConnectedDevice> cloudDevices) {
        // Sorts the caller's own list object in place. Adapter positions and the removal handlers
        // both index into this same list, so they see one order.
        Collections.sort(cloudDevices);
        // Overwrites the adapter field, so the field holds only the adapter from the most recent
        // call.
        adapter = new DeviceListAdapter(baseActivity, cloudDevices);
        adapter.setListener(new DeviceListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The device is looked up by position in the sorted list and captured as final for
                // all nested dialogs and callbacks.
                final ConnectedDevice device = cloudDevices.get(position);
                // Any exception thrown synchronously anywhere in the tap flow is caught here and
                // dropped, so changes made before the throw stay in place.
                try {
                    //改为非本地连接
                    device.setFromLan(false);
                    // Branch for when the LAN is available. The two else branches below cover
                    // cloud-only and no connection.
                    if (ConnectionState.isLanAvailable()) {
                        // Read through the static dataCenterManager field rather than
                        // getInstance(); the result decides between connecting directly and asking
                        // to disconnect.
                        ConnectedDevice lanConnectDevice = DataCenterManager.dataCenterManager.getLanConnectConnectedDevice();
                        // No LAN device is connected: both streams are closed, the popup is
                        // dismissed and mDNS is reset before connecting. Dismissing here means the
                        // later async callbacks run with the popup already closed.
                        if (lanConnectDevice == null) {
                            ControlStreamClient.getInstance().close();
                            PushStreamClient.getInstance().close2();
                            dismiss();
                            ConnectionState.resetMdns();
                            //在线
                            if (ConnectionState.isCloudOnline()) {
                                // Tapping a device takes its id out of the disconnected set; the
                                // disconnect dialogs below add ids to that set. The contains check
                                // keeps the removal conditional.
                                if (AppConfig.disconnectedDeviceIds.contains(device.getDeviceId())) {
                                    AppConfig.disconnectedDeviceIds.remove(device.getDeviceId());
                                }

                                // The PC currently paired through the cloud decides whether an
                                // unpair step must come first.
                                ConnectedDevice connectedPc = DataCenterManager.getInstance().getCloudConnectConnectedDevice();
                                // No cloud PC: connect straight away. Both arms of the
                                // online/userId test make the same call, and each callback runs
                                // the QR connect, so the QR step runs whether the MQTT step
                                // succeeds or fails.
                                if (connectedPc == null) {
                                    activity.dismissReconnectDialog();
                                    //自动与pc设备取得连接，打通命令通道
                                    if (device.isOnline && TextUtils.isEmpty(device.getUserId())) {
                                        // A device that is online and has an empty user id takes
                                        // this arm.
                                        ConnectionState.connectByMqtt(device, new MqttDealCallback() {

                                            @Override
                                            public void onSuccess() {
                                                //执行扫码连接pc流程
                                                QrCodeHandler.connectDevice(device, new ConnectCallback() {});
                                            }

                                            @Override
                                            public void onFailure() {
                                                //执行扫码连接pc流程
                                                QrCodeHandler.connectDevice(device, new ConnectCallback() {});
                                            }
                                        });
                                    } else {
                                        // Any other device takes this arm, which runs the same
                                        // MQTT-then-QR sequence.
                                        ConnectionState.connectByMqtt(device, new MqttDealCallback() {
                                            @Override
                                            public void onSuccess() {
                                                //执行扫码连接pc流程
                                                QrCodeHandler.connectDevice(device, new ConnectCallback() {});
                                            }

                                            @Override
                                            public void onFailure() {
                                                //执行扫码连接pc流程
                                                QrCodeHandler.connectDevice(device, new ConnectCallback() {});
                                            }
                                        });
                                    }
                                } else {
                                    // A cloud PC is already paired: it is unpaired first with
                                    // "disMatchPcCloud" and its id, and the tapped device is
                                    // connected only after that command reports success.
                                    activity.dismissReconnectDialog();
                                    //取消配对
                                    ConnectManager.dispatchCommand("disMatchPcCloud", DataCenterManager.getInstance().getCloudConnectConnectedDevice().getDeviceId(), new BooleanCallback() {
                                        @Override
                                        public void onResult(boolean result) {
                                            // A false result leaves all state unchanged and makes
                                            // no connection attempt. The popup is already
                                            // dismissed at this point.
                                            if (result) {
                                                // Clears both cloud and LAN devices before
                                                // reconnecting. Unlike the removal path, no
                                                // ConnectStatusEvent is posted here.
                                                DataCenterManager.getInstance().setCloudConnectStatus(ConnectStatus.CONNECTED);
                                                DataCenterManager.getInstance().setCloudConnectConnectedDevice(null);
                                                ConnectionState.setCloudDevice(null);

                                                DataCenterManager.getInstance().setLanConnectStatus(ConnectStatus.DISCONNECTED);
                                                DataCenterManager.getInstance().setLanConnectConnectedDevice(null);
                                                ConnectionState.setLanDevice(null);

                                                //自动与pc设备取得连接，打通命令通道
                                                if (device.isOnline && TextUtils.isEmpty(device.getUserId())) {
                                                    // Online device with no user id: MQTT, then QR
                                                    // connect on either outcome.
                                                    ConnectionState.connectByMqtt(device, new MqttDealCallback() {
                                                        @Override
                                                        public void onSuccess() {
                                                            //执行扫码连接pc流程
                                                            QrCodeHandler.connectDevice(device, new ConnectCallback() {});
                                                        }

                                                        @Override
                                                        public void onFailure() {
                                                            //执行扫码连接pc流程
                                                            QrCodeHandler.connectDevice(device, new ConnectCallback() {});
                                                        }
                                                    });
                                                } else {
                                                    // Any other device follows the same MQTT-then-QR
                                                    // sequence.
                                                    ConnectionState.connectByMqtt(device, new MqttDealCallback() {
                                                        @Override
                                                        public void onSuccess() {
                                                            //执行扫码连接pc流程
                                                            QrCodeHandler.connectDevice(device, new ConnectCallback() {});
                                                        }

                                                        @Override
                                                        public void onFailure() {
                                                            //执行扫码连接pc流程
                                                            QrCodeHandler.connectDevice(device, new ConnectCallback() {});
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    });
                                }
                            } else {
                                // The cloud is offline but the LAN is available: the id is cleared
                                // from the disconnected set before a LAN-side connect.
                                if (AppConfig.disconnectedDeviceIds.contains(device.getDeviceId())) {
                                    AppConfig.disconnectedDeviceIds.remove(device.getDeviceId());
                                }

                                // The reconnect dialog is dismissed before a new attempt starts.
                                activity.dismissReconnectDialog();
                                //自动与pc设备取得连接，打通命令通道
                                if (device.isOnline && TextUtils.isEmpty(device.getUserId())) {
                                    // An online device with an empty user id is connected
                                    // directly, with no MQTT step.
                                    ConnectionState.connectDirectly(device, new ConnectCallback() {});
                                } else {
                                    // Other devices try MQTT first, and connectLan runs on both
                                    // success and failure.
                                    ConnectionState.connectByMqtt(device, new MqttDealCallback() {

                                        @Override
                                        public void onSuccess() {
                                            ConnectionState.connectLan(device);
                                        }

                                        @Override
                                        public void onFailure() {
                                            ConnectionState.connectLan(device);
                                        }
                                    });
                                }
                            }
                        } else {
                            // A LAN device is already connected. Tapping that same device asks
                            // whether to disconnect it; tapping a different device asks whether to
                            // drop the current one and switch.
                            if (TextUtils.equals(device.getDeviceId(), lanConnectDevice.getDeviceId())) {
                                // Disconnect confirmation for the device that is currently
                                // connected; cancelling only closes the dialog.
                                AlertDialog dialog = new AlertDialog.Builder(activity)
                                        .setTitle("操作提示")
                                        .setMessage("当前已连接，是否断开")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The popup closes first, then both streams close,
                                                // then the flags and state are reset.
                                                dismiss();
                                                ControlStreamClient.getInstance().close();
                                                // After the streams close, the two loops below clear
                                                // isMatch on every LAN and cloud list entry with
                                                // this device's id.
                                                PushStreamClient.getInstance().close2();
                                                //本次连接设备，局域网
                                                for (ConnectedDevice pc : DataCenterManager.getInstance().getLanConnectPcList()) {
                                                    //连接终端和标记匹配pc为同一pc设备
                                                    if (pc.getDeviceId().equals(device.getDeviceId())) {
                                                        // Only entries flagged as matched are changed. Other
                                                        // entries with this id keep their flags.
                                                        if (pc.isMatch) {
                                                            pc.setMatch(false);
                                                        }
                                                    }
                                                }
                                                //本次连接设备，云端
                                                for (ConnectedDevice pc : DataCenterManager.getInstance().getCloudConnectPcList()) {
                                                    //连接终端和标记匹配pc为同一pc设备
                                                    if (pc.getDeviceId().equals(device.getDeviceId())) {
                                                        // Same flag clearing for the shared cloud PC list.
                                                        if (pc.isMatch) {
                                                            pc.setMatch(false);
                                                        }
                                                    }
                                                }


                                                // deviceType 1 returns to a plain cloud connection:
                                                // state reset to CONNECTED, event posted, mDNS
                                                // reset, then connectCloud. Other types are unpaired
                                                // to DISMATCH and their id is recorded in the
                                                // disconnected set.
                                                if (device.getDeviceType() == 1) {
                                                    // Resets cloud to CONNECTED and LAN to DISCONNECTED,
                                                    // clearing the device in both stores.
                                                    DataCenterManager.getInstance().setCloudConnectStatus(ConnectStatus.CONNECTED);
                                                    DataCenterManager.getInstance().setCloudConnectConnectedDevice(null);
                                                    ConnectionState.setCloudDevice(null);

                                                    DataCenterManager.getInstance().setLanConnectStatus(ConnectStatus.DISCONNECTED);
                                                    DataCenterManager.getInstance().setLanConnectConnectedDevice(null);
                                                    ConnectionState.setLanDevice(null);

                                                    // Posts the reset so subscribers refresh before mDNS
                                                    // is reset and the cloud reconnect starts.
                                                    EventBus.getDefault().post(new ConnectStatusEvent(ConnectType.CLOUD, ConnectStatus.CONNECTED, ""));

                                                    //重置局域网mdns过程
                                                    ConnectionState.resetMdns();

                                                    //自动尝试连接云端
                                                    ConnectionState.connectCloud();
                                                } else {
                                                    //重置局域网mdns过程
                                                    ConnectionState.resetMdns();
                                                    // Despite its name, this holds the cloud-paired
                                                    // device, not a status value.
                                                    ConnectedDevice pcConnectStatus = DataCenterManager.getInstance().getCloudConnectConnectedDevice();
                                                    // When a cloud PC exists it is unpaired by command
                                                    // first; otherwise the same DISMATCH reset runs at
                                                    // once.
                                                    if (pcConnectStatus != null) {
                                                        //取消配对
                                                        ConnectManager.dispatchCommand("disMatchPcCloud", pcConnectStatus.getDeviceId(), new BooleanCallback() {
                                                            @Override
                                                            public void onResult(boolean result) {
                                                                // The result is not checked. DISMATCH is applied
                                                                // whether or not the unpair command succeeded.
                                                                DataCenterManager.getInstance().setCloudConnectStatus(ConnectStatus.DISMATCH);
                                                                DataCenterManager.getInstance().setCloudConnectConnectedDevice(null);
                                                                ConnectionState.setCloudDevice(null);

                                                                DataCenterManager.getInstance().setLanConnectStatus(ConnectStatus.DISCONNECTED);
                                                                DataCenterManager.getInstance().setLanConnectConnectedDevice(null);
                                                                ConnectionState.setLanDevice(null);

                                                                // Subscribers receive DISMATCH rather than CONNECTED
                                                                // on this path.
                                                                EventBus.getDefault().post(new ConnectStatusEvent(ConnectType.CLOUD, ConnectStatus.DISMATCH, ""));
                                                            }
                                                        });
                                                    } else {
                                                        // No cloud PC to unpair, so the DISMATCH reset and
                                                        // event run right away.
                                                        DataCenterManager.getInstance().setCloudConnectStatus(ConnectStatus.DISMATCH);
                                                        DataCenterManager.getInstance().setCloudConnectConnectedDevice(null);
                                                        ConnectionState.setCloudDevice(null);

                                                        DataCenterManager.getInstance().setLanConnectStatus(ConnectStatus.DISCONNECTED);
                                                        DataCenterManager.getInstance().setLanConnectConnectedDevice(null);
                                                        ConnectionState.setLanDevice(null);

                                                        EventBus.getDefault().post(new ConnectStatusEvent(ConnectType.CLOUD, ConnectStatus.DISMATCH, ""));
                                                    }
                                                    // The id is added only if absent, so the set holds
                                                    // it at most once. The connect paths above remove it
                                                    // again.
                                                    if (!AppConfig.disconnectedDeviceIds.contains(device.getDeviceId())) {
                                                        AppConfig.disconnectedDeviceIds.add(device.getDeviceId());
                                                    }
                                                }
                                            }
                                        })
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).create();
                                dialog.show();
                                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#4b96fc"));
                                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                            } else {
                                // Switch confirmation. Accepting drops the current connection and
                                // connects the tapped device instead.
                                AlertDialog dialog = new AlertDialog.Builder(activity)
                                        .setTitle("操作提示")
                                        .setMessage("当前已连接，是否断开")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Tapping a device to connect takes its id out of
                                                // the disconnected set.
                                                if (AppConfig.disconnectedDeviceIds.contains(device.getDeviceId())) {
                                                    AppConfig.disconnectedDeviceIds.remove(device.getDeviceId());
                                                }

                                                //退出会话
                                                ControlStreamClient.getInstance().close();
                                                // Both streams are closed before any state reset,
                                                // which ends the current session.
                                                PushStreamClient.getInstance().close2();

                                                //本次连接设备，局域网
                                                for (ConnectedDevice pc : DataCenterManager.getInstance().getLanConnectPcList()) {
                                                    //连接终端和标记匹配pc为同一pc设备
                                                    if (pc.getDeviceId().equals(device.getDeviceId())) {
                                                        // Clears the matched flag on LAN entries with the
                                                        // tapped device's id.
                                                        if (pc.isMatch) {
                                                            pc.setMatch(false);
                                                        }
                                                    }
                                                }
                                                //本次连接设备，云端
                                                for (ConnectedDevice pc : DataCenterManager.getInstance().getCloudConnectPcList()) {
                                                    //连接终端和标记匹配pc为同一pc设备
                                                    if (pc.getDeviceId().equals(device.getDeviceId())) {
                                                        // Clears the matched flag on cloud entries with the
                                                        // tapped device's id.
                                                        if (pc.isMatch) {
                                                            pc.setMatch(false);
                                                        }
                                                    }
                                                }


                                                // Only deviceType 1 cancels pairing (when the status
                                                // is MATCH) and resets to CONNECTED with an event;
                                                // other types keep the current cloud and LAN state.
                                                if (device.getDeviceType() == 1) {
                                                    if (DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.MATCH) {
                                                        //取消配对状态
                                                        ConnectionState.cancelMatch();
                                                    }
                                                    // Cloud goes to CONNECTED with no device and LAN to
                                                    // DISCONNECTED before the new connection begins.
                                                    DataCenterManager.getInstance().setCloudConnectStatus(ConnectStatus.CONNECTED);
                                                    DataCenterManager.getInstance().setCloudConnectConnectedDevice(null);
                                                    ConnectionState.setCloudDevice(null);

                                                    DataCenterManager.getInstance().setLanConnectStatus(ConnectStatus.DISCONNECTED);
                                                    DataCenterManager.getInstance().setLanConnectConnectedDevice(null);
                                                    ConnectionState.setLanDevice(null);

                                                    // Tells subscribers about the reset before the popup
                                                    // closes.
                                                    EventBus.getDefault().post(new ConnectStatusEvent(ConnectType.CLOUD, ConnectStatus.CONNECTED, ""));
                                                }
                                                // The popup closes after the reset and before mDNS
                                                // reset and the new connect.
                                                dismiss();
                                                //重置局域网mdns过程
                                                ConnectionState.resetMdns();
                                                //判定当前是否在线
                                                if (ConnectionState.isCloudOnline()) {
                                                    // Cloud online: the reconnect dialog is dismissed,
                                                    // then the connection goes through MQTT.
                                                    activity.dismissReconnectDialog();
                                                    //自动与pc设备取得连接，打通命令通道
                                                    ConnectedDevice connectedPc = DataCenterManager.getInstance().getCloudConnectConnectedDevice();
                                                    // Read after the reset above. For deviceType 1 that
                                                    // reset has just passed null to
                                                    // setCloudConnectConnectedDevice.
                                                    if (connectedPc == null) {
                                                        // Type "mqtt.match" triggers a quiet QR pairing, and
                                                        // type "mqtt.login" sends "codeLogin" with the login
                                                        // guid and no callback. Any other type skips both
                                                        // steps. In every case the MQTT-then-QR sequence
                                                        // runs afterwards.
                                                        if (TextUtils.equals(device.getType(), "mqtt.match")) {
                                                            //静默将pc配对到光猫
                                                            QrCodeHandler.connectDeviceQuietly(device);
                                                        } else if (TextUtils.equals(device.getType(), "mqtt.login")) {
                                                            //静默将pc登陆到光猫
                                                            ConnectManager.dispatchCommand("codeLogin", device.getLoginGuid(), null);
                                                        }
                                                        // MQTT connect; the QR connect runs on both success
                                                        // and failure.
                                                        ConnectionState.connectByMqtt(device, new MqttDealCallback() {
                                                            @Override
                                                            public void onSuccess() {
                                                                //执行扫码连接pc流程
                                                                QrCodeHandler.connectDevice(device, new ConnectCallback() {});
                                                            }

                                                            @Override
                                                            public void onFailure() {
                                                                //执行扫码连接pc流程
                                                                QrCodeHandler.connectDevice(device, new ConnectCallback() {});
                                                            }
                                                        });
                                                    } else {
                                                        //取消配对
                                                        ConnectManager.dispatchCommand("disMatchPcCloud", DataCenterManager.getInstance().getCloudConnectConnectedDevice().getDeviceId(), new BooleanCallback() {
                                                            // Result of unpairing the PC that is still paired
                                                            // through the cloud.
                                                            @Override
                                                            public void onResult(boolean result) {
                                                                // Only a true result resets state and connects the
                                                                // tapped device; false ends the flow here.
                                                                if (result) {
                                                                    // Clears both stores before the new connection,
                                                                    // without posting an event.
                                                                    DataCenterManager.getInstance().setCloudConnectStatus(ConnectStatus.CONNECTED);
                                                                    DataCenterManager.getInstance().setCloudConnectConnectedDevice(null);
                                                                    ConnectionState.setCloudDevice(null);

                                                                    DataCenterManager.getInstance().setLanConnectStatus(ConnectStatus.DISCONNECTED);
                                                                    DataCenterManager.getInstance().setLanConnectConnectedDevice(null);
                                                                    ConnectionState.setLanDevice(null);

                                                                    //自动与pc设备取得连接，打通命令通道
                                                                    if (device.isOnline && TextUtils.isEmpty(device.getUserId())) {
                                                                        // Online device with an empty user id: MQTT, then QR
                                                                        // on either outcome.
                                                                        ConnectionState.connectByMqtt(device, new MqttDealCallback() {
                                                                            @Override
                                                                            public void onSuccess() {
                                                                                //执行扫码连接pc流程
                                                                                QrCodeHandler.connectDevice(device, new ConnectCallback() {});
                                                                            }

                                                                            @Override
                                                                            public void onFailure() {
                                                                                //执行扫码连接pc流程
                                                                                QrCodeHandler.connectDevice(device, new ConnectCallback() {});
                                                                            }
                                                                        });
                                                                    } else {
                                                                        // Any other device takes the identical MQTT-then-QR
                                                                        // sequence.
                                                                        ConnectionState.connectByMqtt(device, new MqttDealCallback() {
                                                                            @Override
                                                                            public void onSuccess() {
                                                                                //执行扫码连接pc流程
                                                                                QrCodeHandler.connectDevice(device, new ConnectCallback() {});
                                                                            }

                                                                            @Override
                                                                            public void onFailure() {
                                                                                //执行扫码连接pc流程
                                                                                QrCodeHandler.connectDevice(device, new ConnectCallback() {});
                                                                            }
                                                                        });
                                                                    }
                                                                }
                                                            }
                                                        });
                                                    }
                                                } else {
                                                    // Cloud offline: MQTT is tried, then connectLan runs
                                                    // regardless of the outcome.
                                                    activity.dismissReconnectDialog();
                                                    //自动与pc设备取得连接，打通命令通道
                                                    ConnectionState.connectByMqtt(device, new MqttDealCallback() {
                                                        @Override
                                                        public void onSuccess() {
                                                            ConnectionState.connectLan(device);
                                                        }

                                                        @Override
                                                        public void onFailure() {
                                                            ConnectionState.connectLan(device);
                                                        }
                                                    });
                                                }
                                            }
                                        })
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).create();
                                dialog.show();
                                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#4b96fc"));
                                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                            }
                        }
                    } else if (ConnectionState.isCloudOnline()) {
                        // Branch for when the LAN is unavailable but the cloud is online. The
                        // cloud-paired PC decides between connecting, asking to disconnect, or
                        // switching without a prompt.
                        ConnectedDevice connectedPc = DataCenterManager.getInstance().getCloudConnectConnectedDevice();
                        // No cloud PC: end any session, clear the id, close the dialogs and
                        // connect through MQTT and then QR.
                        if (connectedPc == null) {
                            //退出会话
                            ControlStreamClient.getInstance().close();
                            // The push stream closes together with the control stream on the line
                            // above.
                            PushStreamClient.getInstance().close2();
                            // Tapping a device takes its id out of the disconnected set.
                            if (AppConfig.disconnectedDeviceIds.contains(device.getDeviceId())) {
                                AppConfig.disconnectedDeviceIds.remove(device.getDeviceId());
                            }

                            // Both the reconnect dialog and this popup close before the async
                            // connect begins.
                            activity.dismissReconnectDialog();
                            dismiss();
                            //自动与pc设备取得连接，打通命令通道
                            if (device.isOnline && TextUtils.isEmpty(device.getUserId())) {
                                // Online device with an empty user id: MQTT, then QR on either
                                // outcome.
                                ConnectionState.connectByMqtt(device, new MqttDealCallback() {
                                    @Override
                                    public void onSuccess() {
                                        //执行扫码连接pc流程
                                        QrCodeHandler.connectDevice(device, new ConnectCallback() {});
                                    }

                                    @Override
                                    public void onFailure() {
                                        //执行扫码连接pc流程
                                        QrCodeHandler.connectDevice(device, new ConnectCallback() {});
                                    }
                                });
                            } else {
                                // Other devices follow the same MQTT-then-QR sequence.
                                ConnectionState.connectByMqtt(device, new MqttDealCallback() {
                                    @Override
                                    public void onSuccess() {
                                        //执行扫码连接pc流程
                                        QrCodeHandler.connectDevice(device, new ConnectCallback() {});
                                    }

                                    @Override
                                    public void onFailure() {
                                        //执行扫码连接pc流程
                                        QrCodeHandler.connectDevice(device, new ConnectCallback() {});
                                    }
                                });
                            }
                        } else {
                            // Tapping the PC that is already paired asks for confirmation to
                            // disconnect. Tapping any other PC switches to it without a prompt
                            // (see the else arm).
                            if (TextUtils.equals(device.getDeviceId(), connectedPc.getDeviceId())) {
                                // Disconnect confirmation; cancelling leaves the connection as it
                                // is.
                                AlertDialog dialog = new AlertDialog.Builder(activity)
                                        .setTitle("操作提示")
                                        .setMessage("当前已连接，是否断开")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            // Ends the session and clears the matched flags before
                                            // the popup closes.
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                //退出会话
                                                ControlStreamClient.getInstance().close();
                                                // Push stream closed with close2 after the control
                                                // stream.
                                                PushStreamClient.getInstance().close2();
                                                //本次连接设备，局域网
                                                for (ConnectedDevice pc : DataCenterManager.getInstance().getLanConnectPcList()) {
                                                    //连接终端和标记匹配pc为同一pc设备
                                                    if (pc.getDeviceId().equals(device.getDeviceId())) {
                                                        // Clears the matched flag on LAN entries with this
                                                        // id.
                                                        if (pc.isMatch) {
                                                            pc.setMatch(false);
                                                        }
                                                    }
                                                }
                                                //本次连接设备，云端
                                                for (ConnectedDevice pc : DataCenterManager.getInstance().getCloudConnectPcList()) {
                                                    //连接终端和标记匹配pc为同一pc设备
                                                    if (pc.getDeviceId().equals(device.getDeviceId())) {
                                                        // Clears the matched flag on cloud entries with this
                                                        // id.
                                                        if (pc.isMatch) {
                                                            pc.setMatch(false);
                                                        }
                                                    }
                                                }

                                                // The popup closes here, before the state reset,
                                                // while the LAN-available path above closes it after
                                                // the reset.
                                                dismiss();
                                                // deviceType 1: cancel pairing if MATCH, reset to
                                                // CONNECTED, post the event and reset mDNS. Unlike
                                                // the LAN-available path, no connectCloud call
                                                // follows.
                                                if (device.getDeviceType() == 1) {
                                                    // Pairing is cancelled only while the cloud status
                                                    // is MATCH.
                                                    if (DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.MATCH) {
                                                        //取消配对状态
                                                        ConnectionState.cancelMatch();
                                                    }
                                                    // Cloud goes to CONNECTED and LAN to DISCONNECTED,
                                                    // with both devices cleared.
                                                    DataCenterManager.getInstance().setCloudConnectStatus(ConnectStatus.CONNECTED);
                                                    DataCenterManager.getInstance().setCloudConnectConnectedDevice(null);
                                                    ConnectionState.setCloudDevice(null);

                                                    DataCenterManager.getInstance().setLanConnectStatus(ConnectStatus.DISCONNECTED);
                                                    DataCenterManager.getInstance().setLanConnectConnectedDevice(null);
                                                    ConnectionState.setLanDevice(null);

                                                    // Posts CONNECTED before mDNS is reset.
                                                    EventBus.getDefault().post(new ConnectStatusEvent(ConnectType.CLOUD, ConnectStatus.CONNECTED, ""));

                                                    //重置局域网mdns过程
                                                    ConnectionState.resetMdns();
                                                } else {
                                                    // The cloud-paired device again; if present it is
                                                    // unpaired by command before the DISMATCH reset.
                                                    ConnectedDevice pcConnectStatus = DataCenterManager.getInstance().getCloudConnectConnectedDevice();
                                                    if (pcConnectStatus != null) {
                                                        //取消配对
                                                        ConnectManager.dispatchCommand("disMatchPcCloud", pcConnectStatus.getDeviceId(), new BooleanCallback() {
                                                            @Override
                                                            public void onResult(boolean result) {
                                                                // Runs on any result: DISMATCH is applied even when
                                                                // the unpair command fails.
                                                                DataCenterManager.getInstance().setCloudConnectStatus(ConnectStatus.DISMATCH);
                                                                DataCenterManager.getInstance().setCloudConnectConnectedDevice(null);
                                                                ConnectionState.setCloudDevice(null);

                                                                DataCenterManager.getInstance().setLanConnectStatus(ConnectStatus.DISCONNECTED);
                                                                DataCenterManager.getInstance().setLanConnectConnectedDevice(null);
                                                                ConnectionState.setLanDevice(null);

                                                                // Subscribers receive DISMATCH.
                                                                EventBus.getDefault().post(new ConnectStatusEvent(ConnectType.CLOUD, ConnectStatus.DISMATCH, ""));
                                                            }
                                                        });
                                                    } else {
                                                        // No cloud PC, so the DISMATCH reset runs right
                                                        // away.
                                                        DataCenterManager.getInstance().setCloudConnectStatus(ConnectStatus.DISMATCH);
                                                        DataCenterManager.getInstance().setCloudConnectConnectedDevice(null);
                                                        ConnectionState.setCloudDevice(null);

                                                        DataCenterManager.getInstance().setLanConnectStatus(ConnectStatus.DISCONNECTED);
                                                        DataCenterManager.getInstance().setLanConnectConnectedDevice(null);
                                                        ConnectionState.setLanDevice(null);

                                                        // Same DISMATCH event as in the callback arm.
                                                        EventBus.getDefault().post(new ConnectStatusEvent(ConnectType.CLOUD, ConnectStatus.DISMATCH, ""));
                                                    }
                                                    // Records the id once in the disconnected set, as
                                                    // the LAN-available path does.
                                                    if (!AppConfig.disconnectedDeviceIds.contains(device.getDeviceId())) {
                                                        AppConfig.disconnectedDeviceIds.add(device.getDeviceId());
                                                    }
                                                }
                                            }
                                        })
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).create();
                                dialog.show();
                                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#4b96fc"));
                                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                            } else {
                                // Tapping a PC other than the paired one switches without a
                                // dialog: the id is cleared, the dialogs close, and the current PC
                                // is unpaired first.
                                if (AppConfig.disconnectedDeviceIds.contains(device.getDeviceId())) {
                                    AppConfig.disconnectedDeviceIds.remove(device.getDeviceId());
                                }
                                // Both dialogs close before the unpair command is sent.
                                activity.dismissReconnectDialog();
                                dismiss();
                                //取消配对
                                ConnectManager.dispatchCommand("disMatchPcCloud", connectedPc.getDeviceId(), new BooleanCallback() {
                                    // The tapped device is connected only after the unpair
                                    // succeeds.
                                    @Override
                                    public void onResult(boolean result) {
                                        // A false result leaves state unchanged and makes no
                                        // connection attempt.
                                        if (result) {
                                            // Clears both stores before connecting, without
                                            // posting an event.
                                            DataCenterManager.getInstance().setCloudConnectStatus(ConnectStatus.CONNECTED);
                                            DataCenterManager.getInstance().setCloudConnectConnectedDevice(null);
                                            ConnectionState.setCloudDevice(null);

                                            DataCenterManager.getInstance().setLanConnectStatus(ConnectStatus.DISCONNECTED);
                                            DataCenterManager.getInstance().setLanConnectConnectedDevice(null);
                                            ConnectionState.setLanDevice(null);

                                            //自动与pc设备取得连接，打通命令通道
                                            if (device.isOnline && TextUtils.isEmpty(device.getUserId())) {
                                                // Online device with an empty user id: MQTT, then QR
                                                // on either outcome.
                                                ConnectionState.connectByMqtt(device, new MqttDealCallback() {
                                                    @Override
                                                    public void onSuccess() {
                                                        //执行扫码连接pc流程
                                                        QrCodeHandler.connectDevice(device, new ConnectCallback() {});
                                                    }

                                                    @Override
                                                    public void onFailure() {
                                                        //执行扫码连接pc流程
                                                        QrCodeHandler.connectDevice(device, new ConnectCallback() {});
                                                    }
                                                });
                                            } else {
                                                // Other devices take the same MQTT-then-QR sequence.
                                                ConnectionState.connectByMqtt(device, new MqttDealCallback() {
                                                    @Override
                                                    public void onSuccess() {
                                                        //执行扫码连接pc流程
                                                        QrCodeHandler.connectDevice(device, new ConnectCallback() {});
                                                    }

                                                    @Override
                                                    public void onFailure() {
                                                        //执行扫码连接pc流程
                                                        QrCodeHandler.connectDevice(device, new ConnectCallback() {});
                                                    }
                                                });
                                            }
                                        }
                                    }
                                });
                            }

                        }
                    } else {
                        //退出会话
                        ControlStreamClient.getInstance().close();
                        // With neither LAN nor cloud available, both streams are closed (the
                        // control stream just above), the id is cleared, the dialogs close and the
                        // connect falls back to MQTT and then LAN.
                        PushStreamClient.getInstance().close2();
                        // Tapping a device takes its id out of the disconnected set.
                        if (AppConfig.disconnectedDeviceIds.contains(device.getDeviceId())) {
                            AppConfig.disconnectedDeviceIds.remove(device.getDeviceId());
                        }
                        // Both the reconnect dialog and the popup close before the async connect.
                        activity.dismissReconnectDialog();
                        dismiss();
                        //自动与pc设备取得连接，打通命令通道
                        ConnectionState.connectByMqtt(device, new MqttDealCallback() {
                            // connectLan runs after MQTT success.
                            @Override
                            public void onSuccess() {
                                // The LAN connect is the same on either outcome.
                                ConnectionState.connectLan(device);
                            }

                            // On MQTT failure the LAN connect still runs.
                            @Override
                            public void onFailure() {
                                // Same LAN connect as in onSuccess.
                                ConnectionState.connectLan(device);
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }
        });
        // The adapter is attached only after the click listener is set, and then notified so the
        // list draws the sorted data.
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the content view and both lists, gives each list a one-item swipe menu, binds the
     * initial data and finishes the window setup. The lists must exist before dataChanged, because
     * it binds an adapter to each of them.
     */
    protected void initViews() {
        // Inflated with a null parent, since the view becomes the popup's content below rather
        // than a child of an existing view.
        View view = LayoutInflater.from(baseActivity).inflate(R.layout.dialog_cloud_device_list, null);
        // The view must be set as content before setHeight and initWindow take visible effect in
        // the popup.
        setContentView(view);
        refreshView = (XRefreshView) view.findViewById(R.id.custom_view);
        // Sets a pinned time of 200 on the refresh wrapper.
        refreshView.setPinnedTime(200);
        // Pull-to-refresh is disabled; this popup has no refresh action.
        refreshView.setPullRefreshEnable(false);
        // Cloud list with a vertical linear layout.
        cloudDeviceListView = ((SwipeRecyclerView) view.findViewById(R.id.cloud_device_list_rv));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(baseActivity);
        cloudDeviceListView.setLayoutManager(linearLayoutManager);

        // Temporary list with its own layout manager; a LayoutManager instance cannot be shared
        // between two RecyclerViews.
        tempDeviceListView = ((SwipeRecyclerView) view.findViewById(R.id.temp_loud_device_list_rv));
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(baseActivity);
        tempDeviceListView.setLayoutManager(linearLayoutManager1);

        // The second SwipeMenu argument is the right-side menu, so the single item is revealed by
        // swiping left. Being the only item, it has menu position 0, which the removal handlers
        // check for.
        tempDeviceListView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu closeable, SwipeMenu closeable1, int position) {
                // One remove item per row, created for every position.
                SwipeMenuItem item = new SwipeMenuItem(baseActivity);
                item.setText("移除");
                item.setTextSize(15);
                item.setTextColor(Color.WHITE);
                item.setBackgroundColor(Color.parseColor("#EA4F3D"));
                // Width 70 dp and height 60 dp, converted to pixels through ScreenUtils2.
                item.setWidth(ScreenUtils2.dp2px(70.0F));
                item.setHeight(ScreenUtils2.dp2px(60.0F));
                // Added to the right menu only; the left menu stays empty.
                closeable1.addMenuItem(item);
            }
        });
        // The cloud list gets an identical single remove item, so its menu index 0 also means
        // remove.
        cloudDeviceListView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu closeable, SwipeMenu closeable1, int position) {
                // Same item settings as for the temporary list.
                SwipeMenuItem item = new SwipeMenuItem(baseActivity);
                item.setText("移除");
                item.setTextSize(15);
                item.setTextColor(Color.WHITE);
                item.setBackgroundColor(Color.parseColor("#EA4F3D"));
                item.setWidth(ScreenUtils2.dp2px(70.0F));
                item.setHeight(ScreenUtils2.dp2px(60.0F));
                // Right-side menu only, as for the temporary list.
                closeable1.addMenuItem(item);
            }
        });
        // Runs after both lists and their menu creators are ready, because it binds an adapter to
        // each list.
        dataChanged(devices);
        // Base-class window setup runs after the content and data are in place.
        initWindow();
        // Focusable and outside-touchable, so touches outside the popup reach the window and can
        // close it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * Also an EventBus subscriber for List payloads when this instance is registered. It runs on
     * the main thread because it rebinds RecyclerView adapters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dataChanged(List<ConnectedDevice> dataList) {
        // New lists on every call, so neither list keeps entries from an earlier refresh.
        List<ConnectedDevice> cloudPcList = new ArrayList<>();
        List<ConnectedDevice> tempPcList = new ArrayList<>();
        // For example, with devices A and B, cloud device A with status MATCH, and LAN device B
        // with status CONNECTED: A ends with match true and mdns false, and B ends with match
        // false and mdns true.
        for (ConnectedDevice pc : dataList) {
            // The match flag is reset for every device and then set again only when its id equals
            // the cloud device's id while the cloud status is MATCH, or the LAN device's id while
            // the LAN status is MATCH.
            pc.setMatch(false);
            // Read again on each pass of the loop.
            ConnectedDevice cloudConnectedPc = DataCenterManager.getInstance().getCloudConnectConnectedDevice();
            if (cloudConnectedPc != null) {
                //标识符定位至单个pc
                if (TextUtils.equals(cloudConnectedPc.getDeviceId(), pc.getDeviceId())) {
                    // The same id without MATCH status leaves match false.
                    if (DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.MATCH) {
                        pc.setMatch(true);
                    }
                }
            }

            //标记当前连接的配对pc
            pc.setMdns(false);
            // The mdns flag is true only for the device whose id equals the LAN-connected device's
            // id.
            ConnectedDevice lanConnectPc = DataCenterManager.getInstance().getLanConnectConnectedDevice();
            if (lanConnectPc != null) {
                //标识符定位至单个pc
                if (TextUtils.equals(lanConnectPc.getDeviceId(), pc.getDeviceId())) {
                    pc.setMdns(true);
                    // A LAN match can also set the match flag, so one device can be marked by
                    // either side.
                    if (DataCenterManager.getInstance().getLanConnectStatus() == ConnectStatus.MATCH) {
                        pc.setMatch(true);
                    }
                }
            }


            // deviceType 0 with devicerole 0 or 3 goes to the cloud list, and with devicerole 1 or
            // 2 to the temporary list. Other roles land in neither list, so a type 0, role 5
            // device is not shown. Every non-zero type goes to the temporary list.
            if (pc.getDeviceType() == 0) {
                if (pc.getDevicerole() == 0 || pc.getDevicerole() == 3) {
                    //光猫设备、云端下的已添加的pc设备
                    cloudPcList.add(pc);
                }

                if (pc.getDevicerole() == 1 || pc.getDevicerole() == 2) {
                    //局域网pc内添加临时pc
                    tempPcList.add(pc);
                }
            } else {
                // Any deviceType other than 0 is always shown as temporary, whatever its role.
                tempPcList.add(pc);
            }
        }
        // Cloud is bound first and temporary second, so the adapter field ends up holding the
        // temporary list's adapter.
        bindCloudDeviceList(cloudPcList);
        bindTempDeviceList(tempPcList);
    }

    /**
     * Shows the popup, then asks for fresh online states so entries can update while it is open.
     */
    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        //刷新状态
        requestOnlineStatus();
    }

    /**
     * Does nothing unless the cloud is online. It publishes one query to each stored device's
     * topic, then one query to the account topic, all with the same JSON payload carrying this
     * client's id and query type "pc".
     */
    public void requestOnlineStatus() {
        if (ConnectionState.isCloudOnline()) {
            // Iterates the devices stored in DeviceRepository, which is a separate source from the
            // list shown in this popup.
            for (ConnectedDevice openMdmDevice : DeviceRepository.getDevices()) {
                // Checked again on each pass, so if the cloud goes offline partway through, the
                // remaining devices are skipped.
                if (ConnectionState.isCloudOnline()) {
                    //主动发送查询设备在线状态
                    String cloudId = CloudConnectionManager.getInstance().getClientId();
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("deviceId", cloudId);
                    jsonObject.addProperty("queryDeviceType", "pc");
                    String message = jsonObject.toString();
                    // Topic template with a placeholder for the target device id.
                    String mqttPrivateTopic = "staret/{deviceId}/device/request/isOnline";
                    // Fills the placeholder: a device id X1 gives
                    // staret/X1/device/request/isOnline.
                    String deviceTopic = new String(mqttPrivateTopic).replace("{deviceId}", openMdmDevice.getDeviceId());
                    // Published with the second argument 2, the same value as the account-wide
                    // query below.
                    CloudConnectionManager.getInstance().publish(deviceTopic, 2, message);
                }
            }
            // Builds the same payload again for the account-wide query.
            String cloudId = CloudConnectionManager.getInstance().getClientId();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("deviceId", cloudId);
            jsonObject.addProperty("queryDeviceType", "pc");
            //目标推送消息
            String message = jsonObject.toString();
            // The current account supplies both placeholders of the private topic.
            Account account = Account.getCurrent();
            //mqtt私有主题
            String mqttPrivateTopic = "staret/{cloudId}/{userId}/device/request/isOnline";

            // Fills both placeholders: cloud id c1 and user id u9 give
            // staret/c1/u9/device/request/isOnline.
            String topicMessage = new String(mqttPrivateTopic).replace("{cloudId}", account.getCloudId()).replace("{userId}", account.getUserId());
            // One account-wide query after the per-device ones, sent only while the outer online
            // check holds.
            CloudConnectionManager.getInstance().publish(topicMessage, 2, message);
        }
    }
}
