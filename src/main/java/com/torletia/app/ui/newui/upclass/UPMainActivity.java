/*
 * Acts as the signed-in home screen. It swaps two bottom-tab fragments inside one container, opens
 * a grid of note-creation tools, and keeps the shared device list Constant.list in step with Wi-Fi
 * state, mDNS discovery and EventBus device events. The device callbacks deviceAdd, deviceRemove
 * and onReceiveDeviceListEvent edit Constant.list, merge it with records from ConnectPcDataStore,
 * and then post a DeviceDataEvent carrying that list so subscribers redraw. A complete device list
 * may also start a SignalaManager connection to a device whose user matches the current account.
 * initAppData turns server tool records into App tiles read through getAllApps, and onDestroy
 * stops discovery, closes the control socket and unregisters listeners.
 */
package com.torletia.app.ui.newui.upclass;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.torletia.app.Constant;
import com.torletia.app.R;
import com.torletia.app.database.ConnectPcDataStore;
import com.torletia.app.mdns.MdnsDiscoveryUtil;
import com.torletia.app.model.Account;
import com.torletia.app.model.App;
import com.torletia.app.model.AppInfoBean;
import com.torletia.app.model.AppInfoBeanEvent;
import com.torletia.app.model.CloudInfoBean;
import com.torletia.app.model.ConnectedPc;
import com.torletia.app.model.DeviceDataEvent;
import com.torletia.app.model.DeviceListEvent;
import com.torletia.app.model.NoteToolBean;
import com.torletia.app.model.Resource;
import com.torletia.app.model.SearchDeviceEvent;
import com.torletia.app.model.ShowDeviceListEvent;
import com.torletia.app.receiver.NetConnectChangedReceiver;
import com.torletia.app.service.AccountService;
import com.torletia.app.signala.SignalaManager;
import com.torletia.app.ui.BaseActivity;
import com.torletia.app.ui.DeviceListActivity;
import com.torletia.app.ui.MainActivity;
import com.torletia.app.ui.SignInActivity;
import com.torletia.app.ui.StudentPushActivity;
import com.torletia.app.ui.edit.NoteResourceEditActivity;
import com.torletia.app.ui.imgsel.ISNav;
import com.torletia.app.ui.imgsel.common.ImageLoader;
import com.torletia.app.ui.imgsel.config.ISListConfig;
import com.torletia.app.ui.newui.Fragment.MyInfoFragment;
import com.torletia.app.ui.newui.Fragment.ProjectionScreenFragment;
import com.torletia.app.ui.newui.NewAudioRecordActivity;
import com.torletia.app.ui.newui.mediarecorder.NewMyMediaRecordRecordActivity;
import com.torletia.app.ui.newui.whitebroad.WhiteBoardActivity;
import com.torletia.app.ui.socket.Activity_Decoder_library;
import com.torletia.app.ui.socket.Activity_MousePanel_library;
import com.torletia.app.ui.socket.NewActivity_Push_library;
import com.torletia.app.utils.ActivityUtil;
import com.torletia.app.utils.AppUtil;
import com.torletia.app.utils.DialogUtils;
import com.torletia.app.utils.ScreenUtils2;
import com.torletia.app.utils.TimeUtils;
import com.torletia.app.widget.CustomBottomDialog;
import com.torletia.commonlib.log.FileLogUtil;
import com.torletia.commonlib.log.Mylog;
import com.torletia.commonlib.util.net.NetworkUtils;
import com.pelvalix.UtilsConstant;
import com.pelleren.communication.protocal.SocketNio_Control;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UPMainActivity extends MainActivity {
    private static final int REQ_CAMERA_PERMISSION = 59;

    /**
     * Container that both bottom-tab fragments are added to; its view handler also runs the
     * delayed device-list repost in receiveDeviceEvent.
     */
    @BindView(R.id.fl_container)
    FrameLayout fl_container;
    @BindView(R.id.rg)
    RadioGroup radioGroup;

    //底部导航按钮
    @BindView(R.id.projectionScreen_rb)
    RadioButton projectionScreen_rb;
    @BindView(R.id.my_info_rb)
    RadioButton my_info_rb;
    /**
     * Filled in initBottomTool: index 0 is the projection-screen fragment and index 1 the
     * personal-info fragment. setIndexSelected and initAppData address them by these indexes.
     */
    ArrayList<Fragment> fragments;
    /**
     * Index into fragments of the fragment now shown; the default 0 matches initFragment, which
     * leaves fragment 0 visible.
     */
    int mIndex;

    //apps
    List<App> allApps = new ArrayList<>();

    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press always show the hint.
     */
    private long exitTime = 0;

    @BindView(R.id.new_rb)
    ImageView new_rb; //点击事件

    /**
     * Replaced on each click of new_rb, and the tool adapter dismisses it after a tap, so it is
     * set before any tool item can be clicked.
     */
    Dialog bottomDialog;
    View exit_dialog_iv;

    /**
     * Bound to the main looper in onCreate and handed out through getmHandler, so work posted
     * through it runs on the UI thread.
     */
    Handler mHandler;
    BluetoothManager mBluetoothManager;
    /**
     * Stays null on hardware without Bluetooth; the auto-connect in onReceiveDeviceListEvent
     * checks for that before reading the adapter address.
     */
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Only a signed-in account gets past the first check. The remaining steps must keep their
     * order: setContentView has to precede ButterKnife.bind, and initBottomTool creates the
     * fragments list that initFragment reads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an account the activity hands over to sign-in and returns before registering
        // with EventBus or inflating any layout.
        if (!AccountService.isSignedIn()) {
            Intent i = new Intent(this, SignInActivity.class);
            startActivity(i);
            finish();
            return;
        }
        // The log file under the external storage directory is created only when location and both
        // storage permissions are already held. Otherwise the permission request starts with an
        // empty callback, so no log file is created from this launch.
        if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            String path = Environment.getExternalStorageDirectory() + "/starET/log";
            FileLogUtil.createLogFile(path);
        } else {
            setPermissionCallback(new BaseActivity.PermissionCallback() {
                @Override
                public void hasPermission(Boolean hasPermission) {
                }
            });
            dealAllPerfession();
        }
        // From here until onDestroy unregisters it, this activity receives the device, search,
        // cloud-info and app-info events handled below.
        EventBus.getDefault().register(this);
        AppUtil.checkAppInfoUpdate(this);
        setContentView(R.layout.activity_mainupclass);

        ButterKnife.bind(this);
        setTitle("");
        AppUtil.showUpdateDialogInMainActivity(this);

        initBottomTool();
        initFragment();

        mHandler = new Handler(Looper.getMainLooper());
        mBluetoothManager = (BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE);
        // getAdapter returns null when the hardware has no Bluetooth. In that case, or when
        // Bluetooth is switched off, the system enable request is started with request code 0.
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBTIntent, 0);
        }
        // Each creation of this activity starts with a new empty shared device list, which the
        // network receiver and device events then fill.
        Constant.list = new ArrayList<>();
        // The receiver's Wi-Fi callback is what starts mDNS discovery, and it also empties the
        // list when Wi-Fi drops.
        addBoardCastReceiver();

        // Runs on every creation, so the overlay-permission prompt reappears at each launch until
        // the permission is granted.
        requestDialog();
    }


    /**
     * Acts only on Android 6.0 and later, and only while overlay permission is missing. It builds
     * and shows the non-cancelable prompt stored in djo; onActivityResult for request 369 shows it
     * again if the user comes back without granting.
     */
    public void requestDialog(){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            System.out.println("canDrawOverlays1111222");
            if (!Settings.canDrawOverlays(this)) {
                //界面

                djo = new Dialog(this,R.style.Dialog_Notice2);
                View v = LayoutInflater.from(this).inflate(R.layout.dialog_get_permission,null);
                djo.setContentView(v);
                ImageView exit = v.findViewById(R.id.exit);

                exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        djo.dismiss();
                    }
                });
                // With cancel disabled, the back key cannot close the prompt; only the exit button
                // or the settings button dismisses it.
                djo.setCancelable(false);
                //跳转
                TextView startSetting = (TextView) v.findViewById(R.id.startSetting);
                startSetting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        djo.dismiss();
                        // From API 26 the settings intent carries this app's package URI so the
                        // screen opens on this app's entry; on API 23 to 25 the plain settings
                        // screen opens. Both use request code 369, which onActivityResult checks.
                        if (android.os.Build.VERSION.SDK_INT >= 26) {
                            Intent intent=new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent,369);
                        }else if(android.os.Build.VERSION.SDK_INT >=android.os.Build.VERSION_CODES.M){
                            Intent intent=new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                            startActivityForResult(intent, 369);
                        }
                    }
                });
                //显示
                djo.show();
            }
        }
    }


    /**
     * Creates the two tab fragments, sizes the tab icons, and wires the tab group and the new_rb
     * button. It must run after ButterKnife.bind because it reads the bound views.
     */
    private void initBottomTool() {
        fragments = new ArrayList<>();
        fragments.add(new ProjectionScreenFragment());
        fragments.add(new MyInfoFragment());

        // Icon edge length in pixels, taken from the dp_20 dimension and passed through
        // ScreenUtils2.px2px.
        int p = ScreenUtils2.px2px(this.getResources().getDimension(R.dimen.dp_20));
        Drawable projectionScreen_rbdrawableWeiHui = getResources().getDrawable(R.drawable.projectionscreen_rb_selecter);
        // setCompoundDrawables draws a drawable at its own bounds. Without setBounds the top icon
        // would keep empty bounds and not appear; p by p gives both tabs the same square icon.
        projectionScreen_rbdrawableWeiHui.setBounds(0, 0, p, p);
        projectionScreen_rb.setCompoundDrawables(null, projectionScreen_rbdrawableWeiHui, null, null);

        Drawable my_info_rbdrawableWeiHui = getResources().getDrawable(R.drawable.my_info_rb_selecter);
        my_info_rbdrawableWeiHui.setBounds(0, 0, p, p);
        my_info_rb.setCompoundDrawables(null, my_info_rbdrawableWeiHui, null, null);

        // The first tab is checked before the listener is attached, so this initial check does not
        // call setIndexSelected.
        radioGroup.check(R.id.projectionScreen_rb);
        //注册底部点击事件
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Maps the group's children by position, not by id: child 0 shows fragment 0 and
                // child 2 shows fragment 1. A checked child at any other position changes nothing.
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (i == 0) {
                        RadioButton rb= (RadioButton) group.getChildAt(i);
                        if (rb.isChecked()) {
                            setIndexSelected(0);
                            return;
                        }
                    } else if (i == 2) {
                        RadioButton rb= (RadioButton) group.getChildAt(i);
                        if (rb.isChecked()) {
                            setIndexSelected(1);
                            return;
                        }
                    }
                }
            }
        });
        // 新建: the tools of NewNoteToolAdapter in a bottom dialog, in the order its positions need
        new_rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog layout's root is the RecyclerView itself, so the inflated view is
                // cast directly and given a three-column grid.
                RecyclerView tools = (RecyclerView) LayoutInflater.from(UPMainActivity.this).inflate(R.layout.dialog_new_note_tool, null);
                tools.setLayoutManager(new GridLayoutManager(UPMainActivity.this, 3));
                // The six entries line up with the adapter's cases 0 to 5. An entry added at
                // position 6 or later would get the default background and no action.
                tools.setAdapter(new NewNoteToolAdapter(Arrays.asList(new NoteToolBean("文本", R.mipmap.note_icon),
                        new NoteToolBean("录音", R.drawable.music), new NoteToolBean("图片", R.drawable.image),
                        new NoteToolBean("白板", R.drawable.pen_icon), new NoteToolBean("录像", R.mipmap.camera),
                        new NoteToolBean("链接", R.drawable.file_url_icon))));
                // Each click wraps the grid in a new bottom dialog, and overwriting bottomDialog
                // makes the adapter's dismiss reach the dialog now shown.
                bottomDialog = new CustomBottomDialog(UPMainActivity.this, tools);
                bottomDialog.show();
            }
        });


    }

    /**
     * Returns the main-looper handler made in onCreate; it is still null if the sign-in redirect
     * returned before that point.
     */
    @Override
    public Handler getmHandler() {
        return mHandler;
    }

    /**
     * One transaction adds both fragments to fl_container. Fragment 1 is added and hidden first,
     * then fragment 0 is added visible, which matches the initial mIndex of 0 and the checked
     * first tab.
     */
    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fl_container, fragments.get(1));
        ft.hide(fragments.get(1));
        ft.add(R.id.fl_container, fragments.get(0));

        ft.commit();
    }

    /**
     * 添加网络连接监听的广播
     */
    NetConnectChangedReceiver mbcr;


    /**
     * Local IP address, refreshed when Wi-Fi comes up and before a scan result is handled, and set
     * to an empty string when Wi-Fi goes away.
     */
    String ip_local;
    /**
     * SSID seen at the last Wi-Fi callback; a different SSID on the next callback drops the
     * current SignalaManager connection reference.
     */
    String prewifiname;

    /**
     * Creates the network receiver, attaches the Wi-Fi and mobile callbacks, and registers it for
     * connectivity, Wi-Fi state and network state broadcasts; onDestroy unregisters it.
     */
    void addBoardCastReceiver() {
        mbcr = new NetConnectChangedReceiver();
        IntentFilter filter = new IntentFilter(); // 创建IntentFilter对象
        mbcr.setOnNetConnectChangedListener(new NetConnectChangedReceiver.OnNetConnectChangedListener() {
            @Override
            public void onWifi(boolean iswifi) {
                // The flag is stored globally before branching, so code reading Constant.iswifi
                // sees the state from this callback.
                Constant.iswifi = iswifi;
                if (iswifi) {
                    ip_local = NetworkUtils.getLocalIpAddress(UPMainActivity.this);

                    WifiManager wifi = (WifiManager) getSystemService(WIFI_SERVICE);
                    WifiInfo wifiInfo = wifi.getConnectionInfo();
                    if (wifiInfo != null) {
                        String wifiname = wifiInfo.getSSID();
                        // Changing networks sets SignalaManager.connectpc to null, so the next
                        // complete device list may auto-connect again. For example, prewifiname
                        // "A" and a new SSID "B" clear it, while "A" again leaves it as is. The
                        // first callback, with prewifiname still null, also clears it.
                        if (!TextUtils.equals(prewifiname, wifiname)) {
                            SignalaManager.connectpc = null;
                        }
                        prewifiname = wifiname;
                    }
                    Mylog.log("wifi可用:ip_local" + ip_local + " wifi:" + prewifiname);
                    // Each Wi-Fi-up callback starts discovery on a new background thread, flagged
                    // as started from the main screen.
                    startBrowse(true);
                } else {
                    Mylog.log("wifi不可用");
                    // Losing Wi-Fi clears the mDNS results and empties the shared list in place,
                    // then posts the empty list so subscribers show no devices.
                    ip_local = "";
                    if (MdnsDiscoveryUtil.getInstance() != null) {
                        MdnsDiscoveryUtil.getInstance().clear();
                    }
                    if (Constant.list == null) {
                        Constant.list = new ArrayList<>();
                    } else {
                        Constant.list.clear();
                    }
                    EventBus.getDefault().post(new DeviceDataEvent(Constant.list));
                }
                Mylog.log("wifi可用:ip_local" + ip_local + " wifi:" + prewifiname);
            }

            @Override
            public void onMobile(boolean ismobile) {
                Mylog.log("wifi可用:ip_local" + ip_local + " wifi:" + prewifiname);
            }
        });
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION); // 添加需要监听的广播类型
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(mbcr, filter);
    }

    /**
     * EventBus delivers this on the main thread, and the work then moves to a new thread. A stop
     * event halts discovery if an instance exists; any other event starts discovery with the
     * event's main-screen flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchDeviceEvent(final SearchDeviceEvent event) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (event != null) {
                    if (event.isStop()) {
                        if (MdnsDiscoveryUtil.getInstance() != null) {
                            MdnsDiscoveryUtil.getInstance().stop();
                        }
                    } else {
                        if (MdnsDiscoveryUtil.getInstance(event.isFroMain()) != null) {
                            MdnsDiscoveryUtil.getInstance(event.isFroMain(), UPMainActivity.this)
                                    .startDiscover(event.isFroMain());
                        } else {
                            MdnsDiscoveryUtil.getInstance(event.isFroMain(), UPMainActivity.this)
                                    .startDiscover(event.isFroMain());
                        }
                    }
                }
            }
        }).start();
    }




    /**
     * Calls Showpop whenever the activity leaves the foreground: on Android 6.0 and later only if
     * overlay permission is held, below that without a check.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Showpop();
                    }
                });
            }
        }else {
            Showpop();
        }

    }

    /**
     * Pairs with onStop: coming back to the foreground calls dimisspop.
     */
    @Override
    protected void onResume() {
        super.onResume();
        dimisspop();
    }

    /**
     * A non-null cloud info event repeats the update-dialog call made in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCloudInfoEvent(CloudInfoBean cloudInfoBean) {
        System.out.println("cloudInfoBean33" + cloudInfoBean);
        if (cloudInfoBean != null) {
            AppUtil.showUpdateDialogInMainActivity(this);
        }


    }

    /**
     * Removes every entry whose mid equals the given device's mid, duplicates included. It works
     * through the iterator so the list can shrink while it is walked, and the list is posted even
     * if nothing was removed.
     */
    @Override
    public void deviceRemove(ConnectedPc connectedPc) {
        Iterator<ConnectedPc> it2 = Constant.list.iterator();
        while (it2.hasNext()) {
            ConnectedPc connectedPc1 = it2.next();
            if (TextUtils.equals(connectedPc1.getMid(), connectedPc.getMid())) {
                it2.remove();
            }
        }
        EventBus.getDefault().post(new DeviceDataEvent(Constant.list));
    }

    /**
     * Merges one discovered device into Constant.list by mid and into its stored record, then
     * posts the list. For example, if the list holds mid "m1" with one ip and "m1" arrives with
     * another, the entry's hostname, device name and ip are overwritten and no second entry is
     * added.
     */
    @Override
    public void deviceAdd(ConnectedPc connectedPc) {
        boolean isContainner = false;
        for (int i = 0; i < Constant.list.size(); i++) {
            ConnectedPc connectedPc1 = Constant.list.get(i);
            if (TextUtils.equals(connectedPc1.getMid(), connectedPc.getMid())) {
                isContainner = true;
                connectedPc1.setHostname(connectedPc.getHostname());
                connectedPc1.setDeviceName(connectedPc.getDeviceName());
                connectedPc1.setIp(connectedPc.getIp());
            }
        }
        // Only a mid not matched above is appended, so a repeated announcement of a listed device
        // adds no entry.
        if (!isContainner) {
            Constant.list.add(connectedPc);
        }
        // The stored record keeps the connect time, which is copied onto the incoming object. The
        // record then takes the fresh hostname, device name and ip before being saved.
        ConnectedPc localconnectedPc = ConnectPcDataStore.queryPcListByMid(connectedPc.getMid());
        if (localconnectedPc != null) {
            if (TextUtils.equals(connectedPc.getMid(), localconnectedPc.getMid())) {
                connectedPc.setConnectTime(localconnectedPc.getConnectTime());

                localconnectedPc.setHostname(connectedPc.getHostname());
                localconnectedPc.setDeviceName(connectedPc.getDeviceName());
                localconnectedPc.setIp(connectedPc.getIp());
                localconnectedPc.save();
            }
        }
        EventBus.getDefault().post(new DeviceDataEvent(Constant.list));
    }

    /**
     * Both kinds of message replace Constant.list in place with the received entries, then merge
     * them with stored records. Only a complete list is also sorted and may trigger auto-connect.
     * A message whose data is null leaves the list untouched and posts nothing.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDeviceListEvent(DeviceListEvent message) {
        if (message.isComplete) {//如果收到的是完整列表
            if (message.getDatas() != null) {
                // An existing list is cleared in place rather than replaced, so anything holding
                // the same list object sees the new contents.
                if (Constant.list == null) {
                    Constant.list = new ArrayList<>();
                } else {
                    Constant.list.clear();
                }
                Constant.list.addAll(message.getDatas());
                System.out.println("收到设备信息--" + Constant.list.size() + " " + message.getDatas().size());
                // For each received device, the inner loop stops at the first stored record with
                // the same mid. That record gives its connect time to the device and saves the
                // device's hostname, name and ip. Devices without a stored record keep the connect
                // time they arrived with.
                List<ConnectedPc> connectedPcs = ConnectPcDataStore.queryPcList();
                for (int i = 0; i < Constant.list.size(); i++) {
                    ConnectedPc connectedPc1 = Constant.list.get(i);
                    for (ConnectedPc connectedPc : connectedPcs) {
                        if (TextUtils.equals(connectedPc.getMid(), connectedPc1.getMid())) {
                            connectedPc1.setConnectTime(connectedPc.getConnectTime());
                            connectedPc.setHostname(connectedPc1.getHostname());
                            connectedPc.setDeviceName(connectedPc1.getDeviceName());
                            connectedPc.setIp(connectedPc1.getIp());
                            connectedPc.save();
                            break;
                        }
                    }
                }
                if (Constant.list != null) {
                    // Sorting uses ConnectedPc's natural order, so the auto-connect below tries
                    // devices in that order.
                    Collections.sort(Constant.list);
                    for (int i = 0; i < Constant.list.size(); i++) {
                        Mylog.log("signalR--设备列表" + Constant.list.get(i).getMid());
                        ConnectedPc connectedPc = Constant.list.get(i);
                        //做一下自动连接
                        if (SignalaManager.connectpc == null || (!SignalaManager.connectpc.isConnected() && !SignalaManager.connectpc.isConnecting())) {
                            // Auto-connect needs the device's user name and user id to match the
                            // current account's nickname and user id. The loop breaks at the first
                            // such device even when it is skipped as a no-reconnect device or
                            // because of the role, so at most one device is tried per list.
                            if (Account.getCurrent() != null) {
                                if (TextUtils.equals(connectedPc.getUname(), Account.getCurrent().getNickname())
                                        && TextUtils.equals(connectedPc.getUid(), Account.getCurrent().getUserId())) {
                                    Mylog.log("signalR--自动连接" + connectedPc.getName());
                                    if (!Constant.withOutReconnectDev.contains(connectedPc.getMid())) {
                                        //学生端没有signalR通道
                                        if (Account.getCurrent().getRole() != 1 && mBluetoothAdapter != null) {
                                            // The old reference is dropped before
                                            // SignalaManager.getInstance is given the device, this
                                            // activity and the local Bluetooth adapter address.
                                            SignalaManager.connectpc = null;
                                            SignalaManager.getInstance(connectedPc, this, mBluetoothAdapter.getAddress());
                                        }

                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
                // Posted after sorting and any auto-connect start, so subscribers receive the list
                // in sorted order.
                EventBus.getDefault().post(new DeviceDataEvent(Constant.list));
            }
        } else {//如果收到的是局部更新列表
            // A partial update goes through the same replace-and-merge steps as a complete list,
            // but without sorting and without auto-connect.
            if (message.getDatas() != null) {
                if (Constant.list == null) {
                    Constant.list = new ArrayList<>();
                } else {
                    Constant.list.clear();
                }
                Constant.list.addAll(message.getDatas());
                System.out.println("收到设备信息--22" + Constant.list.size() + " " + message.getDatas().size());
                List<ConnectedPc> connectedPcs = ConnectPcDataStore.queryPcList();
                for (int i = 0; i < Constant.list.size(); i++) {
                    ConnectedPc connectedPc1 = Constant.list.get(i);
                    for (ConnectedPc connectedPc : connectedPcs) {
                        if (TextUtils.equals(connectedPc.getMid(), connectedPc1.getMid())) {
                            connectedPc1.setConnectTime(connectedPc.getConnectTime());
                            connectedPc.setHostname(connectedPc1.getHostname());
                            connectedPc.setDeviceName(connectedPc1.getDeviceName());
                            connectedPc.setIp(connectedPc1.getIp());
                            connectedPc.save();
                            break;
                        }
                    }
                }
                EventBus.getDefault().post(new DeviceDataEvent(Constant.list));
            }
        }
    }

    /**
     * Either opens the device list screen with the current list, or, when the event carries a
     * device, reposts the list after 500 ms.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceEvent(ShowDeviceListEvent showDeviceListEvent) {
        System.out.println("收到设备信息--33" + Constant.list.size() + " ");
        if (showDeviceListEvent.isNeedShowActivity()) {

            Intent intent = new Intent(this, DeviceListActivity.class);
            intent.putExtra("list", Constant.list);
            // A negative request code opens the list screen without expecting a result. A code of
            // 0 or more is also put in the intent and used for startActivityForResult: -1 gives a
            // plain start, while 7 expects a result under code 7.
            if (showDeviceListEvent.getRequestCode() < 0) {
                startActivity(intent);
            } else {
                Mylog.log("跳转设备列表页面：" + showDeviceListEvent.getRequestCode());
                intent.putExtra("requestCode", showDeviceListEvent.getRequestCode());
                startActivityForResult(intent, showDeviceListEvent.getRequestCode());
            }

        } else {
            if (showDeviceListEvent.getPc() != null) {

                // The repost waits 500 ms on the container's handler and reads Constant.list when
                // it runs, not when it was scheduled.
                fl_container.postDelayed(new Runnable() {
                                             @Override
                                             public void run() {
                                                 // 执行任务
                                                 System.out.println("收到设备信息--44" + Constant.list.size() + " ");
                                                 EventBus.getDefault().post(new DeviceDataEvent(Constant.list));

                                             }
                                         }
                        , 500); // 延迟500毫秒执行
            }
        }
    }

    /**
     * Hands the server's tool list to initAppData, which rebuilds allApps.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAppinfoEvent(AppInfoBeanEvent appInfoBeanEvent) {
        if (appInfoBeanEvent != null) {
            ArrayList<AppInfoBean> appInfoBeans = appInfoBeanEvent.getAppInfoBeans();
            Mylog.log("allApps33:  " + appInfoBeans.size());

            initAppData(appInfoBeans);
        }

    }


    /**
     * Returns the list object that initAppData clears and refills, so a caller holding it sees
     * later rebuilds.
     */
    @Override
    public List<App> getAllApps() {
        return allApps;
    }

    /**
     * Replaces the list reference; initAppData then clears and fills whichever list is set here.
     */
    public void setAllApps(List<App> allApps) {
        this.allApps = allApps;
    }


    /**
     * Returning false keeps the options menu from being shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return false;
    }



    /**
     * Hides the fragment at mIndex and shows the one at index, adding it to fl_container first if
     * it is not attached yet. Selecting the index already shown does nothing.
     */
    private void setIndexSelected(int index) {
        if (mIndex == index) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        // 开启Fragment事务
        FragmentTransaction ft = fm.beginTransaction();

        ft.hide(fragments.get(mIndex));
        // After initFragment both fragments are already added, so the add branch matters only for
        // a fragment that was never attached.
        if (!fragments.get(index).isAdded()) {
            ft.add(R.id.fl_container, fragments.get(index)).show(fragments.get(index));
        } else {
            ft.show(fragments.get(index));
        }

        ft.commit();

        // mIndex is updated after commit so the next call hides the fragment just shown.
        mIndex = index;
    }

    /**
     * Back must be pressed twice within 2000 ms to leave. A press at 10,000 ms shows the hint and
     * stores 10,000. A press at 11,500 ms gives 1,500, which is not over 2,000, so the app exits;
     * a press at 13,000 ms would show the hint again instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) //代表退出
        {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // Before exiting, a SearchDeviceEvent is posted with flags false and true. A
                // recorder thread that is still alive is then asked to quit, and the reference is
                // cleared.
                if (Constant.mRecorder != null) {
                    EventBus.getDefault().post(new SearchDeviceEvent(false, true));
                    if (Constant.mRecorder.isAlive()) {
                        Constant.mRecorder.quit();
                    }
                    Constant.mRecorder = null;
                }
                finish();
                // System.exit ends the whole process right after finish, so onDestroy may not get
                // to run.
                System.exit(0);
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears allApps and refills it either with five built-in tiles, when the server list is null,
     * or by mapping each server record through its tool id. Only the server path refreshes the
     * projection-screen fragment.
     */
    void initAppData(ArrayList<AppInfoBean> appInfoBeans) {
        //配置应用数据
        allApps.clear();
        // Built-in set used without server data: touchpad, projection, remote control, photo
        // upload, and the PPT controller, which has no intent.
        if (appInfoBeans == null) {
            Intent intent1 = new Intent(this, Activity_MousePanel_library.class);
            App app1 = new App("触控板", "", getResources().getDrawable(R.mipmap.touchpad), intent1, R.drawable.touchpad_bg);
            allApps.add(app1);
            // Role 0 gets NewActivity_Push_library and any other role gets StudentPushActivity;
            // the same split applies to tool id 1 below.
            if (Account.getCurrent().getRole() == 0) {
                Intent intent2 = new Intent(this, NewActivity_Push_library.class);
                App app2 = new App("投屏", "", getResources().getDrawable(R.mipmap.push), intent2, R.drawable.push_bg);
                allApps.add(app2);
            } else {
                Intent intent2 = new Intent(this, StudentPushActivity.class);
                App app2 = new App("投屏", "", getResources().getDrawable(R.mipmap.push), intent2, R.drawable.push_bg);
                allApps.add(app2);
            }
            Intent intent3 = new Intent(this, Activity_Decoder_library.class);
            App app3 = new App("远程控制", "", getResources().getDrawable(R.mipmap.remote), intent3, R.drawable.remote_bg);
            allApps.add(app3);
            Intent intent4 = new Intent(this, Activity_Decoder_library.class);
            App app4 = new App("拍照上传", "", getResources().getDrawable(R.mipmap.camera), intent4, R.drawable.camera_bg);
            allApps.add(app4);
            App app = new App("ppt控制器", "", getResources().getDrawable(R.mipmap.controlicon), null);
            allApps.add(app);
        } else {
            // Tool ids 0 to 6 map to fixed screens and icons. Any other id becomes a web tile only
            // when its tool type is 1 and is otherwise dropped; for example, records with ids 1, 9
            // of type 1 and 9 of type 0 give two tiles.
            for (int i = 0; i < appInfoBeans.size(); i++) {
                AppInfoBean appInfoBean = appInfoBeans.get(i);
                if (appInfoBean.getToolId() == 0) {
                    Intent intent1 = new Intent(this, Activity_MousePanel_library.class);
                    App app1 = new App(appInfoBean.getToolname(), appInfoBean.getIconfile(), getResources().getDrawable(R.mipmap.touchpad), intent1, R.drawable.touchpad_bg);
                    app1.setAppId(0);
                    allApps.add(app1);
                } else if (appInfoBean.getToolId() == 1) {
                    if (Account.getCurrent().getRole() == 0) {
                        Intent intent2 = new Intent(this, NewActivity_Push_library.class);
                        App app2 = new App(appInfoBean.getToolname(), appInfoBean.getIconfile(), getResources().getDrawable(R.mipmap.push), intent2, R.drawable.push_bg);
                        app2.setAppId(1);
                        allApps.add(app2);
                    } else {
                        Intent intent2 = new Intent(this, StudentPushActivity.class);
                        App app2 = new App(appInfoBean.getToolname(), appInfoBean.getIconfile(), getResources().getDrawable(R.mipmap.push), intent2, R.drawable.push_bg);
                        app2.setAppId(1);
                        allApps.add(app2);
                    }
                } else if (appInfoBean.getToolId() == 2) {
                    Intent intent3 = new Intent(this, Activity_Decoder_library.class);
                    App app3 = new App(appInfoBean.getToolname(), appInfoBean.getIconfile(), getResources().getDrawable(R.mipmap.remote), intent3, R.drawable.remote_bg);
                    app3.setAppId(2);
                    allApps.add(app3);
                } else if (appInfoBean.getToolId() == 3) { //拍照上传
                    // Uses the same activity as tool id 2; only the app id, icon and background
                    // differ.
                    Intent intent4 = new Intent(this, Activity_Decoder_library.class);
                    App app4 = new App(appInfoBean.getToolname(), appInfoBean.getIconfile(), getResources().getDrawable(R.mipmap.camera), intent4, R.drawable.camera_bg);
                    app4.setAppId(3);
                    allApps.add(app4);
                } else if (appInfoBean.getToolId() == 4) {
                    // This tile has no intent and no background resource; app id 4 is what marks
                    // it.
                    App app = new App(appInfoBean.getToolname(), appInfoBean.getIconfile(), getResources().getDrawable(R.mipmap.controlicon), null);
                    app.setAppId(4);
                    allApps.add(app);
                } else if (appInfoBean.getToolId() == 5) {  // 自动上课
                    App app = new App(appInfoBean.getToolname(), appInfoBean.getIconfile(), getResources().getDrawable(R.mipmap.upclass01), null, R.drawable.camera_bg);
                    app.setAppId(appInfoBean.getToolId());
                    app.setAppurl(appInfoBean.getUrl());
                    app.setAppType(1);
                    allApps.add(app);
                } else if (appInfoBean.getToolId() == 6) {  // 智准
                    // Unlike id 5, which forces app type 1, this tile takes its type from the
                    // server record.
                    App app = new App(appInfoBean.getToolname(), appInfoBean.getIconfile(), getResources().getDrawable(R.drawable.intelligence), null, R.drawable.camera_bg);
                    app.setAppId(appInfoBean.getToolId());
                    app.setAppurl(appInfoBean.getUrl());
                    app.setAppType(appInfoBean.getToolType());
                    allApps.add(app);
                } else if (appInfoBean.getToolType() == 1) {
                    App app = new App(appInfoBean.getToolname(), appInfoBean.getIconfile(), getResources().getDrawable(R.drawable.ie_icon), null, R.drawable.camera_bg);
                    app.setAppId(appInfoBean.getToolId());
                    app.setAppurl(appInfoBean.getUrl());
                    app.setAppType(1);
                    allApps.add(app);
                }
            }
            // After the log, fragment 0 is refreshed; the cast relies on index 0 holding the
            // ProjectionScreenFragment created in initBottomTool.
            Mylog.log("显示的app数:  " + allApps.size());
            ((ProjectionScreenFragment) fragments.get(0)).refresh();
        }
    }

    /**
     * Empty override: a success callback needs no action in this activity.
     */
    @Override
    public void onsuccess() {
    }


    /**
     * Dispatches on request code 369 for the overlay settings and on the scan request code;
     * otherwise it checks for the result code that marks a tool opened after connecting.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode ==369) {
            // Reads the overlay permission 500 ms after returning from settings. It shows djo
            // again if the permission is still missing and dismisses it if granted.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //执行的代码

                    if (!Settings.canDrawOverlays(UPMainActivity.this)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(djo!=null){
                                    djo.show();
                                }
                            }
                        });
                    }else{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(djo!=null){
                                    djo.dismiss();
                                }
                            }
                        });
                    }

                }
            }, 500);

        }else if (requestCode == Constant.SCAN_REQUEST_CODE) {
            // The local IP is read fresh here instead of reusing the value from the last network
            // callback. It is passed with the Bluetooth adapter and the shared device list to the
            // scan handler.
            ip_local = NetworkUtils.getLocalIpAddress(this);
            ActivityUtil.dealScanResult(UPMainActivity.this,
                    resultCode, data, mBluetoothAdapter, ip_local, Constant.list);
        } else if (resultCode == UtilsConstant.openAppResulktCode) {
            // The log shows requestCode as a one-based item number; request code 2 is logged as
            // 第3项.
            Mylog.log("连接成功后打开:第" + (requestCode + 1) + "项工具");
            ActivityUtil.dealAppOpenResult(this, requestCode, allApps);
        }


    }

    /**
     * Hides the pop-up, stops discovery and empties the device list, sends a close message over
     * the control socket, then unregisters from EventBus and the network receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dimisspop();
        stopBrowse();

        // The close message is the JSON object with DType "Close" and an empty Data object, sent
        // as UTF-8 bytes. An exception while encoding or sending is printed, and Release still
        // runs afterwards.
        SocketNio_Control scc = SocketNio_Control.GetInstance();
        if (scc != null) {
            try {
                HashMap<String, Object> c_msg2 = new HashMap<String, Object>();
                HashMap<String, Object> Data = new HashMap<String, Object>();
                c_msg2.put("DType", "Close");
                c_msg2.put("Data", Data);
                Gson gson = new Gson();
                byte[] strdata2 = gson.toJson(c_msg2).getBytes("utf-8");
                if (scc != null) {
                    scc.SendControlByte(strdata2, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            scc.Release();
        }

        //解注册事件
        EventBus.getDefault().unregister(this);
        if (mbcr != null) {
            unregisterReceiver(mbcr);
        }
        // A connection that is still open when the activity is destroyed gets update2 called on
        // it.
        if (SignalaManager.connectpc != null && SignalaManager.connectpc.isConnected()) {
            SignalaManager.connectpc.update2();
        }
    }

    /**
     * Starts mDNS discovery on a new background thread, passing the flag both to getInstance and
     * to startDiscover.
     */
    private void startBrowse(boolean fromMain) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MdnsDiscoveryUtil.getInstance(fromMain, UPMainActivity.this).startDiscover(fromMain);
            }
        }).start();
    }

    /**
     * Stops discovery if an instance exists, then empties the shared list and posts it so device
     * views clear.
     */
    private void stopBrowse() {
        if (MdnsDiscoveryUtil.getInstance() != null) {
            MdnsDiscoveryUtil.getInstance().stop();
        }
        if (Constant.list != null) {
            Constant.list.clear();
            EventBus.getDefault().post(new DeviceDataEvent(Constant.list));
        }
    }


    /**
     * 新建工具列表适配器
     */
    public class NewNoteToolAdapter extends RecyclerView.Adapter<NewNoteToolAdapter.VH> {
        /**
         * Used as given: each position's title and drawable come from here, and its size sets the
         * item count.
         */
        private List<NoteToolBean> mDatas;

        public NewNoteToolAdapter(List<NoteToolBean> data) {
            this.mDatas = data;
        }

        /**
         * The background and the click action are chosen from the adapter position, not from the
         * bean, so they depend on the order of the list passed in. Positions past 5 keep the
         * default background, and clicking them only closes the dialog.
         */
        @Override
        public void onBindViewHolder(VH holder, final int position) {
            holder.tool_name.setText(mDatas.get(position).getTitle());
            holder.tool_image.setImageResource(mDatas.get(position).getDrawResource());
            switch (position) {
                case 0:
                    holder.tool_image.setBackgroundResource(R.drawable.new1_shape);
                    break;
                case 1:
                    holder.tool_image.setBackgroundResource(R.drawable.new2_shape);
                    break;
                case 2:
                    holder.tool_image.setBackgroundResource(R.drawable.new3_shape);
                    break;
                case 3:
                    holder.tool_image.setBackgroundResource(R.drawable.new4_shape);
                    break;
                case 4:
                    holder.tool_image.setBackgroundResource(R.drawable.new5_shape);
                    break;
                case 5:
                    holder.tool_image.setBackgroundResource(R.drawable.new6_shape);
                    break;
                default:
                    break;
            }
            holder.ll_tools.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (position) {
                        case 0: {
                            Intent intent = NoteResourceEditActivity.getOpenIntent(UPMainActivity.this, 0L, true);
                            startActivity(intent);
                            break;
                        }
                        case 1: {
                            Intent intent = new Intent(UPMainActivity.this, NewAudioRecordActivity.class);
                            startActivityForResult(intent, 9);
                            break;
                        }
                        case 2: {
                            //没有相机权限时先申请
                            if (ContextCompat.checkSelfPermission(UPMainActivity.this, Manifest.permission.CAMERA)
                                    != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                                // Returning here skips the dismissal at the end, so the tool grid
                                // stays open while the camera permission is requested under
                                // REQ_CAMERA_PERMISSION.
                                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQ_CAMERA_PERMISSION);
                                return;
                            }
                            // The image selector is given a Glide-based loader each time before it
                            // opens.
                            ISNav.getInstance().init(new ImageLoader() {
                                @Override
                                public void displayImage(Context context, String path, ImageView imageView) {
                                    Glide.with(context).load(path).into(imageView);
                                }
                            });
                            // Allows multi-select of up to nine images with a camera entry and no
                            // crop; the title, button and colours are fixed here.
                            ISListConfig config = new ISListConfig.Builder()
                                    .multiSelect(true)
                                    .btnText("确定")
                                    .statusBarColor(Color.parseColor("#ededed"))
                                    .backResId(R.drawable.ic_back_black)
                                    .title("图片")
                                    .titleColor(Color.parseColor("#242424"))
                                    .titleBgColor(Color.parseColor("#ededed"))
                                    .allImagesText("所有图片")
                                    .needCrop(false)
                                    .cropSize(1, 1, 200, 200)
                                    .needCamera(true)
                                    .maxNum(9)
                                    .build();
                            // The selection returns under request code 96.
                            ISNav.getInstance().toMyPictureSelectActivity(UPMainActivity.this, config, 96);
                            break;
                        }
                        case 3: {
                            Intent intent = new Intent(UPMainActivity.this, WhiteBoardActivity.class);
                            startActivityForResult(intent, 32);
                            break;
                        }
                        case 4: {
                            Intent i = new Intent(UPMainActivity.this, NewMyMediaRecordRecordActivity.class);
                            startActivity(i);
                            break;
                        }
                        case 5:
                            // The link dialog's callback saves a resource of type 5 whose content
                            // is the link, calling saveResource with false. An empty title becomes
                            // "链接-" followed by TimeUtils.GetFileName().
                            DialogUtils.AddLink(UPMainActivity.this, new DialogUtils.ChangedListener() {
                                @Override
                                public void onChanged(String title, String link) {
                                    Resource resource = new Resource();
                                    if (TextUtils.isEmpty(title)) {
                                        resource.setTitle("链接-" + TimeUtils.GetFileName());
                                    } else {
                                        resource.setTitle(title);
                                    }
                                    resource.setResourceType(5);
                                    resource.setContent(link);
                                    resource.setCreatedTimeVal(System.currentTimeMillis());
                                    saveResource(resource, false);
                                }
                            });
                            break;
                        default:
                            break;
                    }
                    // Every tap that reaches this point closes the bottom dialog; only the
                    // missing-camera-permission case returns before it.
                    if (bottomDialog.isShowing()) {
                        bottomDialog.dismiss();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_note_tool, parent, false);
            return new VH(v);
        }

        /**
         * Holds the item's click area, title and icon, looked up once for each created view.
         */
        public class VH extends RecyclerView.ViewHolder {
            public final LinearLayout ll_tools;
            public final TextView tool_name;
            public final ImageView tool_image;

            public VH(View v) {
                super(v);
                ll_tools = (LinearLayout) v.findViewById(R.id.ll_tools);
                tool_name = (TextView) v.findViewById(R.id.tool_name);
                tool_image = (ImageView) v.findViewById(R.id.tool_image);
            }
        }
    }


    /**
     * fragment适配器
     */
    private class mPagerAdapter extends PagerAdapter {
        /**
         * Pages shown by this adapter; each page's key object is its own view.
         */
        private List<View> views = null;

        public mPagerAdapter(List<View> mViews) {
            views = mViews;
        }

        /**
         * Removes the view at that position from the pager container.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        /**
         * Adds the page's view to the container and returns that view as the page key, which
         * isViewFromObject compares by identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }



}
