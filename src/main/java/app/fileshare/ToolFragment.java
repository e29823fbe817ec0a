/*
 * Runs the tools tab. It shows a badge for the device the phone is matched to over the LAN or the
 * cloud, a four-column grid of tool tiles, and the popups that list devices. It also reacts to
 * EventBus events posted by other parts of the app. Connection state is read from the shared
 * DataCenterManager and ConnectionState singletons: updateConnectUi turns that state into badge
 * text and then rebuilds the grid through refreshAppGrid, whose click handler sends each tile to
 * its screen after checking the connection and runtime permissions. Tool lists arrive through
 * AppInfoBeanEvent or AppChangeEvent, are merged with the user's cached order under the "Users"
 * key, and each rebuilt list ends with a More tile. Shared files and links arrive as events and
 * are saved into the local file store after a chain of permission prompts, with the copying done
 * off the main thread. The fragment registers with EventBus in onCreate and unregisters in
 * onDestroy, so its handlers run only between those two calls.
 */
package app.fileshare;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.torletia.app.StarEtApplication;
import com.torletia.app.model.Account;
import com.torletia.app.model.App;
import com.torletia.app.model.AppChangeEvent;
import com.torletia.app.model.AppInfoBean;
import com.torletia.app.model.AppInfoBeanEvent;
import com.torletia.app.model.AutoConnectLastDeviceEvent;
import com.torletia.app.model.CloseTaskEvent;
import com.torletia.app.model.CloudDeviceChangeDataEvent;
import com.torletia.app.model.CloudDeviceStatusChangeDataEvent;
import com.torletia.app.model.ConnectStatus;
import com.torletia.app.model.ConnectedDevice;
import com.torletia.app.model.DataCenterManager;
import com.torletia.app.model.EventBusBean.ConnectStatusEvent;
import com.torletia.app.model.EventBusBean.DialogAutoShowEvent;
import com.torletia.app.model.EventBusBean.ToastEvent;
import com.torletia.app.model.LanDeviceListEvent;
import com.torletia.app.model.LocalFile;
import com.torletia.app.model.LocalFileChangeEvent;
import com.torletia.app.model.LocalFileTypeEvent;
import com.torletia.app.model.NameChangeEvent;
import com.torletia.app.model.OpenData;
import com.torletia.app.model.PPTData;
import com.torletia.app.model.RequestIsOnLineEvent;
import com.torletia.app.model.ResponseData;
import com.torletia.app.model.SchoolInfo;
import com.torletia.app.model.ShareFileEvent;
import com.torletia.app.model.ShareUrlEvent;
import com.torletia.app.model.ShowCloudDialogEvent;
import com.torletia.app.model.ShowDialogEvent;
import com.torletia.app.model.UploadLocalFileEvent;
import com.torletia.app.service.WebMediapushService;
import com.torletia.app.ui.BaseActivity;
import com.torletia.app.ui.CameraActivity;
import com.torletia.app.ui.ControlListActivity;
import com.torletia.app.ui.MenuManageActivity;
import com.torletia.app.ui.MyPPTViewActivity;
import com.torletia.app.ui.NewMainSignInActivity;
import com.torletia.app.ui.QRCodeActivity;
import com.torletia.app.ui.SignInActivity;
import com.torletia.app.ui.StudentPushActivity;
import com.torletia.app.ui.WebActivity;
import com.torletia.app.ui.WebPushActivity;
import com.torletia.app.ui.classassistant.MouseControlActivity;
import com.torletia.app.ui.classassistant.RemoteControlActivity;
import com.torletia.app.ui.newui.camera.CameraPushActivity;
import com.torletia.app.ui.newui.mediarecorder.VideoRecordActivity;
import com.torletia.app.utils.AppInitializer;
import com.torletia.app.utils.BackgroundThreadUtil;
import com.torletia.app.utils.CameraCleanupHelper;
import com.torletia.app.utils.CloudSyncUtils;
import com.torletia.app.utils.ConnectCallback;
import com.torletia.app.utils.FileSender;
import com.torletia.app.utils.DateUtils;
import com.torletia.app.utils.DebouncedClickListener;
import com.torletia.app.utils.DeviceUtils;
import com.torletia.app.utils.DialogUtils;
import com.torletia.app.utils.FileHelper2;
import com.torletia.app.utils.FileMd5Util;
import com.torletia.app.utils.PermissionTipHelper;
import com.torletia.app.utils.ReportUtils;
import com.torletia.app.utils.StorageUtils;
import com.torletia.app.utils.ToastUtils;
import com.torletia.app.widget.CloudDevicePopup;
import com.torletia.app.widget.CustomBottomDialog;
import com.torletia.app.widget.CustomDialog;
import com.torletia.app.widget.CustomMiddleDialog;
import com.torletia.app.widget.DataChangedEvent;
import com.torletia.app.widget.LanDeviceListDialog;
import com.torletia.app.widget.UploadProgressBar;
import com.torletia.app.widget.view.CustomMiddleWithBackGroundDialog;
import com.torletia.starET.R;

import app.adapter.AppGridAdapter;
import app.remote.ApiCalls;
import config.AppConfig;
import config.ProjectionState;
import app.connect.ConnectManager;
import app.connect.ConnectionState;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.torletia.app.ui.imgsel.config.ISListConfig;
import com.torletia.app.ui.imgsel.common.ImageLoader;
import com.torletia.app.ui.imgsel.ISNav;
import com.torletia.commonlib.log.Mylog;
import rx.android.schedulers.AndroidSchedulers;
import app.connection.CloudConnectionManager;
import app.connection.LanConnectionManager;
import app.util.PermissionCallback;
import app.util.PermissionUtils;
import phone.PhoneInfoUtils;
import rx.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;

public class ToolFragment<T extends App> extends Fragment {

    /**
     * Grid of tool tiles, laid out four per row in onCreateView. scheduleUiRefresh also uses this
     * view as the handler that posts its delayed refresh runnable.
     */
    RecyclerView recyclerView;
    /**
     * Badge icon: the local drawable for a matched LAN device, the cloud drawable for a matched
     * cloud device, and hidden in every other state that updateConnectUi handles.
     */
    ImageView cloudIcon;
    /**
     * Badge text: either the matched device's name or a prompt. onReceiveDeviceNameChangeEvent can
     * overwrite it until the next updateConnectUi call.
     */
    TextView connectText;
    /**
     * Clickable connection row that opens the cloud popup. It is also the anchor for both popups
     * when they are opened by events, and the view on which autoShowRunnable is posted.
     */
    View connectLayout;
    /**
     * Daemon timer for heartbeat polling, created in receiverMatch(RequestIsOnLineEvent). timer
     * and timerTask are assigned together and cancelled together, so a null check on either one
     * stands for both.
     */
    Timer timer;
    /**
     * Repeating task on the timer thread that sends a LAN online query every 10 s while the LAN
     * link is matched and the cloud link is not.
     */
    TimerTask timerTask;
    /**
     * Cleared before each LAN online query and set when a reply reports online. autoShowRunnable
     * reads it 5 s later to decide whether the reply came in time.
     */
    boolean isOnline = false;
    /**
     * Pending 5 s check posted after a LAN online query. It is removed and nulled as soon as an
     * online reply arrives, so only an unanswered query reaches it.
     */
    Runnable autoShowRunnable;
    /**
     * Backing list of the grid. refreshAppGrid builds a new adapter over this same list, so the
     * grid changes by mutating the list and then calling refreshAppGrid.
     */
    List<App> apps = new ArrayList<App>();
    /**
     * JSON of the last AppInfoBean list given to updateAppList, passed to MenuManageActivity as
     * the "apps" extra when the More tile is tapped. It is null until the first updateAppList
     * call, and "null" if that call got a null list.
     */
    String appsJson;

    /**
     * True while a delayed refresh from scheduleUiRefresh is pending. While it is set,
     * updateConnectUi returns at once and onReceiveDeviceListEvent skips clearing stored state, so
     * the pending run does the single update.
     */
    boolean isUiRefreshing = false;

    /**
     * 设备列表的弹窗
     */
    LanDeviceListDialog lanPopup;

    /**
     * 云客户端的弹窗
     */
    CloudDevicePopup cloudPopup;

    /**
     * 本地文件保存对话框
     */
    CustomMiddleWithBackGroundDialog shareDialog;

    /**
     * 本地地址保存对话框
     */
    CustomMiddleDialog shareUrlDialog;


    /**
     * Sets the badge in priority order. A LAN device whose status is MATCH with the LAN link up
     * wins, showing the local icon and its name. Otherwise the cloud link decides: MATCH shows the
     * cloud icon and the cloud device's name, DISCONNECTED offers "重连服务" (reconnect service), and
     * CONNECTED, DISMATCH or INIT offer "连接我的设备" (connect my device). Example: a LAN device is
     * known but DISMATCH, and the cloud is connected with status MATCH; the badge shows the cloud
     * icon and the cloud device's name.
     */
    private void updateConnectUi() {

        System.out.println(" dealUidealUi " + isUiRefreshing);
        // Returns without changing anything while scheduleUiRefresh has a run pending; that run
        // clears the flag before calling this method again.
        if (isUiRefreshing) {
            return;
        }
        Mylog.log("更新连接服务ui  " + ConnectionState.isLanConnected() + " " + ConnectionState.isCloudConnected() + " " + DataCenterManager.getInstance().getCloudConnectStatus());
        // A known LAN device only selects the branch. A device that is not MATCH, or whose LAN
        // link is down, falls through to the cloud checks below.
        ConnectedDevice lanConnectedDevice = DataCenterManager.getInstance().getLanConnectConnectedDevice();
        if (lanConnectedDevice != null) {
            // Both conditions are required: DataCenterManager must report MATCH and
            // ConnectionState must report the LAN link as up.
            if (DataCenterManager.getInstance().getLanConnectStatus() == ConnectStatus.MATCH && ConnectionState.isLanConnected()) {
                cloudIcon.setVisibility(View.VISIBLE);
                cloudIcon.setImageResource(R.drawable.localicon);
                connectText.setText("" + lanConnectedDevice.getMname());
            } else {
                // The LAN device exists but is not usable, so the badge reflects the cloud state
                // instead.
                if (ConnectionState.isCloudConnected()) {
                    if (DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.MATCH) {
                        cloudIcon.setVisibility(View.VISIBLE);
                        cloudIcon.setImageResource(R.drawable.cloud_icon);
                        // getCloudConnectConnectedDevice() is dereferenced without a null check,
                        // so a cloud status of MATCH assumes a cloud device has been stored.
                        connectText.setText("" + DataCenterManager.getInstance().getCloudConnectConnectedDevice().getMname());
                    } else if (DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.CONNECTED) {
                        cloudIcon.setVisibility(View.GONE);
                        connectText.setText("连接我的设备");
                    } else if (DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.DISMATCH) {
                        cloudIcon.setVisibility(View.GONE);
                        connectText.setText("连接我的设备");
                    } else if (DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.INIT) {
                        cloudIcon.setVisibility(View.GONE);
                        connectText.setText("连接我的设备");
                    } else if (DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.DISCONNECTED) {
                        cloudIcon.setVisibility(View.GONE);
                        connectText.setText("重连服务");
                    } else {
                        cloudIcon.setVisibility(View.GONE);
                        connectText.setText("连接我的设备");
                    }
                } else {
                    // The cloud link is down and the known LAN device is not usable, so the only
                    // offer is to reconnect.
                    cloudIcon.setVisibility(View.GONE);
                    connectText.setText("重连服务");
                }
            }
        } else {
            // No LAN device is known. Here a cloud status outside the five listed, such as
            // MATCHING, sets nothing, so the badge keeps whatever it showed before.
            if (ConnectionState.isCloudConnected()) {
                if (DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.MATCH) {
                    cloudIcon.setVisibility(View.VISIBLE);
                    cloudIcon.setImageResource(R.drawable.cloud_icon);
                    connectText.setText("" + DataCenterManager.getInstance().getCloudConnectConnectedDevice().getMname());
                } else if (DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.CONNECTED) {
                    cloudIcon.setVisibility(View.GONE);
                    connectText.setText("连接我的设备");
                } else if (DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.DISMATCH) {
                    cloudIcon.setVisibility(View.GONE);
                    connectText.setText("连接我的设备");
                } else if (DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.INIT) {
                    cloudIcon.setVisibility(View.GONE);
                    connectText.setText("连接我的设备");
                } else if (DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.DISCONNECTED) {
                    cloudIcon.setVisibility(View.GONE);
                    connectText.setText("重连服务");
                }
            } else {
                // Both links are down. If both statuses are still INIT, nothing has been tried yet
                // and the badge prompts to connect. Otherwise it offers to reconnect, but only
                // when the LAN link is also down; a LAN link that is up with no device known
                // leaves the badge unchanged.
                if (DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.INIT && DataCenterManager.getInstance().getLanConnectStatus() == ConnectStatus.INIT) {
                    cloudIcon.setVisibility(View.GONE);
                    connectText.setText("连接我的设备");
                } else if (!ConnectionState.isLanConnected()) {
                    cloudIcon.setVisibility(View.GONE);
                    connectText.setText("重连服务");
                }
            }
        }

        // Every badge update also rebuilds the tile grid from apps through a new adapter.
        refreshAppGrid();
    }

    /**
     * Inflates the tab and binds its views. It adds the child fragment, wires the add button to
     * the LAN popup and the connection row to the cloud popup, and sets a four-column grid. It
     * then asks CloudSyncUtils to load the stored tool info and renders apps as it stands; later
     * list events re-render the grid.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        System.out.println("onCreateView toolfragment onCreateView 333");
        View view = inflater.inflate(R.layout.fragment_tool, container, false);
        recyclerView = view.findViewById(R.id.app_rv);
        cloudIcon = view.findViewById(R.id.cloud_iv);
        connectText = view.findViewById(R.id.connect_tv);
        connectLayout = view.findViewById(R.id.connect_ll);
        // Used only by the listener below, so it is held in a final local variable rather than a
        // field.
        final View addImageView = view.findViewById(R.id.add_iv);

        // The child fragment goes into fl_container2, which belongs to the layout inflated just
        // above.
        addChildFragment();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLanPopup(v);
            }
        });
        // The row goes through DebouncedClickListener's onDebouncedClick rather than a plain
        // onClick, unlike the add button above.
        connectLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showCloudPopup(connectLayout);
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // Takes the activity as its context; it runs before the first refreshAppGrid below.
        CloudSyncUtils.loadLocalAppInfo(getActivity());
        refreshAppGrid();
        return view;
    }

    /**
     * Creates a fresh ToolChildFragment on each call and adds it to fl_container2 through the
     * child fragment manager. commit() is asynchronous, so the child attaches when the transaction
     * is executed, not before this method returns.
     */
    private void addChildFragment() {
        ToolChildFragment toolChildFragment = new ToolChildFragment();
        FragmentManager fManager = getChildFragmentManager();
        FragmentTransaction fTransaction = fManager.beginTransaction();
        fTransaction.add(R.id.fl_container2, toolChildFragment);
        fTransaction.commit();
    }

    /**
     * Only logs. All view setup happens in onCreateView.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        System.out.println("onCreateView toolfragment onViewCreated 333");
    }

    /**
     * The refresh currently posted on recyclerView, or null when none is pending. The runnable
     * nulls it itself when it runs.
     */
    Runnable delayRefreshRunnable;

