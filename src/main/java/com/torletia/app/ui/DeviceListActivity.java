/*
 * Shows the PCs the phone can connect to and lets the user pick one from a list, type an IP, or
 * scan a code, handing each choice to SignalaManager. The device list starts as the intent's
 * "list" extra and is replaced whenever a DeviceDataEvent arrives on the main thread. Each time it
 * is de-duplicated by mid and passed to divideData, which fills a header row for
 * SignalaManager.connectpc, binds the list to service_rv and binds stored history from
 * ConnectPcDataStore to otherservice_rv. setData sorts a list, binds a new ServerAdapter over it
 * and wires its click and delete callbacks. A SignalaManager message listener redraws on
 * disconnect and returns a result on success, while a network receiver keeps Constant.iswifi and
 * the phone's IP current for the scan button and the scan result.
 */
package com.torletia.app.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.torletia.app.Constant;
import com.torletia.app.R;
import com.torletia.app.adapter.ServerAdapter;
import com.torletia.app.database.ConnectPcDataStore;
import com.torletia.app.model.ConnectedPc;
import com.torletia.app.model.ControlData;
import com.torletia.app.model.DeviceDataEvent;
import com.torletia.app.model.PptPageDetail;
import com.torletia.app.model.SMessageType;
import com.torletia.app.model.SearchDeviceEvent;
import com.torletia.app.receiver.NetConnectChangedReceiver;
import com.torletia.app.signala.SignalaManager;
import com.torletia.app.utils.ActivityUtil;
import com.torletia.app.utils.ToastUtils;
import com.torletia.app.widget.CustomGifHeader;
import com.torletia.commonlib.log.Mylog;
import com.torletia.commonlib.util.net.NetworkUtils;
import com.pelvalix.UtilsConstant;
import com.torletia.app.utils.ScreenUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceListActivity extends BaseActivity {
    public static final int SCAN_REQUEST_CODE = 209;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Copy of the device list minus the currently connected PC, bound to service_rv; divideData
     * clears and refills the same object instead of replacing it.
     */
    List<ConnectedPc> connectedserverlist;
    /**
     * Stored history from ConnectPcDataStore, bound to otherservice_rv and refilled on every
     * divideData call.
     */
    List<ConnectedPc> unconnectedserverlist;
    /**
     * Working device list: the caller's "list" extra at first, or an empty list from init, then
     * the list carried by each DeviceDataEvent. It must be non-null whenever divideData runs,
     * because divideData passes it to addAll.
     */
    private List<ConnectedPc> serverlist;
    private LinearLayout activity_main_qcode;
    RecyclerView service_rv;
    private RecyclerView otherservice_rv;
    @BindView(R.id.edit_ll)
    LinearLayout edit_ll;
    @BindView(R.id.code_ll)
    LinearLayout code_ll;
    @BindView(R.id.cb_connect)
    CheckBox cb_connect;
    @BindView(R.id.right_tv)
    TextView right_tv;
    @BindView(R.id.et_ip)
    EditText et_ip;
    @BindView(R.id.tv_connect)
    TextView tv_connect;
    private XRefreshView custom_view;
    TextView tv0;
    RelativeLayout layout_rl;
    TextView name, ip;
    TextView disconnect;
    ImageView iv;
    /**
     * Phone's local IP, set only when the receiver reports Wi-Fi on. Until then it is null, and
     * onActivityResult shows a toast instead of handling the scan.
     */
    String ip_local;
    BluetoothAdapter mBluetoothAdapter;
    NetConnectChangedReceiver mbcr;
    private BluetoothManager mBluetoothManager;
    /**
     * Kept so onDestroy can remove this same listener instance from SignalaManager.
     */
    SignalaManager.MessageListenner listenner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        ButterKnife.bind(this);
        System.out.println("oncreate  " + System.currentTimeMillis());

        // Runs off the main thread. When no PC is connected it posts a SearchDeviceEvent asking
        // for the list to be fetched again; the screen itself only changes when a DeviceDataEvent
        // reaches dataSetChanged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (SignalaManager.connectpc == null || !SignalaManager.connectpc.isConnected()) {
                    EventBus.getDefault().post(new SearchDeviceEvent(false, false));//重新获取已连接列表
                }
            }
        }).start();
        System.out.println("oncreate 11 " + System.currentTimeMillis());
        XRefreshView refreshLayout = (XRefreshView) findViewById(R.id.custom_view);
        refreshLayout.setPinnedTime(200);
        custom_view = refreshLayout;
        tv0 = (TextView) findViewById(R.id.tv0);
        layout_rl = (RelativeLayout) findViewById(R.id.layout_rl);
        name = (TextView) findViewById(R.id.name);
        iv = (ImageView) findViewById(R.id.iv);
        ip = (TextView) findViewById(R.id.ip);
        disconnect = (TextView) findViewById(R.id.disconnect);

        activity_main_qcode = findViewById(R.id.code_ll);
        activity_main_qcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Constant.iswifi is kept current by the receiver from addBoardCastReceiver.
                // Without Wi-Fi the scanner is not opened and a toast is shown; with it, the
                // result comes back in onActivityResult.
                if (Constant.iswifi) {
                    Intent intent = new Intent(DeviceListActivity.this, MyCaptureActivity.class);
                    startActivityForResult(intent, Constant.SCAN_REQUEST_CODE);
                } else {
                    ToastUtils.showToast(DeviceListActivity.this, "手机未连接wifi,请连接后重试");
                }
            }
        });
        tv_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual entry builds a new ConnectedPc whose mid is a random UUID and whose IP is
                // the trimmed field text.
                ConnectedPc pc = new ConnectedPc();
                pc.setMid(UUID.randomUUID().toString());
                pc.setIp(et_ip.getText().toString().trim());
                // A tap for the IP that SignalaManager is already connecting to is ignored with a
                // toast.
                if (SignalaManager.connectpc != null && SignalaManager.connectpc.isConnecting()) {
                    if (TextUtils.equals(SignalaManager.connectpc.getIp(), pc.getIp())) {
                        ToastUtils.showToast(DeviceListActivity.this, "当前设备正在连接");
                        return;
                    }
                }
                if (TextUtils.isEmpty(et_ip.getText().toString().trim())) {
                    ToastUtils.showToast(DeviceListActivity.this, "请输入ip");
                    return;
                }
                // With a PC already connected, switching needs confirmation. The positive button
                // runs the same teardown-then-connect steps as the else branch, and the negative
                // button only closes the dialog.
                if (SignalaManager.connectpc != null && SignalaManager.connectpc.isConnected()) {
                    AlertDialog mdialog = new AlertDialog.Builder(DeviceListActivity.this).setTitle("操作提示")
                            .setMessage("当前已连接，是否断开")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Order matters here: update2 runs only while still connected,
                                    // then the disconnect is marked as user-initiated, then
                                    // SignalaManager.disconnect runs, and only after that is the
                                    // new target passed to getInstance with the Bluetooth adapter
                                    // address.
                                    if (SignalaManager.connectpc != null) {
                                        if (SignalaManager.connectpc.isConnected()) {
                                            SignalaManager.connectpc.update2();
                                        }
                                        SignalaManager.connectpc.setDisconnectByself(true);
                                    }
                                    SignalaManager.disconnect();
                                    SignalaManager.getInstance(pc, DeviceListActivity.this, mBluetoothAdapter.getAddress());
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
                    // AlertDialog creates its buttons only once show() has run, so the colouring
                    // below has to come after this call.
                    mdialog.show();

                    //设置按钮颜色
                    mdialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#4b96fc"));
                    mdialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                } else {
                    if (SignalaManager.connectpc != null) {
                        if (SignalaManager.connectpc.isConnected()) {
                            SignalaManager.connectpc.update2();
                        }
                        SignalaManager.connectpc.setDisconnectByself(true);
                    }
                    SignalaManager.disconnect();
                    SignalaManager.getInstance(pc, DeviceListActivity.this, mBluetoothAdapter.getAddress());
                }
            }
        });
        //CheckBox设置图片和文字是的大小
        Drawable drawable = getResources().getDrawable(R.mipmap.switchicon);
        // Fixes the switch icon at 30dp square; setCompoundDrawables uses these bounds exactly as
        // set.
        drawable.setBounds(0, 0, ScreenUtils2.dp2px(30),
                ScreenUtils2.dp2px(30));
        cb_connect.setCompoundDrawables(drawable, null, null, null);
        cb_connect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means manual IP entry: showEditAnimation slides edit_ll in and code_ll
                // out, and unchecked reverses this with showScanAnimation. The label names the
                // other mode, the one the next tap switches to.
                if (isChecked) {
                    cb_connect.setText("扫码连接");
                    showEditAnimation(edit_ll, code_ll);
                } else {
                    cb_connect.setText("输入连接");
                    showScanAnimation(edit_ll, code_ll);
                }
            }
        });
        // setChecked notifies the listener only on a real state change, so on a box that starts
        // unchecked this sets scan mode without running an animation.
        cb_connect.setChecked(false);
        //设置头
        CustomGifHeader header = new CustomGifHeader(this);
        refreshLayout.setCustomHeaderView(header);
        EventBus.getDefault().register(this);
        initToolBar(toolbar, true, "连接列表");
        setTitle("");
        // Unchecked cast of the caller's extra. It may be null, in which case init substitutes an
        // empty list.
        serverlist = (List<ConnectedPc>) getIntent().getSerializableExtra("list");
        // The value is -1 when the caller passed no requestCode, and OnConnectSuccess below only
        // sets a result and finishes for values of 0 or more.
        final int requestCode = getIntent().getIntExtra("requestCode", -1);
        mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        // Must follow the reading of serverlist and the findViewById calls above, since init binds
        // the RecyclerViews and divideData uses both the list and the header views.
        init();
        refreshLayout.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // The refresh header keeps spinning until dataSetChanged calls stopRefresh, which
                // happens only for an event with a non-null list.
                EventBus.getDefault().post(new SearchDeviceEvent(false, false));//重新获取已连接列表
            }

            @Override
            public void onLoadMore(boolean isSilence) {

            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }
        });
        SignalaManager.addMessageListenner(listenner = new SignalaManager.MessageListenner() {
            @Override
            public void Onmessage(SMessageType type, String... s) {
            }

            @Override
            public void OnDisconnect(String s) {
                // divideData changes views, so it is posted to the UI thread instead of running on
                // whatever thread delivers the callback.
                if (serverlist != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            divideData(serverlist);
                        }
                    });
                }
            }

            @Override
            public void OnConnectSuccess(String s) {
                // Only a caller that passed a requestCode gets the result code and sees this
                // screen close; otherwise the screen stays open after a connection succeeds.
                if (requestCode >= 0) {
                    setResult(UtilsConstant.openAppResulktCode);
                    finish();
                }
            }

            @Override
            public void OnError(String s) {

            }

            @Override
            public void OnAppLeave(String s) {

            }

            @Override
            public void OnDataChange(ArrayList<ControlData> controlDatas) {
            }

            @Override
            public void OnPageIndexChanged(int index, String tag) {

            }

            @Override
            public void OnReceivePPtDetail(PptPageDetail pptPageDetail, String tp) {

            }
        });
        // Registered last; onDestroy unregisters it when mbcr is non-null.
        addBoardCastReceiver();
    }

    public static boolean isValidIPAddress(String ipAddress) {
        if (ipAddress == null || ipAddress.isEmpty()) {
            return false;
        }
        String ipPattern = "^([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}$";
        return Pattern.matches(ipPattern, ipAddress);
    }

    @Override
    public void onsuccess() {

    }

    void addBoardCastReceiver() {
        mbcr = new NetConnectChangedReceiver();
        IntentFilter intentFilter = new IntentFilter();
        mbcr.setOnNetConnectChangedListener(new NetConnectChangedReceiver.OnNetConnectChangedListener() {
            @Override
            public void onWifi(boolean onoff) {
                // Shared flag read by the scan button. The IP is refreshed only when Wi-Fi comes
                // on and keeps its last value when Wi-Fi goes off.
                Constant.iswifi = onoff;
                if (onoff) {
                    ip_local = NetworkUtils.getLocalIpAddress(DeviceListActivity.this);
                }
            }

            @Override
            public void onMobile(boolean onoff) {

            }
        });
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
         registerReceiver(mbcr, intentFilter);
    }


    /**
     * 往左滑动动画效果
     *
     * @param code     将要显示的界面
     * @param password 将要隐藏的界面
     */
    void showEditAnimation(final View code, final View password) {
        // RELATIVE_TO_SELF makes 1f one full width of the animated view, so over 500 ms code moves
        // from one width to the right into place, and password moves from its place to one width
        // to the left.
        TranslateAnimation fyAnimation = null;
        //参1,2：x轴的开始位置
        //参3,4：x轴的结束位置
        fyAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        fyAnimation.setDuration(500);
        // With fillAfter off the views snap back when the animation ends, so the final layout
        // comes only from the visibility changes in the listener below.
        fyAnimation.setFillAfter(false);

        TranslateAnimation fyAnimation2 = null;
        fyAnimation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        fyAnimation2.setDuration(500);
        fyAnimation2.setFillAfter(false);

        password.startAnimation(fyAnimation2);
        code.startAnimation(fyAnimation);
        fyAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // A GONE view is not drawn, so the incoming view is made visible as soon as the
                // slide starts.
                if (code.getVisibility() == View.GONE) {
                    code.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                password.setVisibility(View.GONE);
                code.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 往右滑动动画效果
     *
     * @param code     将要隐藏的界面
     * @param password 将要显示的界面
     */
    void showScanAnimation(final View code, final View password) {
        // Mirror of showEditAnimation: code slides from its place to one width to the right, and
        // password slides in from one width to the left.
        TranslateAnimation fyAnimation = null;
        //参1,2：x轴的开始位置
        //参3,4：x轴的结束位置
        fyAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        fyAnimation.setDuration(500);
        fyAnimation.setFillAfter(false);
        code.startAnimation(fyAnimation);

        TranslateAnimation fyAnimation2 = null;
        fyAnimation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        fyAnimation2.setDuration(500);
        fyAnimation2.setFillAfter(false);
        password.startAnimation(fyAnimation2);

        // There is no start handler here, so password becomes VISIBLE only when its slide ends, at
        // the same moment code is hidden.
        fyAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                password.setVisibility(View.VISIBLE);
                code.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Redraws on every return to the screen, so connection changes and saved history appear.
        // serverlist is non-null here because init replaced a null extra.
        divideData(serverlist);
    }

    private void init() {
        service_rv = (RecyclerView) findViewById(R.id.service_rv);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        service_rv.setLayoutManager(layoutManager);
        otherservice_rv = (RecyclerView) findViewById(R.id.otherservice_rv);
        RecyclerView.LayoutManager layoutManager2 = new LinearLayoutManager(this);
        otherservice_rv.setLayoutManager(layoutManager2);
        service_rv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        otherservice_rv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // A missing extra becomes an empty list. Otherwise entries that repeat an earlier mid are
        // collected and removed before the first draw.
        if (serverlist == null) {
            serverlist = new ArrayList<ConnectedPc>();
        } else {
            List<ConnectedPc> pcs = new ArrayList<ConnectedPc>();
            // Each pair i<j is compared once, and an empty or one-item list skips the outer loop
            // because size()-1 is at most 0. For mids [A, B, A], the item at index 2 is collected,
            // and removeAll then drops whatever matches it by ConnectedPc.equals.
            for (int i = 0; i < serverlist.size() - 1; i++) {
                ConnectedPc pc = serverlist.get(i);
                for (int j = i + 1; j < serverlist.size(); j++) {
                    ConnectedPc pc2 = serverlist.get(j);
                    if (i != j && TextUtils.equals(pc2.getMid(), pc.getMid()) && !pcs.contains(pc2)) {
                        pcs.add(pc2);
                    }
                }
            }
            serverlist.removeAll(pcs);
        }

        divideData(serverlist);
    }

    /**
     * 返回搜索到的设备信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dataSetChanged(DeviceDataEvent deviceDataEvent) {
        // A null event or list is ignored and the refresh header keeps spinning. Otherwise the
        // event's list becomes serverlist, is de-duplicated by mid as in init, and is redrawn.
        if (deviceDataEvent == null || deviceDataEvent.getConnectedPcs() == null) {
            return;
        }
        custom_view.stopRefresh();
        //更新已连接数据
        serverlist = deviceDataEvent.getConnectedPcs();
        // The event's own list object is adopted and changed in place by removeAll.
        List<ConnectedPc> pcs = new ArrayList<ConnectedPc>();
        for (int i = 0; i < serverlist.size() - 1; i++) {
            ConnectedPc pc = serverlist.get(i);
            for (int j = i + 1; j < serverlist.size(); j++) {
                ConnectedPc pc2 = serverlist.get(j);
                if (i != j && TextUtils.equals(pc2.getMid(), pc.getMid()) && !pcs.contains(pc2)) {
                    pcs.add(pc2);
                }
            }
        }

        serverlist.removeAll(pcs);
        divideData(serverlist);
    }

    public void divideData(List<ConnectedPc> serverlist) {
        // The parameter hides the serverlist field and must be non-null. Step 1 fills the header
        // row from SignalaManager.connectpc, step 2 binds the given list without that PC to
        // service_rv, and step 3 binds stored history to otherservice_rv.
        System.out.println("oncreate  333 " + System.currentTimeMillis());
        //1、区分当前连接成功的设备到指定布局
        if (SignalaManager.connectpc != null && SignalaManager.connectpc.isConnected()) {
            layout_rl.setVisibility(View.VISIBLE);
            tv0.setVisibility(View.VISIBLE);
            // The listener is replaced on every redraw. It adds the connected mid to
            // Constant.withOutReconnectDev, marks the disconnect as user-initiated, asks for a new
            // list, disconnects, and redraws from the field as it stands at click time rather than
            // from the parameter.
            disconnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SignalaManager.connectpc != null) {
                        if (SignalaManager.connectpc.isConnected()) {
                            Constant.withOutReconnectDev.add(SignalaManager.connectpc.getMid());
                            SignalaManager.connectpc.update2();
                        }
                        SignalaManager.connectpc.setDisconnectByself(true);
                    }
                    EventBus.getDefault().post(new SearchDeviceEvent(false, false));
                    SignalaManager.disconnect();
                    divideData(DeviceListActivity.this.serverlist);
                }
            });
            name.setText(SignalaManager.connectpc.getName());
            // Both branches set the IP text; it is shown only when the PC is not marked single-IP.
            if (SignalaManager.connectpc.isSingleIp()) {
                ip.setText(SignalaManager.connectpc.getIp());
                ip.setVisibility(View.GONE);
            } else {
                ip.setText(SignalaManager.connectpc.getIp());
                ip.setVisibility(View.VISIBLE);
            }
            name.setTextColor(Color.parseColor("#1A65A3"));
            ip.setTextColor(Color.parseColor("#1A65A3"));
            iv.setImageResource(R.drawable.selected_computer_icon);
            disconnect.setTextColor(Color.parseColor("#1A65A3"));
        } else {
            layout_rl.setVisibility(View.GONE);
            layout_rl.setVisibility(View.GONE);
        }
        //2、区分现有的设备
        if (connectedserverlist == null) {
            connectedserverlist = (new ArrayList<ConnectedPc>());
        } else {
            connectedserverlist.clear();
        }
        connectedserverlist.addAll(serverlist);
        if (connectedserverlist != null) {
            // Removes at most one entry: the first whose mid matches the connected PC, and only
            // when connectpc is not local data. With no connection nothing is removed. For
            // example, [A, B] with A connected becomes [B].
            Iterator<ConnectedPc> iterator = connectedserverlist.iterator();
            while (iterator.hasNext()) {
                ConnectedPc cs = iterator.next();
                if (SignalaManager.connectpc != null && SignalaManager.connectpc.isConnected()) {
                    if (TextUtils.equals(cs.getMid(), SignalaManager.connectpc.getMid()) && !SignalaManager.connectpc.isLocalData()) {
                        //移除当前连接成功的设备
                        iterator.remove();
                        break;
                    }
                }
            }
            if (connectedserverlist.size() >= 0) {
                setData(service_rv, connectedserverlist, false);
            }
        }
        //3、区分其他设备
        if (unconnectedserverlist == null) {
            unconnectedserverlist = (new ArrayList<ConnectedPc>());
        } else {
            unconnectedserverlist.clear();
        }
        // History is queried again on every call, so rows deleted or saved since the last draw are
        // reflected. The log line compares its size with the size of the device list.
        List<ConnectedPc> localPcs = ConnectPcDataStore.queryPcListByTime();
        unconnectedserverlist.addAll(localPcs);
        Mylog.log("本地历史数据：" + localPcs.size() + " " + serverlist.size());
        if (unconnectedserverlist != null && unconnectedserverlist.size() >= 0) {
            setData(otherservice_rv, unconnectedserverlist, true);
        }
        System.out.println("oncreate  444 " + System.currentTimeMillis());
    }



    /**
     * Sorts the list in place, then binds a new ServerAdapter over that same list object. Changes
     * that the callbacks make to the list are what the adapter shows after a notify.
     */
    public void setData(RecyclerView rv, List<ConnectedPc> list, final boolean islocaldata) {
        // History is ordered newest connectTime first, so times 5, 9, 7 become 9, 7, 5. Other
        // lists use ConnectedPc's own ordering.
        if (islocaldata) {
            Collections.sort(list, new Comparator<ConnectedPc>() {
                public int compare(ConnectedPc a, ConnectedPc b) {
                    if (a.getConnectTime() > b.getConnectTime())
                        return -1;
                    else if (a.getConnectTime() < b.getConnectTime())
                        return 1;
                    else
                        return 0;
                }
            });
        } else {
            Collections.sort(list);
        }
        ServerAdapter adapter = new ServerAdapter(this, list, islocaldata);

        adapter.setOnRecyclerViewListener(new ServerAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the list this adapter was built on, in its sorted order.
                final ConnectedPc pc = list.get(position);
                // A tap on the PC that SignalaManager is already connecting to, matched by mid, is
                // ignored with a toast.
                if (SignalaManager.connectpc != null && SignalaManager.connectpc.isConnecting()) {
                    if (TextUtils.equals(SignalaManager.connectpc.getMid(), pc.getMid())) {
                        ToastUtils.showToast(DeviceListActivity.this, "当前设备正在连接");
                        return;
                    }
                }
                if (SignalaManager.connectpc != null && SignalaManager.connectpc.isConnected()) {
                    AlertDialog mdialog = new AlertDialog.Builder(DeviceListActivity.this).setTitle("操作提示")
                            .setMessage("当前已连接，是否断开")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (SignalaManager.connectpc != null) {
                                        if (SignalaManager.connectpc.isConnected()) {
                                            SignalaManager.connectpc.update2();
                                        }
                                        SignalaManager.connectpc.setDisconnectByself(true);
                                    }
                                    SignalaManager.disconnect();
                                    // For each item still flagged connected, the list is re-sorted
                                    // and rebound with a new adapter and both RecyclerViews are
                                    // notified; with two such items this happens twice. The new
                                    // target is handed to getInstance only after the loop.
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).isConnected()) {
                                            setData(rv, list, islocaldata);
                                            if (service_rv != null) {
                                                // getAdapter is non-null here because divideData has
                                                // already bound both RecyclerViews through setData.
                                                service_rv.getAdapter().notifyDataSetChanged();
                                            }
                                            if (otherservice_rv != null) {
                                                otherservice_rv.getAdapter().notifyDataSetChanged();
                                            }
                                        }
                                    }
                                    SignalaManager.getInstance(pc, DeviceListActivity.this, mBluetoothAdapter.getAddress());
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
                    mdialog.show();

                    //设置按钮颜色
                    mdialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#4b96fc"));
                    mdialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);

                } else {
                    // Same teardown, refresh and connect as the dialog's positive button, but
                    // without asking.
                    if (SignalaManager.connectpc != null) {
                        if (SignalaManager.connectpc.isConnected()) {
                            SignalaManager.connectpc.update2();
                        }
                        SignalaManager.connectpc.setDisconnectByself(true);
                    }
                    SignalaManager.disconnect();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isConnected()) {
                            setData(rv, list, islocaldata);
                            if (service_rv != null) {
                                service_rv.getAdapter().notifyDataSetChanged();
                            }
                            if (otherservice_rv != null) {
                                otherservice_rv.getAdapter().notifyDataSetChanged();
                            }
                        }
                    }
                    SignalaManager.getInstance(pc, DeviceListActivity.this, mBluetoothAdapter.getAddress());
                }
            }

            @Override
            public void onDelete(int position) {
                // Removes the item from the bound list and calls delete on that object, then
                // notifies only this RecyclerView. serverlist and the other list stay as they are
                // until the next divideData.
                ConnectedPc pcInfo = list.get(position);
                list.remove(pcInfo);

                ConnectedPc real = pcInfo;
                real.delete();
                rv.getAdapter().notifyDataSetChanged();
            }
        });
        rv.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Mylog.log("连接时的手机ip:" + ip_local);
        // Every result, whatever its requestCode, goes to ActivityUtil.dealScanResult with the
        // Bluetooth adapter, the phone's IP and the current list, but only once ip_local has been
        // set by a Wi-Fi report. The cast requires serverlist to be an ArrayList at runtime.
        if (ip_local != null) {
            ActivityUtil.dealScanResult(DeviceListActivity.this, resultCode, data, mBluetoothAdapter, ip_local, (ArrayList<ConnectedPc>) serverlist);
        } else {
            ToastUtils.showToast(DeviceListActivity.this, "网络异常，请检查");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus, message listener and network receiver registrations made in onCreate.
        EventBus.getDefault().unregister(this);
        SignalaManager.removeMessageListenner(listenner);
        if (mbcr != null) {
            unregisterReceiver(mbcr);
        }
    }
}
