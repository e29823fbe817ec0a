/*
 * Shows the hosting MainActivity's app list in a four-column grid and decides what each tapped app
 * opens. onAttach reads the list from the host, and onCreateView builds the grid and calls
 * refresh, which binds a new adapter whose click listener does all the routing. Apps of type 0
 * need a live SignalaManager.connectpc connection: without it the host is asked to show its device
 * list, and with it the app id picks a PPT viewer, a control list, a recorder guard, a
 * camera-gated image picker or the app's own intent. For other types, id 6 goes through openApp,
 * which turns the stored login into a third-party login link, and id 5 opens its URL in
 * WebActivity.
 */
package com.torletia.app.ui.newui.Fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.torletia.app.Constant;
import com.torletia.app.R;
import com.torletia.app.adapter.InstalledAppAdapter;
import com.torletia.app.model.Account;
import com.torletia.app.model.App;
import com.torletia.app.model.OpenData;
import com.torletia.app.model.ResponseData;
import com.torletia.app.model.ShowDeviceListEvent;
import com.torletia.app.service.AccountService;
import com.torletia.app.signala.SignalaManager;
import com.torletia.app.ui.ControlListActivity;
import com.torletia.app.ui.MainActivity;
import com.torletia.app.ui.MyPPTViewActivity;
import com.torletia.app.ui.SignInActivity;
import com.torletia.app.ui.WebActivity;
import com.torletia.app.ui.imgsel.ISNav;
import com.torletia.app.ui.imgsel.common.ImageLoader;
import com.torletia.app.ui.imgsel.config.ISListConfig;
import com.torletia.app.utils.DeviceUtils;
import com.torletia.app.utils.ToastUtils;
import com.torletia.commonlib.log.Mylog;
import com.pelvalix.UtilsConstant;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProjectionScreenFragment<T extends App> extends Fragment {
    /**
     * Filled in onAttach before any view exists, and refresh hands it to the adapter as is.
     */
    List<App> allApps;
    /**
     * Set only in onCreateView, so refresh called before the view is created would hit a null
     * reference.
     */
    RecyclerView installed_rv;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity; any other host makes this cast throw
        // ClassCastException.
        MainActivity myMainActivity = (MainActivity) context;
        allApps = myMainActivity.getAllApps();
        if (allApps.size() == 0) {
            allApps = myMainActivity.getAllApps();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_projectionscreen, container, false);
        installed_rv = view.findViewById(R.id.installed_rv);
        GridLayoutManager glm = new GridLayoutManager(getActivity(), 4);
        installed_rv.setLayoutManager(glm);
        // Runs after the layout manager is set, so the first adapter is bound to a grid that is
        // already configured.
        refresh();

        return view;
    }

    /**
     * Each call builds and sets a new adapter instead of updating the old one, so the whole grid
     * is rebound from allApps and the click routing is attached again.
     */
    public void refresh() {
        Mylog.log("allApps: " + allApps.size());
        InstalledAppAdapter installedAppAdapter = new InstalledAppAdapter(getActivity(), allApps);
        installedAppAdapter.setListener(new InstalledAppAdapter.AppAdapterListener() {
            @Override
            public void onClickedApp(App app) {
                // Type 0 apps only open while the Signala link is up; every other type skips that
                // check.
                if (app.getAppType() == 0) {
                    // A null or disconnected link hands the app's request code to MainActivity
                    // inside a ShowDeviceListEvent, and the tapped app is not opened.
                    if (SignalaManager.connectpc == null || !SignalaManager.connectpc.isConnected()) {
                        Mylog.log("Signala未连接需要先跳转设备页面连接");
                        ((MainActivity) getActivity()).receiveDeviceEvent(new ShowDeviceListEvent(true, app.getRequestCode()));
                    } else {
                        if (4 == app.getAppId()) {
                            // The viewer opens only when exactly one control item exists: size 1
                            // with pageCount 3 opens MyPPTViewActivity on its file target, size 1
                            // with pageCount 0 only shows a toast, and size 2 or a null list opens
                            // ControlListActivity.
                            if (SignalaManager.ControlDatas != null && SignalaManager.ControlDatas.size() == 1) {
                                if (SignalaManager.ControlDatas.get(0).getPageCount() > 0) {
                                    Intent i = new Intent(getActivity(), MyPPTViewActivity.class);
                                    i.putExtra("path", SignalaManager.ControlDatas.get(0).getFileTarget());
                                    getActivity().startActivity(i);
                                }else{
                                    ToastUtils.showToast(getActivity(), "该ppt无内容");
                                }
                            } else {
                                Intent i = new Intent(getActivity(), ControlListActivity.class);
                                getActivity().startActivity(i);
                            }
                        } else {
                            Mylog.log("Signala已连接打开对于页面页面");
                            // The checks run in order: id 2 is blocked while either recorder is
                            // non-null, but id 1 is blocked only by Constant.mRecorder. So id 1
                            // with just UtilsConstant.mScreenRecorder set falls through to the
                            // final branch and starts its own intent.
                            if (2 == app.getAppId() && (UtilsConstant.mScreenRecorder != null || Constant.mRecorder != null)) {
                                ToastUtils.showToast(getActivity(), "请先关闭投屏");
                            } else if (1 == app.getAppId() && Constant.mRecorder != null) {
                                ToastUtils.showToast(getActivity(), "已在投屏中");
                            } else if (3 == app.getAppId()) {
                                // Without camera permission this tap only requests it with code
                                // 59; the picker is not opened in this branch.
                                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 59);
                                } else {
                                    /* 自定义图片加载器*/
                                    ISNav.getInstance().init(new ImageLoader() {
                                        // Installed on the shared ISNav instance on every tap, so
                                        // the picker loads each image path into its view with
                                        // Glide.
                                        @Override
                                        public void displayImage(Context context, String path, ImageView imageView) {
                                            Glide.with(context).load(path).into(imageView);
                                        }
                                    });
                                    // Multi-select up to four images with a camera entry; the crop
                                    // size is set but has no use while needCrop is false.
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
                                            .maxNum(4)
                                            .build();

                                    // The picker's result comes back under request code 996, which
                                    // a result handler has to match.
                                    ISNav.getInstance().toListActivity(getActivity(), config, 996);
                                }
                            } else {
                                // An app without an activity intent makes the tap do nothing.
                                Intent activityIntent = app.getActivityIntent();
                                if (activityIntent != null) {
                                    getActivity().startActivity(activityIntent);
                                }
                            }
                        }
                    }
                } else {
                    // Only ids 6 and 5 do anything for non-type-0 apps; every other id just shows
                    // a toast.
                    if (app.getAppId() == 6) {
                        openApp();
                    } else {
                        if (app.getAppId() == 5) {
                            // An empty or null URL makes the tap do nothing.
                            if (!TextUtils.isEmpty(app.getAppurl())) {
                                Intent i = new Intent(getActivity(), WebActivity.class);
                                i.putExtra("url", app.getAppurl());
                                getActivity().startActivity(i);
                            }
                        } else {
                            ToastUtils.showToast(getActivity(), "功能暂未开放");
                        }
                    }
                }
            }
        });
        installed_rv.setAdapter(installedAppAdapter);
    }


    /**
     * Does nothing without a current account. Empty login data sends the user to SignInActivity
     * and finishes the host, and so does a parsed response whose code is not "0". A successful
     * login fetches open data asynchronously, and any exception while parsing the login JSON is
     * swallowed, so the tap then has no effect.
     */
    public void openApp() {
        Account account = Account.getCurrent();
        if (account != null) {
            String data = account.getLoginData();
            if (!TextUtils.isEmpty(data)) {
                try {
                    Gson gson = new Gson();
                    ResponseData responseData = gson.fromJson(data, ResponseData.class);
                    //登录成功
                    if (responseData != null && TextUtils.equals(responseData.getCode(), "0")) {
                        // School role and user number are turned into strings by appending ""
                        // before they are passed with the access token.
                        Observable<String> stringObservable = AccountService.getOpenDataHuaLing(responseData.getUser().getUserName(), responseData.getUser().getSchoolRole() + "", responseData.getUser().getUserNo() + "", account.getAccessToken());
                        // The request is subscribed on a new thread, and the last observeOn
                        // delivers onNext and onError on the main thread, where starting
                        // activities is allowed.
                        stringObservable.subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Failure is only logged, and the user sees no change.
                                Mylog.log("获取登录鉴权失败" + e.getMessage());
                            }

                            @Override
                            public void onNext(String data) {
                                if (!TextUtils.isEmpty(data)) {
                                    try {
                                        // Reuses the outer Gson instance. A null getData() or any
                                        // parse failure lands in the catch below and is only
                                        // logged.
                                        OpenData openData = gson.fromJson(data, OpenData.class);
                                        if (openData != null) {
                                            // With the package installed, a custom-scheme link
                                            // carrying param and sign is opened; otherwise the
                                            // same two values go into a web page URL opened
                                            // through ACTION_VIEW.
                                            if (DeviceUtils.isPackageInstalled(getActivity().getPackageManager(), "com.uzmap.pkg.uzapp.UZApplication")) {
                                                String url = "zhzjthirdlogin://?param=" + openData.getData().getParam() + "&sign=" + openData.getData().getSign();
                                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                                getActivity().startActivity(i);
                                            } else {
                                                String url = "https://user.icve.com.cn/sites/zhzj/mobile/thirdlogin/third.html?param=" + openData.getData().getParam() + "&sign=" + openData.getData().getSign();
                                                Uri uri = Uri.parse(url);
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                startActivity(intent);
                                            }
                                        }
                                    } catch (Exception e) {
                                        Mylog.log("获取登录鉴权数据异常" + e.getMessage());
                                    }
                                }
                            }
                        });
                    } else {
                        // A failed login check ends in sign-in and closes the host, so the user
                        // cannot go back to it.
                        Intent i = new Intent(getActivity(), SignInActivity.class);
                        getActivity().startActivity(i);
                        getActivity().finish();
                    }
                } catch (Exception e) {
                }
            } else {
                Intent i = new Intent(getActivity(), SignInActivity.class);
                getActivity().startActivity(i);
                getActivity().finish();
            }
        }
    }
}