    /**
     * Merges bursts of requests into one badge update. Each call drops any pending refresh and
     * posts a new one 2000 ms out, so only the last call in a burst counts. Example: calls at t=0
     * s and t=1.5 s lead to one updateConnectUi at t=3.5 s. isUiRefreshing is set on the first
     * call and stays true through re-posts until the final runnable clears it.
     */
    public void scheduleUiRefresh() {

        if (delayRefreshRunnable == null) {
            // Set only when nothing is pending. When a run is pending, the flag is already true
            // from the call that posted it.
            isUiRefreshing = true;
            delayRefreshRunnable = new Runnable() {
                @Override
                public void run() {
                    // The flag is cleared before updateConnectUi runs, otherwise that method's
                    // early return would skip the update.
                    isUiRefreshing = false;
                    delayRefreshRunnable = null;
                    updateConnectUi();
                }
            };
        } else {
            // The older runnable is removed before the replacement is posted, so at most one
            // refresh is ever queued.
            recyclerView.removeCallbacks(delayRefreshRunnable);
            delayRefreshRunnable = null;
            delayRefreshRunnable = new Runnable() {
                @Override
                public void run() {
                    isUiRefreshing = false;
                    delayRefreshRunnable = null;
                    updateConnectUi();
                }
            };
        }
        // 2秒后执行
        recyclerView.postDelayed(delayRefreshRunnable, 2000);
    }

    /**
     * Chooses how to ask for all-files access before saving a shared file. If the permission is
     * already held, it is requested through PermissionUtils anyway, so the save flow runs in
     * ReadMediaPermissionCallback.onGranted. If it is not held, an optional tip and an explanation
     * dialog are shown, and the user's answer goes to ManageStorageOptionListener. decorRootView
     * is passed along so later steps can cancel the tip anchored on it.
     */
    private void handleShareFilePermission(final CustomMiddleWithBackGroundDialog dialog, final Uri uri) {
        View decorRootView = getActivity().getWindow().getDecorView().getRootView();
        if (PermissionUtils.hasPermission(getActivity(), "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            try {
                // Any exception thrown while building or issuing the request is printed and
                // dropped.
                PermissionUtils.with(getActivity()).permission("android.permission.MANAGE_EXTERNAL_STORAGE").request(new ReadMediaPermissionCallback(decorRootView, dialog, uri));
            } catch (Exception e) {
                System.out.println(e);
            }
        } else {
            // The tip appears only while AppConfig.permissionTipShown is false; this code does not
            // change the flag.
            if (!AppConfig.permissionTipShown) {
                PermissionTipHelper.showPermissionTip(getActivity(), decorRootView, "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
            DialogUtils.showPermissionDialog(getActivity(), new ManageStorageOptionListener(decorRootView, dialog, uri));
        }
    }

    /**
     * Empties the clipboard by making a plain-text clip with a null label and null text the
     * primary clip. It does nothing if the service is missing and swallows any exception from
     * setPrimaryClip. getActivity() must be non-null when it is called.
     */
    void clearClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            try {
                // 设置空的ClipData，实际效果是清空剪贴板内容
                ClipData emptyClip = ClipData.newPlainText(null, null);
                clipboard.setPrimaryClip(emptyClip);
            } catch (Exception e) {
                // 忽略异常
            }
        }
    }

    /**
     * Handles one share at a time. A new progress dialog and permission flow start only if no
     * share dialog exists or the last one is no longer showing; a share arriving while the dialog
     * is up is dropped. shareDialog keeps the newest dialog so the next call can make this check.
     */
    void handleShareFile(final Uri uri) {
        Mylog.log("处理分享文件  " + uri + " " + getActivity() + " " + this);
        if (shareDialog == null || !shareDialog.isShowing()) {
            shareDialog = DialogUtils.showSaveFileProgressDialog(getActivity());
            handleShareFilePermission(shareDialog, uri);
        }
    }

    /**
     * Opens a partner app through an account-bound link. With no current account it does nothing.
     * Empty stored login data gives a toast and a return to sign-in. Otherwise the login data is
     * parsed as ResponseData; code "0" leads to ApiCalls.addUser, whose reply is parsed as
     * OpenData and turned into a link carrying param and sign, while any other code also returns
     * to sign-in.
     */
    public void openThirdPartyLogin() {
        Account current=Account.getCurrent();
        if(current!=null){
            String mLoginData = current.getLoginData();
            if(TextUtils.isEmpty(mLoginData)){
                // "缺少数据请重新登录" asks the user to sign in again because data is missing.
                ToastUtils.showToast(getActivity(), "缺少数据请重新登录");
                // isMainLogin picks which sign-in screen to open. Both paths finish the host
                // activity, so Back does not lead back to this tab.
                if(!current.isMainLogin()) {
                    Intent intent = new Intent(getActivity(), SignInActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }else{
                    startActivity(new Intent(getActivity(), NewMainSignInActivity.class));
                    getActivity().finish();
                }
            }else{
                Mylog.log("获取登录鉴权tLoginData为空");
                try{
                    // The loading dialog is dismissed in onError or onNext of the subscription
                    // below.
                    CustomDialog loadingDialog=DialogUtils.showLoadingDialog(getActivity(),"正在加载中");
                    ResponseData responseData=new Gson().fromJson(mLoginData,ResponseData.class);
                    // The null check covers Gson returning null for blank input. The code is
                    // compared as the string "0".
                    if(null!=responseData&& TextUtils.equals(responseData.getCode(),"0")){
                        String name=responseData.getUser().getUserName();
                        // Concatenating with "" turns role and number into strings whatever their
                        // types; a null reference becomes the text "null".
                        String schoolRole=""+responseData.getUser().getSchoolRole();
                        String number=""+responseData.getUser().getUserNo();
                        Observable<String> loginObservable=ApiCalls.addUser(name,schoolRole,number,current.getAccessToken());

                        // subscribeOn(io) runs the request on the IO scheduler. The last
                        // observeOn(mainThread) decides where the callbacks run, so the dialogs
                        // and activity starts below happen on the main thread.
                        loginObservable.subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<String>(){

                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // A failed request only dismisses the dialog and logs; the
                                        // user gets no toast.
                                        loadingDialog.dismiss();
                                        Mylog.log("获取登录鉴权失败"+e.getMessage());

                                    }

                                    @Override
                                    public void onNext(String loginJson) {
                                        loadingDialog.dismiss();
                                        if(!TextUtils.isEmpty(loginJson)){
                                            try{
                                                OpenData openData=new Gson().fromJson(loginJson,OpenData.class);
                                                if(null!=openData){

                                                    // The installed-package check only decides which of
                                                    // the two confirm dialogs is shown. Both build the
                                                    // same custom-scheme link from OpenData's param and
                                                    // sign.
                                                    boolean isExistPkg=DeviceUtils.isPackageInstalled(getActivity().getPackageManager(),"com.uzmap.pkg.uzapp.UZApplication");
                                                    if(isExistPkg){
                                                        DialogUtils.showOpenDialog(getActivity(), new CustomDialog.ValueCallback() {

                                                            @Override
                                                            public void onValue(int state) {
                                                                // Only state 1 opens the link; any other value
                                                                // reported by the dialog does nothing here.
                                                                if(state==1){
                                                                    Mylog.log("打开app");
                                                                    String url="zhzjthirdlogin://?param="+openData.getData().getParam()+"&sign="+openData.getData().getSign();
                                                                    Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                                                    getActivity().startActivity(intent);
                                                                }
                                                            }
                                                        });
                                                    }else{
                                                        DialogUtils.showOpenDialog(getActivity(), new CustomDialog.ValueCallback() {
                                                            @Override
                                                            public void onValue(int state) {
                                                                if(state==1){
                                                                    // startActivity throws ActivityNotFoundException
                                                                    // when nothing handles the scheme. The catch below
                                                                    // then falls back to settings or a web page.
                                                                    try{
                                                                        Mylog.log("打开app 检测存在包"+isExistPkg);
                                                                        String url="zhzjthirdlogin://?param="+openData.getData().getParam()+"&sign="+openData.getData().getSign();
                                                                        Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                                                        getActivity().startActivity(intent);
                                                                    }catch (Exception e){
                                                                        Mylog.log("是否是华为手机"+DeviceUtils.isHuaweiDevice());
                                                                        // When the DeviceUtils device check passes, the
                                                                        // fallback opens settings through DeviceUtils.
                                                                        // Otherwise it opens a web page carrying the same
                                                                        // param and sign.
                                                                        if(DeviceUtils.isHuaweiDevice()){
                                                                            DeviceUtils.openHuaweiSettings(getActivity());
                                                                        }else{
                                                                            Mylog.log("打开web页面 ");
                                                                            Uri webContent=Uri.parse("https://user.icve.com.cn/sites/zhzj/mobile/thirdlogin/third.html?param="+openData.getData().getParam()+"&sign="+openData.getData().getSign());
                                                                            Intent intent2=new Intent(Intent.ACTION_VIEW,webContent);
                                                                            startActivity(intent2);
                                                                        }

                                                                    }

                                                                }
                                                            }
                                                        });
                                                    }

                                                }else{
                                                    Mylog.log("获取登录鉴权数据为空");
                                                }

                                            }catch (Exception e){

                                                Mylog.log("获取登录鉴权数据异常"+e.getMessage());
                                            }
                                        }



                                    }
                                });
                    }else{
                        // A reply code other than "0" sends the user back to sign-in, choosing the
                        // screen the same way as for empty login data.
                        if(!current.isMainLogin()) {
                            Intent intent = new Intent(getActivity(), SignInActivity.class);
                            getActivity().startActivity(intent);
                            getActivity().finish();
                        }else{
                            startActivity(new Intent(getActivity(), NewMainSignInActivity.class));
                            getActivity().finish();
                        }
                    }
                }catch (Exception e){
                    // Any exception, such as a JSON parse error or a null user inside the parsed
                    // data, is only logged.
                    Mylog.log("获取登录鉴权异常"+e.getMessage());
                }
            }



        }
    }

    /**
     * Rebuilds the tile list in two steps. First, each server bean is mapped to an App tile by
     * toolId and toolType; beans that match no case are skipped. Second, the result is merged with
     * the cached user order under "Users": cached apps whose id still comes from the server are
     * kept, with their icon, name, icon file and cloud flag refreshed, and the others are removed.
     * With a non-empty cache, server tools missing from it are not added. The list always ends
     * with the More tile.
     */
    void updateAppList(ArrayList<AppInfoBean> appInfoBeans) {
        apps.clear();
        // The cache returns an untyped value, which is cast here. A missing key gives null, which
        // the else branch below handles.
        List<App> userApps = (List<App>) StarEtApplication.objectCache.readSerializable("Users");
        // For a null list no tiles are mapped. A non-empty cache then loses every entry, since
        // none of its ids is found, and the cache is written back empty.
        if (appInfoBeans != null) {
            for (int i = 0; i < appInfoBeans.size(); i++) {
                AppInfoBean appInfoBean = appInfoBeans.get(i);
                // Ids 0 to 4 are fixed native tools, each with a local fallback drawable.
                // setEdit(false) is called only for ids 1, 3 and 4; ids 0 and 2 keep whatever the
                // App constructor sets.
                if (appInfoBean.getToolId() == 0) {
                    App app = new App(appInfoBean.getToolname(), appInfoBean.getIconfile(), R.mipmap.touchpad);
                    app.setAppId(0);
                    app.setSupportCloudMode(appInfoBean.getSupportCloudMode());
                    apps.add(app);
                } else if (appInfoBean.getToolId() == 1) {
                    App   app = new App(appInfoBean.getToolname(), appInfoBean.getIconfile(), R.mipmap.push);
                    app.setAppId(1);
                    app.setEdit(false);
                    app.setSupportCloudMode(appInfoBean.getSupportCloudMode());
                    apps.add(app);
                } else if (appInfoBean.getToolId() == 2) {
                    App app = new App(appInfoBean.getToolname(), appInfoBean.getIconfile(), R.mipmap.remote);
                    app.setAppId(2);
                    app.setSupportCloudMode(appInfoBean.getSupportCloudMode());
                    apps.add(app);
                } else if (appInfoBean.getToolId() == 3) {
                    App app = new App(appInfoBean.getToolname(), appInfoBean.getIconfile(), R.mipmap.camera);
                    app.setAppId(3);
                    app.setEdit(false);
                    app.setSupportCloudMode(appInfoBean.getSupportCloudMode());
                    apps.add(app);
                } else if (appInfoBean.getToolId() == 4) {
                    App app = new App(appInfoBean.getToolname(), appInfoBean.getIconfile(), R.mipmap.controlicon);
                    app.setAppId(4);
                    app.setEdit(false);
                    app.setSupportCloudMode(appInfoBean.getSupportCloudMode());
                    apps.add(app);
                } else if (appInfoBean.getToolId() == 5) {
                    App app = new App(appInfoBean.getToolname(), appInfoBean.getIconfile(), R.mipmap.upclass01);
                    app.setAppId(appInfoBean.getToolId()); // 这个参数接受类型为 int
                    app.setAppurl(appInfoBean.getUrl());
                    app.setAppType(1);
                    app.setSupportCloudMode(appInfoBean.getSupportCloudMode());
                    apps.add(app);
                } else if (appInfoBean.getToolId() == 6) {
                    App app = new App(appInfoBean.getToolname(), appInfoBean.getIconfile(), R.drawable.intelligence);
                    app.setAppId(appInfoBean.getToolId()); // 这个参数接受类型为 int
                    app.setAppurl(appInfoBean.getUrl());
                    app.setAppType(appInfoBean.getToolType()); // 这个是判断是APP还是网页应用  0代表app  1代表网页
                    app.setSupportCloudMode(appInfoBean.getSupportCloudMode());
                    apps.add(app);
                } else if (appInfoBean.getToolId() == 8) {
                    App app = new App(appInfoBean.getToolname(), appInfoBean.getIconfile(), R.drawable.intelligence);
                    app.setAppId(appInfoBean.getToolId()); // 这个参数接受类型为 int
                    app.setAppurl(appInfoBean.getUrl());
                    app.setAppType(appInfoBean.getToolType()); // 这个是判断是APP还是网页应用  0代表app  1代表网页
                    app.setSupportCloudMode(appInfoBean.getSupportCloudMode());
                    apps.add(app);
                } else if (appInfoBean.getToolType() == 1) {//web应用
                    App app = new App(appInfoBean.getToolname(), appInfoBean.getIconfile(), R.drawable.ie_icon);
                    app.setAppId(appInfoBean.getToolId()); // 这个参数接受类型为 int
                    app.setAppurl(appInfoBean.getUrl());
                    app.setAppType(1); // 这个是判断是APP还是网页应用  0代表app  1代表网页
                    app.setSupportCloudMode(appInfoBean.getSupportCloudMode());
                    apps.add(app);
                } else if (appInfoBean.getToolId() == 7) {
                    App app = new App(appInfoBean.getToolname(), appInfoBean.getIconfile(), R.drawable.platform);
                    app.setAppId(appInfoBean.getToolId()); // 这个参数接受类型为 int
                    app.setSupportCloudMode(appInfoBean.getSupportCloudMode());
                    apps.add(app);
                } else if (appInfoBean.getToolId() == 8) {
                    App app = new App(appInfoBean.getToolname(), appInfoBean.getIconfile(), R.drawable.webscreen);
                    app.setAppId(appInfoBean.getToolId()); // 这个参数接受类型为 int
                    app.setSupportCloudMode(appInfoBean.getSupportCloudMode());
                    apps.add(app);
                }
            }
        }

        // The merge is a nested loop over the cached and server lists. If the server list holds
        // two tiles with the same id, the later one's icon, name and flags win.
        if (userApps != null && userApps.size() != 0) {
            Iterator<App> iterator = userApps.iterator();
            while (iterator.hasNext()) {
                App userApp = iterator.next();
                boolean isNew = true;
                App familyApp;
                for (int j = 0; j < apps.size(); j++) {
                    familyApp = apps.get(j);
                    if (familyApp.getAppId() == userApp.getAppId()) {
                        userApp.setAppIcon(familyApp.getAppIcon());//刷新图片地址
                        userApp.setAppName(familyApp.getAppName());
                        userApp.setIconfile(familyApp.getIconfile());
                        userApp.setSupportCloudMode(familyApp.getSupportCloudMode());
                        isNew = false;
                    }
                }
                if (isNew) {//已经删除的应用
                    // Entries are removed through the iterator because the list is being walked at
                    // that moment; calling userApps.remove here would cause a
                    // ConcurrentModificationException.
                    iterator.remove();
                }
            }
            // The pruned list is written back even when nothing changed, and then replaces apps,
            // so the grid follows the user's saved order.
            StarEtApplication.objectCache.writeSerializable((Serializable) userApps, "Users");
            apps.clear();
            apps.addAll(userApps);
        } else {
            // With no cache, or an empty one, the mapped server order becomes the cache. apps and
            // the cache then share the same App objects.
            if (userApps == null) {
                userApps = new ArrayList<App>();
            }
            userApps.addAll(apps);
            StarEtApplication.objectCache.writeSerializable((Serializable) userApps, "Users");
        }
        // Id 1000 marks the More tile; refreshAppGrid checks for that id and opens
        // MenuManageActivity. Its cloud flag is "0".
        App moreApp = new App("更多", "", R.drawable.more);
        moreApp.setAppId(1000);
        // Gson serialises a null list as the text "null", so appsJson is never left null once this
        // line has run.
        String appInfoBeansStr = new Gson().toJson(appInfoBeans);
        appsJson = appInfoBeansStr;
        moreApp.setSupportCloudMode("0");
        apps.add(moreApp);

        refreshAppGrid();

    }


    /**
     * 设备列表弹窗
     */
    void showLanPopup(final View location) {
        // The popup is built lazily. The first call creates it with the current LAN list and shows
        // it. Later calls only refresh it with a DataChangedEvent and show it again if it is
        // hidden; while it is showing, a tap does nothing. The list fetched here is used only at
        // creation, and creation casts the host activity to BaseActivity.
        final ArrayList<ConnectedDevice> deviceLists = DataCenterManager.getInstance().getLanConnectPcList();
        if (lanPopup == null) {
            //第一次加载数据，新建弹窗
            lanPopup = new LanDeviceListDialog((BaseActivity) getActivity(), deviceLists);
            lanPopup.showAsDropDown(location);
        } else {
            //刷新数据
            if (!lanPopup.isShowing()) {
                lanPopup.dataChanged(new DataChangedEvent());
                lanPopup.showAsDropDown(location);
            }
        }
    }

    /**
     * 云端设备列表弹窗
     */
    void showCloudPopup(final View location) {
        // Same lazy popup as showLanPopup, except that the refresh here is given the newly fetched
        // cloud list instead of an event.
        final ArrayList<ConnectedDevice> deviceLists = DataCenterManager.getInstance().getCloudConnectPcList();
        if (cloudPopup == null) {
            //第一次加载数据，新建弹窗
            cloudPopup = new CloudDevicePopup((BaseActivity) getActivity(), deviceLists);
            cloudPopup.showAsDropDown(location);
        } else {
            //刷新数据
            if (!cloudPopup.isShowing()) {
                cloudPopup.dataChanged(deviceLists);
                cloudPopup.showAsDropDown(location);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        //停止定时器
        if (timerTask != null) {
            this.timerTask.cancel();
            this.timer.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onResume() {
        super.onResume();
        updateConnectUi();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppInitializer.initialize(getActivity());
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        System.out.println("onCreateView onCreate");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void autoConnectLastDeviceEvent(AutoConnectLastDeviceEvent event) {
        // An event with no device starts the scan in autoConnectLastDevice. An event that carries
        // a device matches it directly when no cloud device is stored yet. If one is stored, a
        // re-match happens only while the cloud status is CONNECTED and ConnectionState's device
        // is online; other statuses do nothing.
        if (event.getConnectedDevice() == null) {
            autoConnectLastDevice();
        } else {
            ConnectedDevice cloudConnectedDevice = DataCenterManager.getInstance().getCloudConnectConnectedDevice();
            if (cloudConnectedDevice == null) {
                ConnectedDevice connectedDevice = event.getConnectedDevice();
                Account currentAccount = Account.getCurrent();
                // Needs a signed-in account: Account.getCurrent() is dereferenced without a null
                // check.
                String cloudId = currentAccount.getCloudId();
                String userId = currentAccount.getUserId();
                String userName = currentAccount.getUserName();
                String macId = DeviceUtils.getDeviceId(StarEtApplication.getContext());
                // The school JSON supplies requestToken (getUserTypeName) and orgCode (getID). A
                // null JSON makes Gson return null, the getter throws, and the empty catch drops
                // the match attempt without a message.
                try {
                    String phoneLogo = PhoneInfoUtils.getPhoneLogo(StarEtApplication.getContext());
                    String schoolJson = currentAccount.getSchoolJson();
                    SchoolInfo schoolInfo = new Gson().fromJson(schoolJson, SchoolInfo.class);
                    String requestToken = schoolInfo.getUserTypeName();
                    String orgCode = schoolInfo.getID();
                    CloudConnectionManager.getInstance().setConnectedDevice(connectedDevice);
                    // The status is set to MATCHING before the command is sent, so
                    // autoConnectLastDevice's status checks see a match in progress.
                    DataCenterManager.getInstance().setCloudConnectStatus(ConnectStatus.MATCHING);
                    System.out.println("subscribes -- AutoConnectLastDeviceEvent  " + ConnectionState.isLanConnected() + " " + ConnectionState.isCloudConnected() + " " + DataCenterManager.getInstance().getCloudConnectStatus());

                    // The ConnectCallback passed here overrides nothing, so nothing in this class
                    // reacts to the command's result.
                    ConnectManager.dispatchCommand("matchPcCloud", connectedDevice, macId, phoneLogo, cloudId, userId, userName, orgCode, requestToken, new ConnectCallback() {

                    });
                    ConnectionState.setMatchedDevice(connectedDevice);
                } catch (Exception e) {
                }
            } else {
                System.out.println("subscribes --111 pc用户登出connectedDevice2 22e" + DataCenterManager.getInstance().getCloudConnectStatus());
                // Only a CONNECTED cloud status leads to a re-match; MATCH, MATCHING and the rest
                // are left alone.
                if (DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.CONNECTED) {
                    ConnectedDevice device = ConnectionState.getConnectedDevice();
                    // Returns without matching when the device reports itself offline.
                    // ConnectionState.getConnectedDevice() is dereferenced here without a null
                    // check.
                    if (!device.isOnline()) return;
                    Account currentAccount = Account.getCurrent();
                    String cloudId = currentAccount.getCloudId();
                    String userId = currentAccount.getUserId();
                    String userName = currentAccount.getUserName();
                    String macId = DeviceUtils.getDeviceId(StarEtApplication.getContext());
                    try {
                        String phoneLogo = PhoneInfoUtils.getPhoneLogo(StarEtApplication.getContext());
                        String schoolJson = currentAccount.getSchoolJson();
                        SchoolInfo schoolInfo = new Gson().fromJson(schoolJson, SchoolInfo.class);
                        String requestToken = schoolInfo.getUserTypeName();
                        String orgCode = schoolInfo.getID();
                        CloudConnectionManager.getInstance().setConnectedDevice(device);
                        DataCenterManager.getInstance().setCloudConnectStatus(ConnectStatus.MATCHING);
                        System.out.println("subscribes -- AutoConnectLastDeviceEvent 2 " + ConnectionState.isLanConnected() + " " + ConnectionState.isCloudConnected() + " " + DataCenterManager.getInstance().getCloudConnectStatus());

                        ConnectManager.dispatchCommand("matchPcCloud", cloudConnectedDevice, macId, phoneLogo, cloudId, userId, userName, orgCode, requestToken, new ConnectCallback() {

                        });
                        ConnectionState.setMatchedDevice(cloudConnectedDevice);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Handles three cases. First: the cloud is connected, the status is CONNECTED and a cloud
     * device is stored, so the match is sent again to that device. Second: the cloud link is down,
     * or ConnectionState already holds a device, so nothing happens. Third: otherwise, with the
     * status CONNECTED or DISCONNECTED, it scans the cloud PC list and matches the account's last
     * device once. Each match sets the status to MATCHING before sending "matchPcCloud".
     */
    void autoConnectLastDevice() {
        if (ConnectionState.isCloudConnected() && DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.CONNECTED && DataCenterManager.getInstance().getCloudConnectConnectedDevice() != null) {

            ConnectedDevice connectedDevice = DataCenterManager.getInstance().getCloudConnectConnectedDevice();
            // Devices of type "mqtt.match" get the match sent without an online check and without
            // a try block. An exception here, such as from a null school JSON, propagates to the
            // event handler that called this method.
            if (TextUtils.equals(connectedDevice.getType(), "mqtt.match")) {
                Account currentAccount = Account.getCurrent();
                String cloudId = currentAccount.getCloudId();
                String userId = currentAccount.getUserId();
                String userName = currentAccount.getUserName();
                String macId = DeviceUtils.getDeviceId(StarEtApplication.getContext());
                String phoneLogo = PhoneInfoUtils.getPhoneLogo(StarEtApplication.getContext());
                String schoolJson = currentAccount.getSchoolJson();
                SchoolInfo schoolInfo = new Gson().fromJson(schoolJson, SchoolInfo.class);
                String requestToken = schoolInfo.getUserTypeName();
                String orgCode = schoolInfo.getID();
                CloudConnectionManager.getInstance().setConnectedDevice(connectedDevice);
                DataCenterManager.getInstance().setCloudConnectStatus(ConnectStatus.MATCHING);

                // This form of dispatchCommand takes no ConnectCallback, and ConnectionState's
                // matched device is not updated on this path.
                ConnectManager.dispatchCommand("matchPcCloud", connectedDevice, macId, phoneLogo, cloudId, userId, userName, orgCode, requestToken);


            } else {
                //其他类型（如mqtt.login）
                if (DataCenterManager.getInstance().getCloudConnectConnectedDevice() != null && DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.CONNECTED) {
                    ConnectStatus status = DataCenterManager.getInstance().getCloudConnectStatus();
                    if (status != ConnectStatus.MATCHING) {
                        ConnectedDevice connectedDevice2 = DataCenterManager.getInstance().getCloudConnectConnectedDevice();
                        // Devices of other types are matched only while they report online.
                        if (!connectedDevice2.isOnline()) return;
                        //发起匹配
                        Account currentAccount = Account.getCurrent();
                        String cloudId = currentAccount.getCloudId();
                        String userId = currentAccount.getUserId();
                        String userName = currentAccount.getUserName();
                        String macId = DeviceUtils.getDeviceId(StarEtApplication.getContext());
                        try {
                            String phoneLogo = PhoneInfoUtils.getPhoneLogo(StarEtApplication.getContext());
                            String schoolJson = currentAccount.getSchoolJson();
                            SchoolInfo schoolInfo = new Gson().fromJson(schoolJson, SchoolInfo.class);
                            String requestToken = schoolInfo.getUserTypeName();
                            String orgCode = schoolInfo.getID();
                            CloudConnectionManager.getInstance().setConnectedDevice(connectedDevice2);

                            DataCenterManager.getInstance().setCloudConnectStatus(ConnectStatus.MATCHING);
                            System.out.println("subscribes -- AutoConnectLastDeviceEvent 3 " + ConnectionState.isLanConnected() + " " + ConnectionState.isCloudConnected() + " " + DataCenterManager.getInstance().getCloudConnectStatus());

                            ConnectManager.dispatchCommand("matchPcCloud", connectedDevice2, macId, phoneLogo, cloudId, userId, userName, orgCode, requestToken, new ConnectCallback() {

                            });
                            // ConnectionState records the cloud device as matched only when no LAN
                            // device is stored, so an existing LAN match keeps priority.
                            if (DataCenterManager.getInstance().getLanConnectConnectedDevice() == null) {
                                ConnectionState.setMatchedDevice(connectedDevice2);
                            }

                        } catch (Exception e) {
                        }

                    }
                }
            }

        } else if (!ConnectionState.isCloudConnected() || ConnectionState.getConnectedDevice() != null) {
            //云端未连接或已有连接设备
        } else if (DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.CONNECTED || (DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.DISCONNECTED && DataCenterManager.getInstance().getCloudConnectStatus() != ConnectStatus.MATCHING)) {
            // Scan case: the cloud is up and no device is connected. Devices that are offline, or
            // whose ids are in AppConfig.handledDeviceIds, are skipped.
            ArrayList<ConnectedDevice> deviceLists = DataCenterManager.getInstance().getCloudConnectPcList();
            for (int i = 0; i < deviceLists.size(); i++) {
                ConnectedDevice device = deviceLists.get(i);
                if (!device.isOnline()) continue;
                String deviceId = device.getDeviceId();
                if (!AppConfig.handledDeviceIds.contains(deviceId)) {
                    Account currentAccount = Account.getCurrent();
                    // All must hold: no earlier auto-connect, a signed-in account, the device id
                    // equal to the account's last connected device id, the device online, and the
                    // device's user id equal to the account's. getUserId().equals throws if the
                    // device has no user id.
                    if (!AppConfig.autoConnectDone && currentAccount != null && TextUtils.equals(currentAccount.getLastConnectDeviceId(), deviceId) && device.isOnline && device.getUserId().equals(currentAccount.getUserId())) {
                        // The flag is set before the parameters are built, so a failure in the try
                        // below still prevents a second auto-connect attempt.
                        AppConfig.autoConnectDone = true;
                        String cloudId = currentAccount.getCloudId();
                        String userId = currentAccount.getUserId();
                        String userName = currentAccount.getUserName();
                        String macId = DeviceUtils.getDeviceId(StarEtApplication.getContext());
                        try {
                            String phoneLogo = PhoneInfoUtils.getPhoneLogo(StarEtApplication.getContext());
                            String schoolJson = currentAccount.getSchoolJson();
                            SchoolInfo schoolInfo = new Gson().fromJson(schoolJson, SchoolInfo.class);
                            String requestToken = schoolInfo.getUserTypeName();
                            String orgCode = schoolInfo.getID();
                            // This path records the device as pending in ConnectionState, whereas
                            // the other paths hand it to
                            // CloudConnectionManager.setConnectedDevice.
                            ConnectionState.setPendingDevice(device);
                            DataCenterManager.getInstance().setCloudConnectStatus(ConnectStatus.MATCHING);
                            System.out.println("subscribes -- AutoConnectLastDeviceEvent 4 " + ConnectionState.isLanConnected() + " " + ConnectionState.isCloudConnected() + " " + DataCenterManager.getInstance().getCloudConnectStatus());

                            ConnectManager.dispatchCommand("matchPcCloud", device, macId, phoneLogo, cloudId, userId, userName, orgCode, requestToken, new ConnectCallback() {

                            });
                            if (DataCenterManager.getInstance().getLanConnectConnectedDevice() == null) {
                                ConnectionState.setMatchedDevice(device);
                            }
                            // At most one device is matched per scan: the loop stops after the
                            // first dispatch.
                            break;

                        } catch (Exception e) {
                            // An exception ends the whole scan, not just this device, and
                            // autoConnectDone stays true.
                            return;
                        }
                    }
                }

            }
        }

    }

    //监听心跳
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverMatch(RequestIsOnLineEvent event) {

        // An online reply cancels the pending 5 s check, posts DialogAutoShowEvent(false) and
        // marks the device online; the polling timer keeps running. An offline report restarts
        // polling: a daemon Timer fires after 10 s and then every 10 s. While the LAN link is
        // matched and the cloud status is INIT, DISMATCH, DISCONNECTED or CONNECTING, each tick
        // sends a LAN online query and schedules a check 5 s later. Example: offline at t=0 s,
        // query at 10 s, check at 15 s; with no reply by then, polling stops and
        // DialogAutoShowEvent(true) is posted.
        if (event.isOnline()) {
            //心跳响应返回
            if (autoShowRunnable != null) {
                connectLayout.removeCallbacks(autoShowRunnable);
                autoShowRunnable = null;
            }
            //弹窗关闭
            EventBus.getDefault().post(new DialogAutoShowEvent(false));
            this.isOnline = true;

        } else {
            this.isOnline = false;
            // The running poller is cancelled before a new one is made, so repeated offline events
            // never leave two timers querying.
            if (timer != null) {
                //先停止定时任务
                this.timerTask.cancel();
                this.timer.cancel();
                timerTask = null;
                timer = null;

            }
            // new Timer(true) makes a daemon thread, so the timer does not keep the process alive.
            timer = new Timer(true);
            timerTask = new TimerTask() {
                public void run() {
                    System.out.println("RequestIsOnLineEvent  ");
                    // This check runs on the timer thread, not the main thread, reading the shared
                    // status singletons.
                    if (DataCenterManager.getInstance().getLanConnectStatus() == ConnectStatus.MATCH && (DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.INIT || DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.DISMATCH || DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.DISCONNECTED || DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.CONNECTING)) {
                        //匹配局域网
                        ToolFragment.this.isOnline = false;
                        LanConnectionManager.getInstance().queryOnline();
                        // View.postDelayed may be called from this background thread, and the
                        // runnable it posts runs on the main thread.
                        autoShowRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // If no online reply arrived within the window, polling stops for
                                // good and the dialog is requested through
                                // DialogAutoShowEvent(true).
                                if (!ToolFragment.this.isOnline) {
                                    //先停止定时任务
                                    if (timer != null) {
                                        timerTask.cancel();
                                        timer.cancel();
                                        timerTask = null;
                                        timer = null;
                                    }
                                    //弹窗开启
                                    EventBus.getDefault().post(new DialogAutoShowEvent(true));
                                }
                            }
                        };
                        // 5000 ms is the window for a reply to the query just sent.
                        connectLayout.postDelayed(autoShowRunnable, 5000);

                    }

                }
            };
            // Both the first delay and the period are 10000 ms.
            timer.schedule(timerTask, 10000, 10000);


        }
    }

    //结束心跳定时任务
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverMatch(CloseTaskEvent event) {

        // Stops polling when the event arrives. A 5 s check that is already posted stays queued;
        // it re-checks timer before cancelling.
        if (event != null) {
            if (timer != null) {
                //先停止定时任务
                this.timerTask.cancel();
                this.timer.cancel();
                timerTask = null;
                timer = null;

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAppInfoEvent(AppInfoBeanEvent tokenBeanEvent) {
        // Passes the server list straight to updateAppList; a null list is handled there.
        Mylog.log("显示app信息 " + tokenBeanEvent.getAppInfoBeans());
        updateAppList(tokenBeanEvent.getAppInfoBeans());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAppChangeEvent(AppChangeEvent event) {
        // Replaces the grid with the tiles the user selected, in their order, and appends More.
        // Unlike updateAppList, this does not write the "Users" cache. getIndexSelect() must not
        // be null, since addAll would throw on it.
        if (event != null) {
            apps.clear();
            //刷新app信息
            ArrayList<App> familyApps = event.getIndexSelect();
            apps.addAll(familyApps);
            App moreApp = new App("更多", "", R.drawable.more);
            moreApp.setAppId(-1);
            // The More tile ends with id 1000, the value refreshAppGrid checks for.
            moreApp.setAppId(1000);
            moreApp.setSupportCloudMode("0");
            apps.add(moreApp);
            Mylog.log("显示的app数:  " + apps.size());
            refreshAppGrid();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDeviceListEvent(final ConnectStatusEvent event) {
        //更新列表连接状态
        ConnectStatus status = event.getConnectStatus();
        // The fully-down case: a DISCONNECTED event while the cloud is down and the LAN is down or
        // not matched. The badge update and the state clearing are delayed by 2000 ms, so the
        // badge shows the connection state at that later time. Example: the cloud drops while a
        // LAN match holds, which skips this branch and updates immediately.
        if (status == ConnectStatus.DISCONNECTED && !ConnectionState.isCloudConnected() && (!ConnectionState.isLanConnected() || (ConnectionState.isLanConnected() && DataCenterManager.getInstance().getLanConnectStatus() != ConnectStatus.MATCH))) {
            //退出
            connectText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateConnectUi();
                    if (event.getConnectStatus() == ConnectStatus.MATCH || event.getConnectStatus() == ConnectStatus.DISCONNECTED || event.getConnectStatus() == ConnectStatus.DISMATCH) {
                        // In this delayed branch the event status is always DISCONNECTED, so the
                        // inner check passes. Clearing stored state waits on the host activity
                        // being attached and not finishing.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            ((BaseActivity) getActivity()).clearStoredState();
                        }
                    }
                }
            }, 2000);
            return;

        }
        System.out.println("dealUidealUi 111" + ConnectionState.isLanConnected() + " " + ConnectionState.isCloudConnected() + " " + isUiRefreshing);
        // Updates now. If a delayed refresh is pending, both the update and the state clearing
        // below are skipped, leaving them to the pending run.
        updateConnectUi();
        if (isUiRefreshing) {
            return;
        }
        // Stored state in the host activity is cleared only for MATCH, DISCONNECTED or DISMATCH
        // events; other statuses leave it.
        if (event.getConnectStatus() == ConnectStatus.MATCH || event.getConnectStatus() == ConnectStatus.DISCONNECTED || event.getConnectStatus() == ConnectStatus.DISMATCH) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                ((BaseActivity) getActivity()).clearStoredState();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDeviceNameChangeEvent(NameChangeEvent event) {
        //更新设备名称显示
        connectText.setText(event.getName());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveToastEvent(ToastEvent event) {
        // Shows the message with the fragment's current context.
        ToastUtils.showToast(getContext(), event.getMessage());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveShowDeviceListEvent(ShowDialogEvent event) {
        // Opens the LAN popup anchored at the connection row, not at the add button that opens it
        // when tapped.
        showLanPopup(connectLayout);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowCloudDialogEvent(ShowCloudDialogEvent event) {
        // Opens the cloud popup at the connection row, the same anchor as a tap on that row.
        showCloudPopup(connectLayout);
    }

    /**
     * Rebuilds the shared LAN PC list from a broadcast result. At most one old device is kept: the
     * first with isMatch set. Each broadcast entry with that device's id updates its host name,
     * IPv4, name and role; every other entry is appended flagged as mDNS. Example: stored [A
     * matched, B] and broadcast [A', C] give [A updated from A', C], and B is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLanDeviceListEvent(LanDeviceListEvent event) {
        //接收广播新列表
        ArrayList<ConnectedDevice> deviceLists = event.getDeviceLists();
        ArrayList<ConnectedDevice> deviceLists2 = DataCenterManager.getInstance().getLanConnectPcList();
        ConnectedDevice device = null;
        if (deviceLists2.size() > 0) {
            for (int j = 0; j < deviceLists2.size(); j++) {
                device = deviceLists2.get(j);
                // Every stored device visited, up to and including the matched one, is flagged as
                // mDNS.
                device.setMdns(true);
                if (device.isMatch()) {
                    break;
                } else {
                    // An unmatched device is dropped from consideration, so device stays null when
                    // no stored entry is matched.
                    device = null;
                }
            }
        }
        // The list object DataCenterManager returned is cleared and refilled in place; this code
        // makes no copy of it.
        deviceLists2.clear();
        if (device != null) {
            deviceLists2.add(device);
        }

        // Broadcast entries are not de-duplicated: two entries with the same id, neither of them
        // the matched device's, are both appended.
        for (int i = 0; i < deviceLists.size(); i++) {
            ConnectedDevice newDevice = deviceLists.get(i);
            if (device != null && TextUtils.equals(device.getDeviceId(), newDevice.getDeviceId())) {
                device.setHostName(newDevice.getHostName());
                device.setIPv4(newDevice.getIPv4());
                device.setMname(newDevice.getMname());
                device.setDevicerole(newDevice.getDevicerole());
            } else {
                newDevice.setMdns(true);
                deviceLists2.add(newDevice);
            }
        }
        // DataChangedEvent tells listeners, such as the LAN popup, that the list has changed.
        EventBus.getDefault().post(new DataChangedEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveShareEvent(ShareFileEvent event) {
        //处理分享进来的文件，弹出对话框
        handleShareFile(event.getUri());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUploadLocalFileEvent(UploadLocalFileEvent event) {
        //拍照、录像、相册图片保存后，确认并发送到设备
        FileSender.confirmUploadLocalFile(event.getLocalFile(), getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveShareUrlEventEvent(ShareUrlEvent event) {
        // Only builds a new dialog when none is showing, clearing the clipboard first. On confirm
        // it saves a type-4 LocalFile holding the url, an optional name, a timestamp, the
        // year-month and the user id, then posts the type and change events. When a dialog is
        // already showing, the new url is ignored and show() is called on the existing one.
        String url = event.getUrl();
        final String shareTitle = event.getShareTitle();
        if (shareUrlDialog == null || !shareUrlDialog.isShowing()) {
            // The clipboard is emptied before the dialog is built and shown, so it holds nothing
            // while the dialog is open.
            clearClipboard();
            shareUrlDialog = DialogUtils.showSaveUrlDialog(getActivity(), url, shareTitle, new CustomDialog.StringCallback() {
                @Override
                public void callback(String text) {

                    LocalFile localFile = new LocalFile();
                    localFile.setUrl(url);
                    // An empty entered name leaves LocalFile's default name in place. toString()
                    // on a String returns the same string.
                    if (!TextUtils.isEmpty(text.toString())) {
                        localFile.setFileName(text);
                    }
                    ReportUtils.reportBehavior(getActivity(), "接收", "主程序", url, "接收到第三方分享的网址", "0");
                    localFile.setTime(System.currentTimeMillis());
                    String yearAndMonth = DateUtils.formatYearMonth(System.currentTimeMillis());
                    localFile.setYearAndMouth(yearAndMonth);
                    // Type 4 is the same value sent in both events below, so the saved link and
                    // the type switch refer to the same category.
                    localFile.setType(4);
                    // Needs a signed-in account: getCurrent() is dereferenced without a null
                    // check.
                    localFile.setUserId(Account.getCurrent().getUserId());
                    localFile.save();
                    EventBus.getDefault().post(new LocalFileTypeEvent(4));
                    EventBus.getDefault().post(new LocalFileChangeEvent(0, 4, localFile));
                    shareUrlDialog.dismiss();
                }
            });
        }
        // The dialog is shown only while the host activity is attached and not finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            shareUrlDialog.show();
        }
    }


    /**
     * Builds a new adapter over apps on every call rather than notifying the old one, and attaches
     * it only if the view exists. Taps are routed like this: id 1000 opens the menu manager. While
     * web projection runs, any tile except 8 is refused. Id 8 opens web push or the scanner.
     * appType 0 opens native tools that need a matched device. Any other appType with id 6 opens
     * the partner login, with id 5 opens WebActivity, and otherwise gets a "not yet available"
     * toast.
     */
    public void refreshAppGrid() {

        AppGridAdapter appGridAdapter = new AppGridAdapter(getActivity(), apps);
        appGridAdapter.setListener(new AppGridAdapter.OnAppClickListener() {

            @Override
            public void onAppClick(App appInfo) {
                if (1000 == appInfo.getAppId()) {
                    Intent intent = new Intent(getActivity(), MenuManageActivity.class);
                    // appsJson is null here until updateAppList has run at least once.
                    intent.putExtra("apps", appsJson);
                    getActivity().startActivity(intent);
                } else {
                    // Example: web projection is running and the mouse tile (id 0) is tapped; the
                    // toast "已在网页投屏中，请先结束网页投屏" (already in web projection, end it first) is all
                    // that happens. Tapping tile 8 instead goes on to WebPushActivity.
                    if (8 != appInfo.getAppId() && WebMediapushService.isRunning()) {
                        ToastUtils.showToast(getActivity(), "已在网页投屏中，请先结束网页投屏");
                    } else {
                        if (8 == appInfo.getAppId()) {
                            if (1 == appInfo.getAppId() && ProjectionState.current != null) {
                                ToastUtils.showToast(getActivity(), "已在投屏中，请先结束投屏");
                                return;
                            }
                            if (null != getActivity()) {
                                // With web projection running, tile 8 reopens the push screen.
                                // Otherwise it starts the scanner with Fromtype 1.
                                if (WebMediapushService.isRunning()) {
                                    Intent intent = new Intent(getActivity(), WebPushActivity.class);
                                    intent.putExtra("webProjection", true);
                                    getActivity().startActivity(intent);
                                }else{
                                    Intent intent = new Intent(getActivity(), QRCodeActivity.class);
                                    intent.putExtra("Fromtype", 1);
                                    // Started through the activity's startActivityForResult with
                                    // AppConfig.REQUEST_CODE_SCAN, so the scan result goes to the
                                    // host activity's onActivityResult.
                                    getActivity().startActivityForResult(intent, AppConfig.REQUEST_CODE_SCAN);

                                }


                            }
                            return;
                        }
                        // appType 0 marks native tools, following the convention in
                        // updateAppList's comments.
                        if (appInfo.getAppType() == 0) {

                            // Ids 3 and 4 share the connection checks. With no link at all the
                            // toast is "服务未连接" (service not connected). A matched LAN link or a
                            // matched cloud link lets the tool open. A link that is up but not
                            // matched gives "请连接设备" (please connect a device).
                            if (4 == appInfo.getAppId() || 3 == appInfo.getAppId()) {
                                if (!ConnectionState.isCloudConnected() && !ConnectionState.isLanConnected()) {
                                    ToastUtils.showToast(getActivity(), "服务未连接");
                                } else if ((DataCenterManager.getInstance().getLanConnectStatus() == ConnectStatus.MATCH && ConnectionState.isLanConnected()) || (DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.MATCH && ConnectionState.isCloudConnected())) {

                                    if (4 == appInfo.getAppId()) {
                                        // With exactly one control entry, it opens directly if it
                                        // has pages, or shows a toast for zero pages. With zero or
                                        // several entries, ControlListActivity opens so the user
                                        // can pick. Example: an empty list opens the picker
                                        // screen.
                                        ArrayList<PPTData> lists = DataCenterManager.getInstance().getControlDataArrayList();
                                        if (lists.size() == 1) {
                                            if (lists.get(0).getPageCount() > 0) {
                                                PPTData pptData = lists.get(0);
                                                //这里打开ppt界面
                                                ReportUtils.reportBehavior(getActivity(), "打开", "主程序", "ppt助手", "", "0");
                                                Intent intent = new Intent(getActivity(), MyPPTViewActivity.class);
                                                intent.putExtra("path", pptData.getFilePath());
                                                getActivity().startActivity(intent);
                                            } else {
                                                //一个文件 但是没有内容
                                                ToastUtils.showToast(getActivity(), "该ppt无内容");
                                            }
                                        } else {
                                            ReportUtils.reportBehavior(getActivity(), "打开", "主程序", "ppt助手", "", "0");
                                            Intent intent = new Intent(getActivity(), ControlListActivity.class);
                                            getActivity().startActivity(intent);
                                        }
                                    } else if (3 == appInfo.getAppId()) {
                                        //拍照上传
                                        ReportUtils.reportBehavior(getActivity(), "打开", "主程序", appInfo.getAppName(), "", "0");

                                        //添加拍照和上传选择弹框 弹框选择
                                        final View decorRootView = getActivity().getWindow().getDecorView().getRootView();
                                        // The bottom dialog reports a choice: 1 takes a photo, 2
                                        // records video, 3 picks from the gallery.
                                        DialogUtils.showPhotoAndUploadDialog(getActivity(), new CustomBottomDialog.SizeCallback() {
                                            @Override
                                            public void onSizeChanged(int size) {
                                                switch (size) {
                                                    // The tip appears only when CAMERA is missing and no
                                                    // tip has been shown yet, but the request below is
                                                    // made either way.
                                                    case 1:
                                                        //调用相机并且上传
                                                        if (!PermissionUtils.hasPermission(getActivity(), "android.permission.CAMERA")) {
                                                            if (!AppConfig.permissionTipShown) {
                                                                PermissionTipHelper.showPermissionTip(getActivity(), decorRootView, "android.permission.CAMERA");
                                                            }
                                                        }
                                                        PermissionUtils.with(getActivity()).permission("android.permission.CAMERA").request(new PermissionCallback() {
                                                            @Override
                                                            public void onGranted(@NonNull List<String> permissions, boolean all) {
                                                                PermissionTipHelper.cancelPendingTip(decorRootView);
                                                                CameraCleanupHelper.cleanup();
                                                                // A partial grant stops here without a toast.
                                                                if (!all) {
                                                                    return;
                                                                }
                                                                //进入相机进行拍照上传
                                                                ReportUtils.reportBehavior(getActivity(), "打开", "拍照上传", "拍照图片", "", "0");
                                                                // 20010 is the request code given to
                                                                // CameraActivity.launchForResult.
                                                                CameraActivity.launchForResult(getActivity(), 20010);
                                                            }

                                                            @Override
                                                            public void onDenied(@NonNull List<String> permissions, boolean never) {
                                                                PermissionTipHelper.cancelPendingTip(decorRootView);
                                                                CameraCleanupHelper.cleanup();
                                                                // The settings dialog appears only when camera
                                                                // access is permanently denied.
                                                                if (permissions.contains("android.permission.CAMERA") && never) {
                                                                    ((BaseActivity) getActivity()).showOptionsDialog("师大易教需要使用相机，请到系统设置-师大易教-权限，打开相机权限", (ArrayList<String>) permissions);
                                                                }
                                                            }
                                                        });
                                                        break;
                                                    // Video needs CAMERA and then RECORD_AUDIO. If both
                                                    // are held, recording starts. If only the camera is
                                                    // held, audio is requested. If the camera is
                                                    // missing, it is requested first and then audio if
                                                    // that is still missing.
                                                    case 2:
                                                        if (PermissionUtils.hasPermission(getActivity(), "android.permission.CAMERA")) {
                                                            if (PermissionUtils.hasPermission(getActivity(), "android.permission.RECORD_AUDIO")) {
                                                                Intent intent = new Intent(getActivity(), VideoRecordActivity.class);
                                                                startActivity(intent);
                                                            } else {
                                                                if (!AppConfig.permissionTipShown) {
                                                                    PermissionTipHelper.showPermissionTip(getActivity(), decorRootView, "android.permission.RECORD_AUDIO");
                                                                }
                                                                PermissionUtils.with(getActivity()).permission("android.permission.RECORD_AUDIO").request(new PermissionCallback() {
                                                                    @Override
                                                                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                                                                        PermissionTipHelper.cancelPendingTip(decorRootView);
                                                                        CameraCleanupHelper.cleanup();
                                                                        if (!all) {
                                                                            return;
                                                                        }
                                                                        //录像上传
                                                                        Intent intent = new Intent(getActivity(), VideoRecordActivity.class);
                                                                        startActivity(intent);
                                                                    }

                                                                    @Override
                                                                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                                                                        PermissionTipHelper.cancelPendingTip(decorRootView);
                                                                        CameraCleanupHelper.cleanup();
                                                                        if (permissions.contains("android.permission.RECORD_AUDIO")) {
                                                                            ((BaseActivity) getActivity()).showOptionsDialog("师大易教需要使用录音机，请到系统设置-师大易教-权限，打开录音权限", (ArrayList<String>) permissions);
                                                                        }
                                                                    }
                                                                });
                                                            }
                                                        } else {
                                                            if (!AppConfig.permissionTipShown) {
                                                                PermissionTipHelper.showPermissionTip(getActivity(), decorRootView, "android.permission.CAMERA");
                                                            }
                                                            PermissionUtils.with(getActivity()).permission("android.permission.CAMERA").request(new PermissionCallback() {
                                                                @Override
                                                                public void onGranted(@NonNull List<String> permissions, boolean all) {
                                                                    PermissionTipHelper.cancelPendingTip(decorRootView);
                                                                    CameraCleanupHelper.cleanup();
                                                                    // This camera grant does not check all; it goes on
                                                                    // to check RECORD_AUDIO directly.
                                                                    if (PermissionUtils.hasPermission(getActivity(), "android.permission.RECORD_AUDIO")) {
                                                                        //录像上传
                                                                        Intent intent = new Intent(getActivity(), VideoRecordActivity.class);
                                                                        startActivity(intent);
                                                                    } else {
                                                                        if (!AppConfig.permissionTipShown) {
                                                                            PermissionTipHelper.showPermissionTip(getActivity(), decorRootView, "android.permission.RECORD_AUDIO");
                                                                        }
                                                                        PermissionUtils.with(getActivity()).permission("android.permission.RECORD_AUDIO").request(new PermissionCallback() {
                                                                            @Override
                                                                            public void onGranted(@NonNull List<String> permissions, boolean all) {
                                                                                PermissionTipHelper.cancelPendingTip(decorRootView);
                                                                                CameraCleanupHelper.cleanup();
                                                                                if (!all) {
                                                                                    return;
                                                                                }
                                                                                //录像上传
                                                                                Intent intent = new Intent(getActivity(), VideoRecordActivity.class);
                                                                                startActivity(intent);
                                                                                // Only this path, where both permissions were just
                                                                                // granted, reports the video-upload behaviour event.
                                                                                ReportUtils.reportBehavior(getActivity(), "打开", "拍照上传", "录像上传", "", "0");
                                                                            }

                                                                            @Override
                                                                            public void onDenied(@NonNull List<String> permissions, boolean never) {
                                                                                PermissionTipHelper.cancelPendingTip(decorRootView);
                                                                                CameraCleanupHelper.cleanup();
                                                                                if (permissions.contains("android.permission.RECORD_AUDIO")) {
                                                                                    ((BaseActivity) getActivity()).showOptionsDialog("师大易教需要使用录音机，请到系统设置-师大易教-权限，打开录音权限", (ArrayList<String>) permissions);
                                                                                }
                                                                            }
                                                                        });
                                                                    }
                                                                }

                                                                @Override
                                                                public void onDenied(@NonNull List<String> permissions, boolean never) {
                                                                    PermissionTipHelper.cancelPendingTip(decorRootView);
                                                                    CameraCleanupHelper.cleanup();
                                                                    if (permissions.contains("android.permission.CAMERA")) {
                                                                        ((BaseActivity) getActivity()).showOptionsDialog("师大易教需要使用相机，请到系统设置-师大易教-权限，打开相机权限", (ArrayList<String>) permissions);
                                                                    }
                                                                }
                                                            });
                                                        }
                                                        break;
                                                    // Asks for READ_MEDIA_IMAGES, showing the tip first
                                                    // if it is missing and not yet shown, and opens the
                                                    // picker only on a full grant.
                                                    case 3:
                                                        //从相册里面选取
                                                        if (!PermissionUtils.hasPermission(getActivity(), "android.permission.READ_MEDIA_IMAGES")) {
                                                            if (!AppConfig.permissionTipShown) {
                                                                PermissionTipHelper.showPermissionTip(getActivity(), decorRootView, "android.permission.READ_MEDIA_IMAGES");
                                                            }
                                                        }
                                                        PermissionUtils.with(getActivity())
                                                                .permission("android.permission.READ_MEDIA_IMAGES")
                                                                .request(new PermissionCallback() {
                                                                    @Override
                                                                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                                                                        PermissionTipHelper.cancelPendingTip(decorRootView);
                                                                        CameraCleanupHelper.cleanup();
                                                                        if (!all) {
                                                                            ToastUtils.showToast(getActivity(), "授权失败,无法使用");
                                                                            return;
                                                                        }

                                                                        // The image loader is set on each gallery pick and
                                                                        // loads paths into views through Glide.
                                                                        ISNav.getInstance().init(new ImageLoader() {
                                                                            @Override
                                                                            public void displayImage(Context context, String path, ImageView imageView) {
                                                                                Glide.with(context).load(path).into(imageView);
                                                                            }
                                                                        });
                                                                        ReportUtils.reportBehavior(getActivity(), "打开", "拍照上传", "相册图片", "", "0");

                                                                        // Picker settings: up to 4 images, a camera entry,
                                                                        // no crop, no GIFs. The cropSize values take effect
                                                                        // only if cropping is turned on.
                                                                        ISListConfig config = new ISListConfig.Builder()
                                                                                .needCamera(true)
                                                                                .btnText("确定")
                                                                                .titleBgColor(Color.parseColor("#ededed"))
                                                                                .backResId(R.drawable.ic_back_black)
                                                                                .title("图片")
                                                                                .titleColor(Color.parseColor("#242424"))
                                                                                .statusBarColor(Color.parseColor("#ededed"))
                                                                                .allImagesText("所有图片")
                                                                                .showGif(false)
                                                                                .cropSize(1, 1, 200, 200)
                                                                                .needCrop(false)
                                                                                .maxNum(4)
                                                                                .build();

                                                                        // 96 is the request code given to the picker.
                                                                        ISNav.getInstance().toListActivity(getActivity(), config, 96);

                                                                    }

                                                                    @Override
                                                                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                                                                        // Any denial here opens the settings dialog, without
                                                                        // the permanent-denial check used for the camera.
                                                                        PermissionTipHelper.cancelPendingTip(decorRootView);
                                                                        CameraCleanupHelper.cleanup();
                                                                        ((BaseActivity) getActivity()).showOptionsDialog("师大易教需要读取本地图片，请到系统设置-师大易教-权限，打开文件管理权限", (ArrayList<String>) permissions);
                                                                    }
                                                                });
                                                        break;
                                                }


                                            }
                                        }).show();

                                    }

                                } else {
                                    ToastUtils.showToast(getActivity(), "请连接设备");
                                }

                            } else {
                                // Other native ids also need a matched LAN or cloud link. Id 1 is
                                // refused with "已在投屏中" (already casting) while
                                // AppConfig.castDevice is set. Ids 7, 0, 1 and 2 each open their
                                // own screen and report the open. Any other appType-0 id does
                                // nothing after passing the checks.
                                if (!ConnectionState.isCloudConnected() && !ConnectionState.isLanConnected()) {
                                    ToastUtils.showToast(getActivity(), "服务未连接");
                                } else if ((DataCenterManager.getInstance().getLanConnectStatus() == ConnectStatus.MATCH && ConnectionState.isLanConnected()) || (DataCenterManager.getInstance().getCloudConnectStatus() == ConnectStatus.MATCH && ConnectionState.isCloudConnected())) {
                                    if (1 == appInfo.getAppId() && null != AppConfig.castDevice) {
                                        ToastUtils.showToast(getActivity(), "已在投屏中");
                                    } else if (7 == appInfo.getAppId()) {
                                        ReportUtils.reportBehavior(getActivity(), "打开", "主程序", appInfo.getAppName(), "", "0");
                                        CameraPushActivity.launch(getActivity());
                                    } else if (appInfo.getAppId() == 0) {
                                        ReportUtils.reportBehavior(getActivity(), "打开", "主程序", appInfo.getAppName(), "", "0");
                                        Intent intent = new Intent(getActivity(), MouseControlActivity.class);
                                        getActivity().startActivity(intent);
                                    } else if (1 == appInfo.getAppId()) {
                                        ReportUtils.reportBehavior(getActivity(), "打开", "主程序", appInfo.getAppName(), "", "0");
                                        Intent intent = new Intent(getActivity(), StudentPushActivity.class);
                                        getActivity().startActivity(intent);
                                    } else if (2 == appInfo.getAppId()) {
                                        ReportUtils.reportBehavior(getActivity(), "打开", "主程序", appInfo.getAppName(), "", "0");
                                        Intent intent = new Intent(getActivity(), RemoteControlActivity.class);
                                        getActivity().startActivity(intent);
                                    }
                                } else {
                                    // "请连接局域网设备" asks the user to connect a LAN device; it is
                                    // shown when a link is up but nothing is matched.
                                    ToastUtils.showToast(getActivity(), "请连接局域网设备");
                                }


                            }
                        } else if (appInfo.getAppId() == 6) {
                            ReportUtils.reportBehavior(getActivity(), "打开", "主程序", appInfo.getAppName(), "", "0");
                            openThirdPartyLogin();
                        } else if (appInfo.getAppId() == 5) {
                            ReportUtils.reportBehavior(getActivity(), "打开", "主程序", appInfo.getAppName(), "", "0");
                            if (!TextUtils.isEmpty(appInfo.getAppurl())) {
                                Intent intent = new Intent(getActivity(), WebActivity.class);
                                intent.putExtra("url", appInfo.getAppurl());
                                getActivity().startActivity(intent);
                            }
                        } else {
                            // Non-native tiles other than ids 5 and 6 show "功能暂未开放" (feature not
                            // yet available).
                            ToastUtils.showToast(getActivity(), "功能暂未开放");
                        }
                    }
                }
            }
        });
        // Before onCreateView, or whenever recyclerView is null, the adapter is built and then
        // discarded.
        if (recyclerView != null) {
            recyclerView.setAdapter(appGridAdapter);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudDeviceChangeDataEvent(CloudDeviceChangeDataEvent dataChangedEvent) {

        //刷新设备列表
        ArrayList<ConnectedDevice> deviceLists = DataCenterManager.getInstance().getCloudConnectPcList();
        if ((null != cloudPopup) && (cloudPopup.isShowing())) {
            //刷新
            cloudPopup.dataChanged(deviceLists);
        }

        if ((null != lanPopup) && (lanPopup.isShowing())) {
            //刷新
            lanPopup.dataChanged(new DataChangedEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudDeviceChangeDataEvent(CloudDeviceStatusChangeDataEvent dataChangedEvent) {
        //刷新设备列表
        ArrayList<ConnectedDevice> deviceLists = DataCenterManager.getInstance().getCloudConnectPcList();
        if ((null != cloudPopup) && (cloudPopup.isShowing())) {
            //刷新
            cloudPopup.dataChanged(deviceLists);
        }
    }

    /**
     * Result of the all-files-access request made by handleShareFilePermission, holding the dialog
     * and URI to save. On a full grant below API 33 the file is saved straight away. On 33 and
     * above, CAMERA and READ_MEDIA_IMAGES are also obtained before saving.
     */
    private class ReadMediaPermissionCallback implements PermissionCallback {
        private final View decorRootView;
        private final CustomMiddleWithBackGroundDialog dialog;
        private final Uri uri;

        public ReadMediaPermissionCallback(View decorRootView, CustomMiddleWithBackGroundDialog dialog, Uri uri) {
            this.decorRootView = decorRootView;
            this.dialog = dialog;
            this.uri = uri;
        }

        @Override
        public void onGranted(@NonNull List<String> permissions, boolean all) {
            // A partial grant stops with "授权失败,无法使用" (authorization failed, cannot use).
            if (!all) {
                ToastUtils.showToast(getActivity(), "授权失败,无法使用");
                return;
            }
            // The save runs in a fixed order: set the text and show the dialog on this thread,
            // then on a worker thread derive a local name from the URI and call downloadFile,
            // which returns a local file id or -1. On success the id is stored through
            // saveFileToDb. The toasts and the dismiss are posted back to the main thread.
            if (Build.VERSION.SDK_INT < 33) {
                dialog.setText("文件下载中,请稍后");
                dialog.show();
                BackgroundThreadUtil.runOnWorkerThread(new Runnable() {
                    @Override
                    public void run() {
                        String toFileName = StorageUtils.getLocalFileName(uri);
                        Mylog.log("下载文件  " + toFileName);
                        // -1 is the failure value; any other result is treated as the local file
                        // id.
                        long result = CloudSyncUtils.downloadFile(uri, toFileName);
                        long localFileId = result;
                        if (result != -1) {
                            Mylog.log("下载分享的文件：" + toFileName + " " + getActivity());
                            if (getActivity() == null) {
                                Mylog.log("下载分享的文件错误getActivity 空");
                            }
                            // The application context is used because the fragment's activity may
                            // already be gone when the worker finishes, as the check above logs.
                            Context context = StarEtApplication.getContext();
                            //下载成功 主动刷新界面数据
                            CloudSyncUtils.saveFileToDb(context, toFileName, localFileId);

                        } else {
                            BackgroundThreadUtil.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(getActivity(), "文件分享失败");
                                }
                            });
                        }

                        // Posted after success or failure alike. On failure the user sees "文件分享失败"
                        // (file share failed) and then "文件保存失败" (file save failed), after which
                        // the dialog closes.
                        BackgroundThreadUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (localFileId != -1) {
                                    ToastUtils.showToast(getActivity(), "文件保存成功");
                                } else {
                                    ToastUtils.showToast(getActivity(), "文件保存失败");
                                }
                                dialog.dismiss();


                            }
                        });
                    }
                });
            } else {
                //33及以上版本获取多媒体图片权限
                try {

                    // On API 33 and above, if CAMERA is already held, READ_MEDIA_IMAGES is
                    // requested next. Otherwise CAMERA is requested first and, on a full grant,
                    // onGranted re-enters. Example: no camera, so camera is requested; granted, so
                    // onGranted runs again and takes this branch; media is requested; granted, so
                    // the file is saved.
                    if (PermissionUtils.hasPermission(getActivity(), "android.permission.CAMERA")) {
                        PermissionUtils.with(getActivity()).permission("android.permission.READ_MEDIA_IMAGES")
                                .request(new PermissionCallback() {
                                    @Override
                                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                                        PermissionTipHelper.cancelPendingTip(decorRootView);
                                        CameraCleanupHelper.cleanup();
                                        if (!all) {
                                            ToastUtils.showToast(getActivity(), "授权失败,无法使用");
                                            return;
                                        }
                                        // The camera is checked again after the media grant; if it
                                        // is missing now, it is requested before saving.
                                        if (PermissionUtils.hasPermission(getActivity(), "android.permission.CAMERA")) {
                                            dialog.setText("文件下载中,请稍后");
                                            dialog.show();

                                            BackgroundThreadUtil.runOnWorkerThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    String toFileName = StorageUtils.getLocalFileName(uri);
                                                    Mylog.log("下载文件  " + toFileName);
                                                    long result = CloudSyncUtils.downloadFile(uri, toFileName);
                                                    long localFileId = result;
                                                    if (result != -1) {
                                                        Mylog.log("下载分享的文件：" + toFileName + " " + getActivity());
                                                        if (getActivity() == null) {
                                                            Mylog.log("下载分享的文件错误getActivity 空");
                                                        }
                                                        Context context = StarEtApplication.getContext();
                                                        //下载成功 主动刷新界面数据
                                                        CloudSyncUtils.saveFileToDb(context, toFileName, localFileId);

                                                    } else {
                                                        BackgroundThreadUtil.runOnMainThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                ToastUtils.showToast(getActivity(), "文件分享失败");
                                                            }
                                                        });
                                                    }

                                                    BackgroundThreadUtil.runOnMainThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (localFileId != -1) {
                                                                ToastUtils.showToast(getActivity(), "文件保存成功");
                                                            } else {
                                                                ToastUtils.showToast(getActivity(), "文件保存失败");
                                                            }
                                                            dialog.dismiss();


                                                        }
                                                    });
                                                }
                                            });
                                        } else {
                                            if (!AppConfig.permissionTipShown) {
                                                PermissionTipHelper.showPermissionTip(getActivity(), decorRootView, "android.permission.CAMERA");
                                            }
                                            PermissionUtils.with(getActivity()).permission("android.permission.CAMERA").request(new PermissionCallback() {
                                                @Override
                                                public void onGranted(@NonNull List<String> permissions, boolean all) {
                                                    PermissionTipHelper.cancelPendingTip(decorRootView);
                                                    CameraCleanupHelper.cleanup();
                                                    // A partial camera grant stops here without a toast.
                                                    if (!all) {
                                                        return;
                                                    }
                                                    dialog.setText("文件下载中,请稍后");

                                                    dialog.show();

                                                    BackgroundThreadUtil.runOnWorkerThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            String toFileName = StorageUtils.getLocalFileName(uri);
                                                            Mylog.log("下载文件  " + toFileName);
                                                            long result = CloudSyncUtils.downloadFile(uri, toFileName);
                                                            long localFileId = result;
                                                            if (result != -1) {
                                                                Mylog.log("下载分享的文件：" + toFileName + " " + getActivity());
                                                                if (getActivity() == null) {
                                                                    Mylog.log("下载分享的文件错误getActivity 空");
                                                                }
                                                                Context context = StarEtApplication.getContext();
                                                                //下载成功 主动刷新界面数据
                                                                CloudSyncUtils.saveFileToDb(context, toFileName, localFileId);

                                                            } else {
                                                                BackgroundThreadUtil.runOnMainThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        ToastUtils.showToast(getActivity(), "文件分享失败");
                                                                    }
                                                                });
                                                            }

                                                            BackgroundThreadUtil.runOnMainThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    if (localFileId != -1) {
                                                                        ToastUtils.showToast(getActivity(), "文件保存成功");
                                                                    } else {
                                                                        ToastUtils.showToast(getActivity(), "文件保存失败");
                                                                    }
                                                                    dialog.dismiss();


                                                                }
                                                            });
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onDenied(@NonNull List<String> permissions, boolean never) {
                                                    PermissionTipHelper.cancelPendingTip(decorRootView);
                                                    CameraCleanupHelper.cleanup();
                                                }

                                            });
                                        }

                                    }

                                    @Override
                                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                                        PermissionTipHelper.cancelPendingTip(decorRootView);
                                        CameraCleanupHelper.cleanup();

                                        // The settings dialog appears only when media access is
                                        // permanently denied.
                                        if (permissions.contains("android.permission.READ_MEDIA_IMAGES") && never) {
                                            ((BaseActivity) getActivity()).showOptionsDialog("师大易教需要读取本地图片，请到系统设置-师大易教-权限，打开文件管理权限", (ArrayList<String>) permissions);
                                        }
                                    }
                                });
                    } else {
                        if (!AppConfig.permissionTipShown) {
                            PermissionTipHelper.showPermissionTip(getActivity(), decorRootView, "android.permission.CAMERA");
                        }
                        PermissionUtils.with(getActivity()).permission("android.permission.CAMERA").request(new PermissionCallback() {
                            @Override
                            public void onGranted(@NonNull List<String> permissions, boolean all) {
                                PermissionTipHelper.cancelPendingTip(decorRootView);
                                CameraCleanupHelper.cleanup();
                                if (!all) {
                                    return;
                                }
                                // Re-enters with all set to true. The version check repeats, and
                                // CAMERA is now held, so the media branch runs instead of this one
                                // again.
                                ReadMediaPermissionCallback.this.onGranted(permissions, true);
                            }

                            @Override
                            public void onDenied(@NonNull List<String> permissions, boolean never) {
                                PermissionTipHelper.cancelPendingTip(decorRootView);
                                CameraCleanupHelper.cleanup();
                                if (permissions.contains("android.permission.CAMERA") && never) {
                                    ((BaseActivity) getActivity()).showOptionsDialog("师大易教需要使用相机，请到系统设置-师大易教-权限，打开相机权限", (ArrayList<String>) permissions);
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    // Exceptions from any of these requests are printed and dropped.
                    System.out.println(e);
                }
            }

        }

        @Override
        public void onDenied(@NonNull List<String> permissions, boolean never) {
            // Opens settings only if the denied list contains READ_MEDIA_IMAGES and the denial is
            // permanent; any other denial ends silently.
            if (permissions.contains("android.permission.READ_MEDIA_IMAGES") && never) {
                ((BaseActivity) getActivity()).showOptionsDialog("师大易教需要读取本地图片，请到系统设置-师大易教-权限，打开文件管理权限", (ArrayList<String>) permissions);
            }
        }
    }


    //管理所有文件权限的弹窗回调
    class ManageStorageOptionListener implements DialogUtils.OnPermissionListener {
        /**
         * Answer from the explanation dialog shown by handleShareFilePermission, holding the same
         * dialog and URI. A positive answer with all-files access held runs the same staged save
         * as ReadMediaPermissionCallback. Without that access, it opens the page through
         * requestPacketUsage and runs the staged save on return. A negative answer only cancels
         * the tip and runs the cleanup.
         */
        private final View decorRootView;
        private final CustomMiddleWithBackGroundDialog dialog;
        private final Uri uri;

        public ManageStorageOptionListener(View decorRootView, CustomMiddleWithBackGroundDialog dialog, Uri uri) {
            this.decorRootView = decorRootView;
            this.dialog = dialog;
            this.uri = uri;
        }

        @Override
        public void callback(boolean isPositive) {
            if (isPositive) {
                if (PermissionUtils.hasPermission(getActivity(), "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                    // Below API 33 no media permission is needed, so the save runs at once.
                    if (Build.VERSION.SDK_INT < 33) {
                        //33之前，不需要获取读取图片权限
                        dialog.setText("文件下载中,请稍后");
                        dialog.show();

                        BackgroundThreadUtil.runOnWorkerThread(new Runnable() {
                            @Override
                            public void run() {
                                String toFileName = StorageUtils.getLocalFileName(uri);
                                Mylog.log("下载文件  " + toFileName);
                                long result = CloudSyncUtils.downloadFile(uri, toFileName);
                                long localFileId = result;
                                if (result != -1) {
                                    Mylog.log("下载分享的文件：" + toFileName + " " + getActivity());
                                    if (getActivity() == null) {
                                        Mylog.log("下载分享的文件错误getActivity 空");
                                    }
                                    Context context = StarEtApplication.getContext();
                                    //下载成功 主动刷新界面数据
                                    CloudSyncUtils.saveFileToDb(context, toFileName, localFileId);

                                } else {
                                    BackgroundThreadUtil.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast(getActivity(), "文件分享失败");
                                        }
                                    });
                                }

                                BackgroundThreadUtil.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (localFileId != -1) {
                                            ToastUtils.showToast(getActivity(), "文件保存成功");
                                        } else {
                                            ToastUtils.showToast(getActivity(), "文件保存失败");
                                        }
                                        dialog.dismiss();


                                    }
                                });
                            }
                        });
                    } else {
                        //33及以上版本获取多媒体图片权限
                        try {

                            // API 33 and above: the same camera-then-media staging as
                            // ReadMediaPermissionCallback.onGranted.
                            if (PermissionUtils.hasPermission(getActivity(), "android.permission.CAMERA")) {
                                PermissionUtils.with(getActivity()).permission("android.permission.READ_MEDIA_IMAGES")
                                        .request(new PermissionCallback() {
                                            @Override
                                            public void onGranted(@NonNull List<String> permissions, boolean all) {
                                                PermissionTipHelper.cancelPendingTip(decorRootView);
                                                CameraCleanupHelper.cleanup();
                                                if (!all) {
                                                    ToastUtils.showToast(getActivity(), "授权失败,无法使用");
                                                    return;
                                                }
                                                if (PermissionUtils.hasPermission(getActivity(), "android.permission.CAMERA")) {
                                                    dialog.setText("文件下载中,请稍后");
                                                    dialog.show();

                                                    BackgroundThreadUtil.runOnWorkerThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            String toFileName = StorageUtils.getLocalFileName(uri);
                                                            Mylog.log("下载文件  " + toFileName);
                                                            long result = CloudSyncUtils.downloadFile(uri, toFileName);
                                                            long localFileId = result;
                                                            if (result != -1) {
                                                                Mylog.log("下载分享的文件：" + toFileName + " " + getActivity());
                                                                if (getActivity() == null) {
                                                                    Mylog.log("下载分享的文件错误getActivity 空");
                                                                }
                                                                Context context = StarEtApplication.getContext();
                                                                //下载成功 主动刷新界面数据
                                                                CloudSyncUtils.saveFileToDb(context, toFileName, localFileId);

                                                            } else {
                                                                BackgroundThreadUtil.runOnMainThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        ToastUtils.showToast(getActivity(), "文件分享失败");
                                                                    }
                                                                });
                                                            }

                                                            BackgroundThreadUtil.runOnMainThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    if (localFileId != -1) {
                                                                        ToastUtils.showToast(getActivity(), "文件保存成功");
                                                                    } else {
                                                                        ToastUtils.showToast(getActivity(), "文件保存失败");
                                                                    }
                                                                    dialog.dismiss();


                                                                }
                                                            });
                                                        }
                                                    });
                                                } else {
                                                    if (!AppConfig.permissionTipShown) {
                                                        PermissionTipHelper.showPermissionTip(getActivity(), decorRootView, "android.permission.CAMERA");
                                                    }
                                                    PermissionUtils.with(getActivity()).permission("android.permission.CAMERA").request(new PermissionCallback() {
                                                        @Override
                                                        public void onGranted(@NonNull List<String> permissions, boolean all) {
                                                            PermissionTipHelper.cancelPendingTip(decorRootView);
                                                            CameraCleanupHelper.cleanup();
                                                            if (!all) {
                                                                return;
                                                            }
                                                            dialog.setText("文件下载中,请稍后");

                                                            dialog.show();

                                                            BackgroundThreadUtil.runOnWorkerThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    String toFileName = StorageUtils.getLocalFileName(uri);
                                                                    Mylog.log("下载文件  " + toFileName);
                                                                    long result = CloudSyncUtils.downloadFile(uri, toFileName);
                                                                    long localFileId = result;
                                                                    if (result != -1) {
                                                                        Mylog.log("下载分享的文件：" + toFileName + " " + getActivity());
                                                                        if (getActivity() == null) {
                                                                            Mylog.log("下载分享的文件错误getActivity 空");
                                                                        }
                                                                        Context context = StarEtApplication.getContext();
                                                                        //下载成功 主动刷新界面数据
                                                                        CloudSyncUtils.saveFileToDb(context, toFileName, localFileId);

                                                                    } else {
                                                                        BackgroundThreadUtil.runOnMainThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                ToastUtils.showToast(getActivity(), "文件分享失败");
                                                                            }
                                                                        });
                                                                    }

                                                                    BackgroundThreadUtil.runOnMainThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            if (localFileId != -1) {
                                                                                ToastUtils.showToast(getActivity(), "文件保存成功");
                                                                            } else {
                                                                                ToastUtils.showToast(getActivity(), "文件保存失败");
                                                                            }
                                                                            dialog.dismiss();


                                                                        }
                                                                    });
                                                                }
                                                            });
                                                        }

                                                        @Override
                                                        public void onDenied(@NonNull List<String> permissions, boolean never) {
                                                            PermissionTipHelper.cancelPendingTip(decorRootView);
                                                            CameraCleanupHelper.cleanup();
                                                        }

                                                    });
                                                }

                                            }

                                            @Override
                                            public void onDenied(@NonNull List<String> permissions, boolean never) {
                                                PermissionTipHelper.cancelPendingTip(decorRootView);
                                                CameraCleanupHelper.cleanup();

                                                // A camera denial opens settings even when it is not
                                                // permanent; a media denial does so only when it is
                                                // permanent.
                                                if (permissions.contains("android.permission.CAMERA")) {
                                                    ((BaseActivity) getActivity()).showOptionsDialog("师大易教需要使用摄像机，请到系统设置-师大易教-权限，打开文件管理权限", (ArrayList<String>) permissions);
                                                }

                                                if (permissions.contains("android.permission.READ_MEDIA_IMAGES") && never) {
                                                    ((BaseActivity) getActivity()).showOptionsDialog("师大易教需要读取本地图片，请到系统设置-师大易教-权限，打开文件管理权限", (ArrayList<String>) permissions);
                                                }
                                            }
                                        });
                            } else {
                                if (!AppConfig.permissionTipShown) {
                                    PermissionTipHelper.showPermissionTip(getActivity(), decorRootView, "android.permission.CAMERA");
                                }
                                PermissionUtils.with(getActivity()).permission("android.permission.CAMERA").request(new PermissionCallback() {
                                    @Override
                                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                                        PermissionTipHelper.cancelPendingTip(decorRootView);
                                        CameraCleanupHelper.cleanup();
                                        if (!all) {
                                            return;
                                        }
                                        // Re-enters with a positive answer. All-files access is
                                        // still held, so the API 33 branch runs again, now with
                                        // CAMERA granted.
                                        ManageStorageOptionListener.this.callback(true);
                                    }

                                    @Override
                                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                                        PermissionTipHelper.cancelPendingTip(decorRootView);
                                        CameraCleanupHelper.cleanup();
                                        if (permissions.contains("android.permission.CAMERA") && never) {
                                            ((BaseActivity) getActivity()).showOptionsDialog("师大易教需要使用相机，请到系统设置-师大易教-权限，打开相机权限", (ArrayList<String>) permissions);
                                        }
                                    }
                                });
                            }

                        } catch (Exception e) {
                            System.out.println(e);
                        }
                    }

                } else {

                    // Used when all-files access is not held. Its callbacks run the same staged
                    // save on grant, or show a toast on denial.
                    PermissionUtils.requestPacketUsage(getActivity(), new PermissionUtils.OnPermissionPageCallback() {
                        @Override
                        public void onGranted() {
                            PermissionTipHelper.cancelPendingTip(decorRootView);
                            CameraCleanupHelper.cleanup();

                            // Below API 33 the save starts as soon as the page reports a grant.
                            if (Build.VERSION.SDK_INT < 33) {
                                //33之前，不需要获取读取图片权限
                                dialog.setText("文件下载中,请稍后");
                                dialog.show();

                                BackgroundThreadUtil.runOnWorkerThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String toFileName = StorageUtils.getLocalFileName(uri);
                                        Mylog.log("下载文件  " + toFileName);
                                        long result = CloudSyncUtils.downloadFile(uri, toFileName);
                                        long localFileId = result;
                                        if (result != -1) {
                                            Mylog.log("下载分享的文件：" + toFileName + " " + getActivity());
                                            if (getActivity() == null) {
                                                Mylog.log("下载分享的文件错误getActivity 空");
                                            }
                                            Context context = StarEtApplication.getContext();
                                            //下载成功 主动刷新界面数据
                                            CloudSyncUtils.saveFileToDb(context, toFileName, localFileId);
                                        } else {
                                            BackgroundThreadUtil.runOnMainThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtils.showToast(getActivity(), "文件分享失败");
                                                }
                                            });
                                        }

                                        BackgroundThreadUtil.runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (localFileId != -1) {
                                                    ToastUtils.showToast(getActivity(), "文件保存成功");
                                                } else {
                                                    ToastUtils.showToast(getActivity(), "文件保存失败");
                                                }
                                                dialog.dismiss();


                                            }
                                        });
                                    }
                                });
                            } else {
                                //33及以上版本获取多媒体图片权限
                                try {
                                    // API 33 and above after the page: CAMERA first if it is
                                    // missing, then READ_MEDIA_IMAGES, then the save.
                                    if (PermissionUtils.hasPermission(getActivity(), "android.permission.CAMERA")) {
                                        PermissionUtils.with(getActivity()).permission("android.permission.READ_MEDIA_IMAGES")
                                                .request(new PermissionCallback() {
                                                    @Override
                                                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                                                        PermissionTipHelper.cancelPendingTip(decorRootView);
                                                        CameraCleanupHelper.cleanup();
                                                        if (!all) {
                                                            ToastUtils.showToast(getActivity(), "授权失败,无法使用");
                                                            return;
                                                        }
                                                        if (PermissionUtils.hasPermission(getActivity(), "android.permission.CAMERA")) {
                                                            dialog.setText("文件下载中,请稍后");
                                                            dialog.show();

                                                            BackgroundThreadUtil.runOnWorkerThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    String toFileName = StorageUtils.getLocalFileName(uri);
                                                                    Mylog.log("下载文件  " + toFileName);
                                                                    long result = CloudSyncUtils.downloadFile(uri, toFileName);
                                                                    long localFileId = result;
                                                                    if (result != -1) {
                                                                        Mylog.log("下载分享的文件：" + toFileName + " " + getActivity());
                                                                        if (getActivity() == null) {
                                                                            Mylog.log("下载分享的文件错误getActivity 空");
                                                                        }
                                                                        Context context = StarEtApplication.getContext();
                                                                        //下载成功 主动刷新界面数据
                                                                        CloudSyncUtils.saveFileToDb(context, toFileName, localFileId);

                                                                    } else {
                                                                        BackgroundThreadUtil.runOnMainThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                ToastUtils.showToast(getActivity(), "文件分享失败");
                                                                            }
                                                                        });
                                                                    }

                                                                    BackgroundThreadUtil.runOnMainThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            if (localFileId != -1) {
                                                                                ToastUtils.showToast(getActivity(), "文件保存成功");
                                                                            } else {
                                                                                ToastUtils.showToast(getActivity(), "文件保存失败");
                                                                            }
                                                                            dialog.dismiss();


                                                                        }
                                                                    });
                                                                }
                                                            });
                                                        } else {
                                                            if (!AppConfig.permissionTipShown) {
                                                                PermissionTipHelper.showPermissionTip(getActivity(), decorRootView, "android.permission.CAMERA");
                                                            }
                                                            PermissionUtils.with(getActivity()).permission("android.permission.CAMERA").request(new PermissionCallback() {
                                                                @Override
                                                                public void onGranted(@NonNull List<String> permissions, boolean all) {
                                                                    PermissionTipHelper.cancelPendingTip(decorRootView);
                                                                    CameraCleanupHelper.cleanup();
                                                                    if (!all) {
                                                                        return;
                                                                    }
                                                                    dialog.setText("文件下载中,请稍后");

                                                                    dialog.show();

                                                                    BackgroundThreadUtil.runOnWorkerThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            String toFileName = StorageUtils.getLocalFileName(uri);
                                                                            Mylog.log("下载文件  " + toFileName);
                                                                            long result = CloudSyncUtils.downloadFile(uri, toFileName);
                                                                            long localFileId = result;
                                                                            if (result != -1) {
                                                                                Mylog.log("下载分享的文件：" + toFileName + " " + getActivity());
                                                                                if (getActivity() == null) {
                                                                                    Mylog.log("下载分享的文件错误getActivity 空");
                                                                                }
                                                                                Context context = StarEtApplication.getContext();
                                                                                //下载成功 主动刷新界面数据
                                                                                CloudSyncUtils.saveFileToDb(context, toFileName, localFileId);
                                                                            } else {
                                                                                BackgroundThreadUtil.runOnMainThread(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        ToastUtils.showToast(getActivity(), "文件分享失败");
                                                                                    }
                                                                                });
                                                                            }

                                                                            BackgroundThreadUtil.runOnMainThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    if (localFileId != -1) {
                                                                                        ToastUtils.showToast(getActivity(), "文件保存成功");
                                                                                    } else {
                                                                                        ToastUtils.showToast(getActivity(), "文件保存失败");
                                                                                    }
                                                                                    dialog.dismiss();


                                                                                }
                                                                            });
                                                                        }
                                                                    });
                                                                }

                                                                @Override
                                                                public void onDenied(@NonNull List<String> permissions, boolean never) {
                                                                    PermissionTipHelper.cancelPendingTip(decorRootView);
                                                                    CameraCleanupHelper.cleanup();
                                                                }

                                                            });
                                                        }

                                                    }

                                                    @Override
                                                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                                                        PermissionTipHelper.cancelPendingTip(decorRootView);
                                                        CameraCleanupHelper.cleanup();

                                                        // As above, a camera denial always opens settings,
                                                        // and a media denial does so only when permanent.
                                                        if (permissions.contains("android.permission.CAMERA")) {
                                                            ((BaseActivity) getActivity()).showOptionsDialog("师大易教需要使用摄像机，请到系统设置-师大易教-权限，打开文件管理权限", (ArrayList<String>) permissions);
                                                        }

                                                        if (permissions.contains("android.permission.READ_MEDIA_IMAGES") && never) {
                                                            ((BaseActivity) getActivity()).showOptionsDialog("师大易教需要读取本地图片，请到系统设置-师大易教-权限，打开文件管理权限", (ArrayList<String>) permissions);
                                                        }
                                                    }
                                                });
                                    } else {
                                        if (!AppConfig.permissionTipShown) {
                                            PermissionTipHelper.showPermissionTip(getActivity(), decorRootView, "android.permission.CAMERA");
                                        }
                                        PermissionUtils.with(getActivity()).permission("android.permission.CAMERA").request(new PermissionCallback() {
                                            @Override
                                            public void onGranted(@NonNull List<String> permissions, boolean all) {
                                                PermissionTipHelper.cancelPendingTip(decorRootView);
                                                CameraCleanupHelper.cleanup();
                                                if (!all) {
                                                    return;
                                                }
                                                // Re-enters callback(true), which checks all-files
                                                // access again. If it is still not held, the page
                                                // opens again through requestPacketUsage.
                                                ManageStorageOptionListener.this.callback(true);
                                            }

                                            @Override
                                            public void onDenied(@NonNull List<String> permissions, boolean never) {
                                                PermissionTipHelper.cancelPendingTip(decorRootView);
                                                CameraCleanupHelper.cleanup();
                                                if (permissions.contains("android.permission.CAMERA") && never) {
                                                    ((BaseActivity) getActivity()).showOptionsDialog("师大易教需要使用相机，请到系统设置-师大易教-权限，打开相机权限", (ArrayList<String>) permissions);
                                                }
                                            }
                                        });
                                    }

                                } catch (Exception e) {
                                    System.out.println(e);
                                }
                            }
                        }

                        @Override
                        public void onDenied() {
                            // Denial on the page ends with "授权失败,无法使用" (authorization failed,
                            // cannot use).
                            PermissionTipHelper.cancelPendingTip(decorRootView);
                            CameraCleanupHelper.cleanup();
                            ToastUtils.showToast(getActivity(), "授权失败,无法使用");
                        }
                    });
                }
            } else {
                // A negative answer only cancels the tip and runs the cleanup; nothing is saved.
                CameraCleanupHelper.cleanup();
                PermissionTipHelper.cancelPendingTip(decorRootView);
            }

        }

    }


    // The share-saving listeners of the older copy of this class: the same permission steps, with
    // the copy done here (progress bar, MD5, LocalFile record). handleShareFilePermission uses the
    // callbacks above, which save through CloudSyncUtils.downloadFile/saveFileToDb.

    class ReadMediaPermissionListener implements PermissionCallback {
        /**
         * Anchor view for the permission tip, cancelled in both callbacks. dialog is the progress
         * dialog whose UploadProgressBar shows the copy, and uri is the shared content to save.
         */
        final View view;

        final CustomMiddleWithBackGroundDialog dialog;

        final Uri uri;

        ReadMediaPermissionListener(View view, CustomMiddleWithBackGroundDialog dialog, Uri uri) {
            this.view = view;
            this.dialog = dialog;
            this.uri = uri;
        }

        @Override
        public void onDenied(@NonNull List<String> permissions, boolean never) {
            PermissionTipHelper.cancelPendingTip(view);
            CameraCleanupHelper.cleanup();
            if (never) {
                ((BaseActivity) getActivity()).showOptionsDialog("示例应用需要读取本地图片，请到系统设置-示例应用-权限，打开文件管理权限", (ArrayList<String>) permissions);
            }
        }

        @Override
        public void onGranted(@NonNull List<String> permissions, boolean all) {
            PermissionTipHelper.cancelPendingTip(this.view);
            CameraCleanupHelper.cleanup();
            if (!all) {
                // A partial grant stops with a toast saying only part of the permissions were
                // granted.
                ToastUtils.showToast(getActivity(), "获取部分权限成功，但部分权限未正常授予");
                return;
            }
            if (getActivity() != null && !getActivity().isFinishing()) {
                this.dialog.show();
            }
            Mylog.log("保存分享文件  " + this.uri + " ");
            UploadProgressBar bar = this.dialog.findViewById(R.id.upb);
            File file;
            if (this.uri != null) {
                if (this.uri.toString().startsWith("content://media")) {
                    file = FileHelper2.getFileFromUri(this.uri, getActivity());
                } else {
                    String path = FileHelper2.uriToCacheFile(getActivity(), this.uri);
                    if (path == null) {
                        ToastUtils.showToast(getActivity(), "保存失败");
                        Mylog.log(this.uri.toString());
                        return;
                    }
                    file = new File(path);
                }
                if (file == null) {
                    ToastUtils.showToast(getActivity(), "保存失败");
                    Mylog.log(this.uri.toString());
                    return;
                }
                // The copy runs on its own thread, with the dialog's progress bar passed in for
                // updates.
                new CopySharedFileThread(file, bar).start();
            }

        }

        /**
         * Copies the resolved file into the current account's local folder in 1024-byte chunks.
         * Progress and the final record are posted to the UI thread through the nested runnables.
         */
        class CopySharedFileThread extends Thread {
            final File file;
            final UploadProgressBar pro;

            CopySharedFileThread(File file, UploadProgressBar pro) {
                this.file = file;
                this.pro = pro;
            }

            @Override
            public void run() {
                String localPath = Account.getCurrent().getLocalFilePath();
                // The folder path and the name are joined by plain concatenation, so
                // getLocalFilePath must end with a separator. Example: "/data/files/" + "a.pdf".
                File target = new File(localPath + this.file.getName());
                // A missing or non-regular source file ends the thread without a toast.
                if (!this.file.exists()) {
                    return;
                } else if (!this.file.isFile()) {
                    return;
                }
                // The return value of mkdirs is not checked; a failure shows up as an exception
                // when the output stream is opened.
                if (!target.getParentFile().exists()) {
                    target.getParentFile().mkdirs();
                }
                // pick a free name when the target already exists
                if (target.exists()) {
                    // A name clash is resolved by uniqueFile in the same folder, using the
                    // source's base name and extension with a starting index of 1.
                    target = FileHelper2.uniqueFile(Account.getCurrent().getLocalFilePath(), FileHelper2.getFileNameWithoutExtension(this.file.getPath()), FileHelper2.getFileExtension(this.file.getPath()), 1);
                }
                long copied = 0L;
                // The progress maximum is set from the source length before the first chunk is
                // written.
                getActivity().runOnUiThread(new SetMaxProgressRunnable());
                try {
                    FileInputStream input = new FileInputStream(this.file);
                    FileOutputStream output = new FileOutputStream(target);
                    // The loop ends when read returns -1. Each 1024-byte chunk posts one progress
                    // update, so a 10 MB file posts about 10240 runnables to the UI thread.
                    byte[] buffer = new byte[1024];

                    int read;
                    while ((read = input.read(buffer)) > 0) {
                        output.write(buffer, 0, read);
                        copied += read;
                        getActivity().runOnUiThread(new UpdateProgressRunnable(copied));
                    }

                    input.close();
                    output.close();
                    // The behaviour report is made on this worker thread, after both streams are
                    // closed.
                    ReportUtils.reportBehavior(getActivity(), "接收", "主程序", target.getName(), "接收到第三方分享的文件", "0");
                    // Creating the record is posted to the UI thread, so the MD5 and the database
                    // save run there.
                    getActivity().runOnUiThread(new SaveSharedFileRunnable(target));
                } catch (Exception e) {
                    // Any exception from opening, reading or writing is shown through this
                    // runnable.
                    getActivity().runOnUiThread(new ShowShareFailureRunnable(e));
                    e.printStackTrace();
                }

            }

            class SetMaxProgressRunnable implements Runnable {
                @Override
                public void run() {
                    // Reads the source length on the UI thread when the runnable runs.
                    CopySharedFileThread.this.pro.setMaxProgress(CopySharedFileThread.this.file.length());
                }

            }

            class UpdateProgressRunnable implements Runnable {
                /**
                 * Byte count copied so far, captured per chunk so each post carries its own value.
                 */
                final long progress;

                UpdateProgressRunnable(long progress) {
                    this.progress = progress;
                }

                @Override
                public void run() {
                    CopySharedFileThread.this.pro.setProgress(this.progress);
                }
            }

            class SaveSharedFileRunnable implements Runnable {
                final File savedFile;

                SaveSharedFileRunnable(File savedFile) {
                    this.savedFile = savedFile;
                }

                @Override
                public void run() {
                    // Builds the LocalFile record for the copy: name, size, MD5, path, time,
                    // year-month, a type derived from the name, and the user id. It then saves the
                    // record, posts the type and change events with the same type, and closes the
                    // dialog.
                    LocalFile localFile = new LocalFile();
                    localFile.setFileName(this.savedFile.getName());
                    // The MD5 is computed over the whole copied file on the UI thread, so a large
                    // file delays this runnable.
                    String md5 = FileMd5Util.getFileMd5(this.savedFile.getPath());
                    localFile.setFileSize(this.savedFile.length());
                    localFile.setMd5(md5);
                    localFile.setFilePath(this.savedFile.getPath());
                    localFile.setTime(System.currentTimeMillis());
                    localFile.setYearAndMouth(com.torletia.app.utils.DateUtils.formatYearMonth(System.currentTimeMillis()));
                    localFile.setType(FileHelper2.getFileType(this.savedFile.getName()));
                    // Needs a signed-in account at this point; getCurrent() is dereferenced
                    // without a check.
                    localFile.setUserId(Account.getCurrent().getUserId());
                    Mylog.log("保存分享文件  " + this.savedFile.getPath());
                    localFile.save();
                    EventBus.getDefault().post(new LocalFileTypeEvent(FileHelper2.getFileType(this.savedFile.getName())));
                    EventBus.getDefault().post(new LocalFileChangeEvent(0, FileHelper2.getFileType(this.savedFile.getName()), localFile));
                    ReadMediaPermissionListener.this.dialog.dismiss();

                }
            }

            class ShowShareFailureRunnable implements Runnable {
                final Exception error;

                ShowShareFailureRunnable(Exception error) {
                    this.error = error;
                }

                @Override
                public void run() {
                    // The dialog is closed first, then the message is shown. Both branches below
                    // show the same "分享失败" (share failed) toast.
                    ReadMediaPermissionListener.this.dialog.dismiss();

                    if (this.error.getMessage().contains("open failed: EACCES (Permission denied)")) {
                        ToastUtils.showToast(getActivity(), "分享失败");
                    } else {
                        ToastUtils.showToast(getActivity(), "分享失败");
                    }
                }

            }

        }

    }


    /**
     * Bottom-dialog answer that asks for all-files access. Choice 1 requests
     * MANAGE_EXTERNAL_STORAGE through the Manifest constant; any other choice cancels the tip and
     * runs the cleanup. view, dialog and uri have the same roles as in
     * ReadMediaPermissionListener.
     */
    class ManageStorageSizeListener implements CustomBottomDialog.SizeCallback {
        final View view;

        final CustomMiddleWithBackGroundDialog dialog;

        final Uri uri;

        ManageStorageSizeListener(View view, CustomMiddleWithBackGroundDialog dialog, Uri uri) {
            this.view = view;
            this.dialog = dialog;
            this.uri = uri;
        }

        @Override
        public void onSizeChanged(int which) {
            if (which == 1) {
                try {
                    PermissionUtils.with(getActivity()).permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE).request(new ManageStoragePermissionListener());
                } catch (Exception e) {
                    // Exceptions raised while building or issuing the request are printed and
                    // dropped.
                    System.out.println(e);
                }
            } else {
                PermissionTipHelper.cancelPendingTip(view);
                CameraCleanupHelper.cleanup();
            }
        }

        /**
         * Result of the all-files request made in onSizeChanged. It reaches the outer listener's
         * view, dialog and URI through ManageStorageSizeListener.this.
         */
        class ManageStoragePermissionListener implements PermissionCallback {

            @Override
            public void onDenied(@NonNull List<String> permissions, boolean never) {
                PermissionTipHelper.cancelPendingTip(ManageStorageSizeListener.this.view);
                CameraCleanupHelper.cleanup();
                // Any permanent denial opens the settings dialog for file access.
                if (never) {
                    ((BaseActivity) getActivity()).showOptionsDialog("示例应用需要使用文件管理，请到系统设置-示例应用-权限，开启文件读写权限", (ArrayList<String>) permissions);
                }
            }

            @Override
            public void onGranted(@NonNull List<String> permissions, boolean all) {
                PermissionTipHelper.cancelPendingTip(ManageStorageSizeListener.this.view);
                CameraCleanupHelper.cleanup();
                if (!all) {
                    ToastUtils.showToast(getActivity(), "获取部分权限成功，但部分权限未正常授予");
                    return;
                }
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ManageStorageSizeListener.this.dialog.show();
                }
                Mylog.log("保存分享文件  " + ManageStorageSizeListener.this.uri + " ");
                UploadProgressBar bar = ManageStorageSizeListener.this.dialog.findViewById(R.id.upb);
                File file;
                if (ManageStorageSizeListener.this.uri != null) {
                    if (ManageStorageSizeListener.this.uri.toString().startsWith("content://media")) {
                        file = FileHelper2.getFileFromUri(ManageStorageSizeListener.this.uri, getActivity());
                    } else {
                        String path = FileHelper2.uriToCacheFile(getActivity(), ManageStorageSizeListener.this.uri);
                        if (path == null) {
                            ToastUtils.showToast(getActivity(), "保存失败");
                            Mylog.log(ManageStorageSizeListener.this.uri.toString());
                            return;
                        }
                        file = new File(path);
                    }
                    if (file == null) {
                        ToastUtils.showToast(getActivity(), "保存失败");
                        Mylog.log(ManageStorageSizeListener.this.uri.toString());
                        return;
                    }
                    // The copy thread updates the outer dialog's progress bar.
                    new CopySharedFileThread(file, bar).start();
                }

            }

            /**
             * Same 1024-byte copy into the account's local folder as the other
             * CopySharedFileThread; it closes ManageStorageSizeListener's dialog when done or on
             * failure.
             */
            class CopySharedFileThread extends Thread {
                final File file;
                final UploadProgressBar pro;

                CopySharedFileThread(File file, UploadProgressBar pro) {
                    this.file = file;
                    this.pro = pro;
                }

                @Override
                public void run() {
                    String localPath = Account.getCurrent().getLocalFilePath();
                    // The folder path must end with a separator, because the name is appended by
                    // plain concatenation.
                    File target = new File(localPath + this.file.getName());
                    if (!this.file.exists()) {
                        return;
                    } else if (!this.file.isFile()) {
                        return;
                    }
                    if (!target.getParentFile().exists()) {
                        target.getParentFile().mkdirs();
                    }
                    // pick a free name when the target already exists
                    if (target.exists()) {
                        // A name clash is resolved by uniqueFile with a starting index of 1.
                        target = FileHelper2.uniqueFile(Account.getCurrent().getLocalFilePath(), FileHelper2.getFileNameWithoutExtension(this.file.getPath()), FileHelper2.getFileExtension(this.file.getPath()), 1);
                    }
                    long copied = 0L;
                    getActivity().runOnUiThread(new SetMaxProgressRunnable());
                    try {
                        FileInputStream input = new FileInputStream(this.file);
                        FileOutputStream output = new FileOutputStream(target);
                        byte[] buffer = new byte[1024];

                        int read;
                        // One progress post per 1024-byte chunk read.
                        while ((read = input.read(buffer)) > 0) {
                            output.write(buffer, 0, read);
                            copied += read;
                            getActivity().runOnUiThread(new UpdateProgressRunnable(copied));
                        }

                        input.close();
                        output.close();
                        ReportUtils.reportBehavior(getActivity(), "接收", "主程序", target.getName(), "接收到第三方分享的文件", "0");
                        // The record is created on the UI thread once both streams are closed.
                        getActivity().runOnUiThread(new SaveSharedFileRunnable(target));
                    } catch (Exception e) {
                        // Any I/O exception is reported through the failure runnable on the UI
                        // thread.
                        getActivity().runOnUiThread(new ShowShareFailureRunnable(e));
                        e.printStackTrace();
                    }

                }

                class SetMaxProgressRunnable implements Runnable {
                    @Override
                    public void run() {
                        // The progress maximum is the source file's length.
                        CopySharedFileThread.this.pro.setMaxProgress(CopySharedFileThread.this.file.length());
                    }

                }

                class UpdateProgressRunnable implements Runnable {
                    final long progress;

                    UpdateProgressRunnable(long progress) {
                        this.progress = progress;
                    }

                    @Override
                    public void run() {
                        // Moves the bar to the byte count captured when the chunk was posted.
                        CopySharedFileThread.this.pro.setProgress(this.progress);
                    }
                }

                class SaveSharedFileRunnable implements Runnable {
                    final File savedFile;

                    SaveSharedFileRunnable(File savedFile) {
                        this.savedFile = savedFile;
                    }

                    @Override
                    public void run() {
                        // Same LocalFile record and events as the other SaveSharedFileRunnable,
                        // with the MD5 computed on the UI thread.
                        LocalFile localFile = new LocalFile();
                        localFile.setFileName(this.savedFile.getName());
                        String md5 = FileMd5Util.getFileMd5(this.savedFile.getPath());
                        localFile.setFileSize(this.savedFile.length());
                        localFile.setMd5(md5);
                        localFile.setFilePath(this.savedFile.getPath());
                        localFile.setTime(System.currentTimeMillis());
                        localFile.setYearAndMouth(com.torletia.app.utils.DateUtils.formatYearMonth(System.currentTimeMillis()));
                        localFile.setType(FileHelper2.getFileType(this.savedFile.getName()));
                        localFile.setUserId(Account.getCurrent().getUserId());
                        Mylog.log("保存分享文件  " + this.savedFile.getPath());
                        localFile.save();
                        EventBus.getDefault().post(new LocalFileTypeEvent(FileHelper2.getFileType(this.savedFile.getName())));
                        EventBus.getDefault().post(new LocalFileChangeEvent(0, FileHelper2.getFileType(this.savedFile.getName()), localFile));
                        // Closes the outer listener's dialog once the record is saved and the
                        // events are posted.
                        ManageStorageSizeListener.this.dialog.dismiss();
                    }
                }

                class ShowShareFailureRunnable implements Runnable {
                    final Exception error;

                    ShowShareFailureRunnable(Exception error) {
                        this.error = error;
                    }

                    @Override
                    public void run() {
                        // The dialog is closed before the "分享失败" (share failed) toast, which is
                        // the same in both branches.
                        ManageStorageSizeListener.this.dialog.dismiss();

                        if (this.error.getMessage().contains("open failed: EACCES (Permission denied)")) {
                            ToastUtils.showToast(getActivity(), "分享失败");
                        } else {
                            ToastUtils.showToast(getActivity(), "分享失败");
                        }
                    }

                }

            }

        }

    }

}
