/*
 * Routes taps on the tool grid and the results of QR scans. dealAppOpenResult finds the tapped App
 * and opens an image picker, a PPT viewer or control list, or the app's own intent. The
 * dealScanResult overloads read the scanned text from the result Intent's "result_string" extra.
 * The Bluetooth overload decodes a Base64 JSON payload, checks the user and the network, drops any
 * current PC link and starts a new one through SignalaManager. Connection state lives in
 * SignalaManager's static connectpc and ControlDatas, which these methods read and reset.
 * CreatConnection opens a socket control session from a parsed map and is reached through
 * CreateConnectionListener.
 */
package com.torletia.app.utils;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.torletia.app.R;
import com.torletia.app.model.Account;
import com.torletia.app.model.App;
import com.torletia.app.model.ConnectedPc;
import com.torletia.app.signala.SignalaManager;
import com.torletia.app.ui.ControlListActivity;
import com.torletia.app.ui.MyPPTViewActivity;
import com.torletia.app.ui.WebActivity;
import com.torletia.app.ui.imgsel.ISNav;
import com.torletia.app.ui.imgsel.common.ImageLoader;
import com.torletia.app.ui.imgsel.config.ISListConfig;
import com.torletia.commonlib.log.Mylog;
import com.torletia.commonlib.util.net.NetworkUtils;
import com.pelvalix.application.Toast_Util;
import com.pelleren.communication.protocal.SocketNio_Control;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity 的 工具类，主要是 扫码结果，图片选择器 等主要代码段
 */
public class ActivityUtil {

    /**
     * Opens whatever the tapped tool item stands for. itemPos is an index into apps: the loop
     * handles only that index and breaks, so an index outside 0..size-1 does nothing. Branches go
     * by getAppId(), not by position: 3 is the image picker, 4 is the PPT control path, and any
     * other id starts the app's own intent.
     */
    public static  void dealAppOpenResult(Activity activity,int itemPos,List<App> apps)
    {

        for (int i = 0; i < apps.size(); i++) {
            App app = apps.get(i);
            if(i==itemPos)
            {
                if(3==app.getAppId())
                {
                    // Without camera permission the picker is not opened. The permission is
                    // requested with request code 59, which the activity's
                    // onRequestPermissionsResult receives, and the method returns, so opening the
                    // picker takes another call once permission is granted.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED){
                        activity.requestPermissions(new String[]{Manifest.permission.CAMERA},59);
                        return;
                    }
                    // The picker's image loader is set before each launch so that thumbnails load
                    // through Glide; init has to run before toListActivity.
                    ISNav.getInstance().init(new ImageLoader() {
                        @Override
                        public void displayImage(Context context, String path, ImageView imageView) {
                            Glide.with(context).load(path).into(imageView);
                        }
                    });

                    // Multi-select, no cropping, camera entry shown, at most 4 images.
                    final ISListConfig config = new ISListConfig.Builder()
                            .multiSelect(true) // 是否多选
                            .btnText("确定") // 确定按钮文字
                            .statusBarColor(Color.parseColor("#ededed")) // 状态栏颜色
                            .backResId(R.drawable.ic_back_black)
                            .title("图片") // 标题
                            .titleColor(Color.parseColor("#242424")) // 标题文字颜色
                            .titleBgColor(Color.parseColor("#ededed")) // TitleBar 背景色
                            .allImagesText("所有图片") // ALl Images 的显示文字
                            .needCrop(false) // 是否需要截图
                            .cropSize(1, 1, 200, 200) // 截图比例与尺寸
                            .needCamera(true) // 是否需要拍照
                            .maxNum(4)
                            .build();
                    ISNav.getInstance().toListActivity(activity , config, 996);
                }
                else if(4==app.getAppId())
                {
                    // With exactly one entry in SignalaManager.ControlDatas the PPT opens
                    // directly; with a null list, no entries or several, ControlListActivity lets
                    // the user choose. Example: one entry with 12 pages opens MyPPTViewActivity
                    // with its file target as the "path" extra, while one entry with 0 pages only
                    // shows a toast.
                    if(SignalaManager.ControlDatas!=null && SignalaManager.ControlDatas.size()==1)
                    {
                        if(SignalaManager.ControlDatas.get(0).getPageCount()>0)
                        {
                            Intent intent =new Intent(activity, MyPPTViewActivity.class);
                            intent.putExtra("path",SignalaManager.ControlDatas.get(0).getFileTarget());
                            activity.startActivity(intent);
                        }
                        else
                        {
                            ToastUtils.showToast(activity,"该ppt无内容");
                        }
                    }
                    else
                    {
                        Intent intent =new Intent(activity, ControlListActivity.class);
                        activity.startActivity(intent);
                    }

                }
                else {
                    // Other tools carry their own Intent; a null intent means nothing is started
                    // and no message is shown.
                    Intent intent = app.getActivityIntent();
                    if (intent != null) {
                        activity.startActivity(intent);
                    }
                }

                break;
            }

        }

    }

    /**
     * Receives the accepted scan text, a String, from the WebActivity overload of dealScanResult.
     */
    public interface ScanResultCallback {
        void onCallback(Object data);
    }



    /**
     * 二维码
     * @param activity
     * @param resultCode
     * @param data
     * @param ip_local
     */
    public static void dealScanResult(Activity activity, int resultCode, Intent data, String ip_local,ScanResultCallback callback) {

        // Acts only on RESULT_OK with a non-empty "result_string" extra; a cancelled or empty scan
        // does nothing and shows no toast.
        if (resultCode == Activity.RESULT_OK && data != null&& !TextUtils.isEmpty(data.getStringExtra("result_string"))
                && !TextUtils.isEmpty(data.getStringExtra("result_string"))) {
            String result = data.getStringExtra("result_string");

            if (activity instanceof WebActivity) {
                if (result.startsWith("http")||result.startsWith("www.")) {
                    callback.onCallback(result);
                } else {
                    Toast_Util.showToast(activity,"错误二维码，请检查");
                }

            }
        }
    }

    /**
     * 处理结果
     *
     * @param resultCode
     * @param data
     */
    public static void dealScanResult(Activity activity, int resultCode, Intent data, final BluetoothAdapter mBluetoothAdapter,
                                      final String ip_local, final ArrayList<ConnectedPc> list) {
        // Same gate as the other overload. A PC code must contain "html?s="; the text after "s="
        // is Base64-decoded and must then contain both "hostName" and "IPv4", or the error toast
        // is shown.
        if (resultCode == Activity.RESULT_OK && data != null&& !TextUtils.isEmpty(data.getStringExtra("result_string"))&& !TextUtils.isEmpty(data.getStringExtra("result_string"))) {
            String result = data.getStringExtra("result_string");
            Mylog.log("手机ip:"+ ip_local+" 二维码信息："+result);
            if (result.contains("html?s=")) {

                // Example: for "a.html?s=XYZ", indexOf("s=") is 7, so sub is "XYZ", and that is
                // what Base64Utils.decode receives.
                int index = result.indexOf("s=");
                if (index > 0) {
                    String sub = result.substring(index + 2);
                    result = Base64Utils.decode(sub);
                    if (!TextUtils.isEmpty(result) && result.contains("hostName") && result.contains("IPv4")) {
                        try {

                            // Gson fills the untyped HashMap with JSON numbers as Double and JSON
                            // strings as String, which is why the port handling below checks for
                            // both types. A null map gets the same error toast.
                            HashMap<String, Object> hashmap = new Gson().fromJson(result, HashMap.class);
                            if (hashmap == null) {
                                ToastUtils.showToast(activity,"错误二维码，请检查");
                                return;
                            }
                            // When a PC link is already up, the user must confirm before it is
                            // dropped. The positive handler runs after this method has returned,
                            // so the enclosing try/catch does not cover it. The map is copied to a
                            // final local so the anonymous listener can capture it.
                            if(SignalaManager.connectpc!=null&&SignalaManager.connectpc.isConnected())
                            {
                                final HashMap<String,Object> finalHashmap=hashmap;
                                AlertDialog dialog=new AlertDialog.Builder(activity)
                                        .setTitle("操作提示").setMessage("当前已连接，是否断开")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The old connection gets update2() while it is
                                                // still connected and is marked as closed by the
                                                // user. Only after that is the scanned uid compared
                                                // with the logged-in account; a non-empty uid that
                                                // differs stops here with a toast.
                                                if (SignalaManager.connectpc != null) {
                                                    if (SignalaManager.connectpc.isConnected()) {
                                                        SignalaManager.connectpc.update2();

                                                    }
                                                    SignalaManager.connectpc.setDisconnectByself(true);
                                                }
                                                if(finalHashmap.containsKey("uid")&&!TextUtils.isEmpty((String) finalHashmap.get("uid"))&&!((String) finalHashmap.get("uid")).equals(Account.getCurrent().getUserId()))
                                                {
                                                    ToastUtils.showToast(activity,"与PC端登录用户不一致");
                                                    return;
                                                }
                                                // After SignalaManager.disconnect(), every entry in
                                                // the caller's list is marked not connected, so the
                                                // list shows no live PC while the new link is set
                                                // up.
                                                SignalaManager.disconnect();
                                                for(int i=0;i<list.size();i++)
                                                {
                                                    if(list.get(i).isConnected())
                                                    {
                                                        list.get(i).setConnected(false);
                                                    }
                                                }
                                                // If an attempt is still connecting, no second one
                                                // is started over it.
                                                if(SignalaManager.connectpc!=null&&SignalaManager.connectpc.isConnecting())
                                                {
                                                    return;
                                                }


                                                ConnectedPc cp = new ConnectedPc();
                                                if (finalHashmap.containsKey("IPv4")) {
                                                    String ip_server = (String) finalHashmap.get("IPv4");

                                                    // NetworkUtils.isLocalNet must accept the PC address
                                                    // against the phone's ip_local; otherwise the user
                                                    // is asked to check that both are on the same wifi.
                                                    if(NetworkUtils.isLocalNet(ip_server, ip_local))
                                                    {
                                                        cp.setIp((String) finalHashmap.get("IPv4"));

                                                        // SPort is read as a Double when Gson parsed a JSON
                                                        // number and as a String otherwise. For example,
                                                        // 8080 in the JSON arrives as 8080.0 and gives
                                                        // setPort(8080), while "8080" goes through
                                                        // Integer.parseInt. With no SPort key the port is
                                                        // 16535.
                                                        if (finalHashmap.containsKey("SPort")) {
                                                            Object sPort = finalHashmap.get("SPort");
                                                            cp.setPort(sPort instanceof Double ? ((Double) sPort).intValue() : Integer.parseInt((String) sPort));
                                                        }
                                                        else {
                                                            cp.setPort(16535);
                                                        }

                                                        if (finalHashmap.containsKey("mid")) {
                                                            cp.setMid((String) finalHashmap.get("mid"));
                                                        }
                                                        if (finalHashmap.containsKey("mname")) {
                                                            cp.setDeviceName((String) finalHashmap.get("mname"));
                                                        }
                                                        if (finalHashmap.containsKey("hostName")) {
                                                            cp.setHostname((String) finalHashmap.get("hostName"));
                                                        }

                                                        // connectpc is set to null before getInstance, so
                                                        // the static no longer points at the old connection
                                                        // when cp and this device's Bluetooth adapter
                                                        // address are handed over.
                                                        cp.setLocalData(false);
                                                        SignalaManager.connectpc = null;
                                                        SignalaManager.getInstance(cp,activity,mBluetoothAdapter.getAddress());
                                                    }
                                                    else
                                                    {
                                                        ToastUtils.showToast(activity,"请检查是否在一个wifi下");

                                                    }
                                                }
                                                else
                                                {
                                                    ToastUtils.showToast(activity,"错误二维码，请检查");
                                                }
                                            }

                                        }
                                        ).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int w) {
                                                dialog.dismiss();
                                            }
                                        }).create();
                                dialog.show();
                                // getButton returns the buttons only after show() has built the
                                // dialog, so the colours are set after show.
                                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#4b96fc"));
                                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                            }
                            else {
                                // With no live link, the checks run before any state is touched:
                                // first skip if an attempt is still connecting, then reject a
                                // differing non-empty uid.
                                if(SignalaManager.connectpc!=null&&SignalaManager.connectpc.isConnecting())
                                {
                                    return;
                                }


                                if(hashmap.containsKey("uid")&&!TextUtils.isEmpty((String) hashmap.get("uid"))&&!((String) hashmap.get("uid")).equals(Account.getCurrent().getUserId()))
                                {
                                    ToastUtils.showToast(activity,"与PC端登录用户不一致");
                                    return;
                                }
                                ConnectedPc cp = new ConnectedPc();
                                if (hashmap.containsKey("IPv4")) {
                                    String ip_server = (String) hashmap.get("IPv4");
                                    if(NetworkUtils.isLocalNet(ip_server, ip_local))
                                    {
                                        cp.setIp((String) hashmap.get("IPv4"));

                                        // Unlike the dialog path, this branch reads no SPort, so
                                        // cp keeps whatever port ConnectedPc starts with.
                                        if (hashmap.containsKey("mname")) {
                                            cp.setDeviceName((String) hashmap.get("mname"));
                                        } else {
                                            cp.setDeviceName((String) hashmap.get(""));
                                        }
                                        if (hashmap.containsKey("hostName")) {
                                            cp.setHostname((String) hashmap.get("hostName"));
                                        }
                                        if (hashmap.containsKey("mid")) {
                                            cp.setMid((String) hashmap.get("mid"));
                                        }
                                        cp.setLocalData(false);
                                        /**
                                         *  处理wifi的连接：清除当前连接后按扫码信息建立新连接
                                         */
                                        SignalaManager.connectpc = null;
                                        SignalaManager.getInstance(cp,activity,mBluetoothAdapter.getAddress());

                                    }
                                    else
                                    {
                                        System.out.println(ip_server+" ip_localip_localip_local "+ip_local);
                                        ToastUtils.showToast(activity,"请检查是否在一个wifi下");
                                    }
                                }
                                else
                                {
                                    ToastUtils.showToast(activity,"错误二维码，请检查");
                                }
                            }

                        }
                        catch (Exception ex)
                        {
                            ToastUtils.showToast(activity,"错误二维码，请检查");

                        }

                    } else {
                        ToastUtils.showToast(activity,"错误二维码，请检查");
                    }
                } else {
                    ToastUtils.showToast(activity,"错误二维码，请检查");

                }
            }
            else if(result.contains("html?scan=nrms"))
            {
                ToastUtils.showToast(activity,"请使用学生设备扫描");
            }
            else {
                ToastUtils.showToast(activity,"错误二维码，请检查");

            }
        }
    }


    //创建连接
    static void CreatConnection(HashMap<String, Object> hashmap, String ip_local, Activity activity) {

        // Starts a SocketNio_Control session from a parsed map when CreateConnectionListener is
        // clicked. An empty ip_local stops early with a network toast, and a map without IPv4
        // returns with no message.
        String server_ip=( String)hashmap.get("IPv4");
        if(TextUtils.isEmpty(ip_local))
        {
            Toast.makeText(activity,"请检查网络",Toast.LENGTH_SHORT).show();
            return;
        }
        if(server_ip!=null) {
            if (NetworkUtils.isLocalNet(server_ip, ip_local)) {


                // The type of CPort picks the parse path for all three fields, so they must share
                // one form. When CPort is a Double (a JSON number via Gson), VPort is cast to
                // Double and CanOperate to Boolean; otherwise all three are parsed from strings.
                // Example: {"CPort":"9000","VPort":"9001","CanOperate":"true"} gives 9000, 9001
                // and true.
                if( hashmap.get("CPort") instanceof Double)
                {
                    SocketNio_Control socketNio_control = SocketNio_Control.CreatObject(ip_local,( String) hashmap.get("IPv4"),((Double) hashmap.get("CPort")).intValue(), ((Double)hashmap.get("VPort")).intValue()
                            ,(Boolean) hashmap.get("CanOperate") );
                    socketNio_control.start2();
                }
                else {
                    SocketNio_Control socketNio_control = SocketNio_Control.CreatObject(ip_local,( String) hashmap.get("IPv4"),Integer.parseInt(( String) hashmap.get("CPort")), Integer.parseInt(( String)hashmap.get("VPort"))
                            , Boolean.parseBoolean(( String)hashmap.get("CanOperate") ));
                    socketNio_control.start2();
                }

            } else {
                // PC not on the phone's network: a timeout toast is shown and no socket is
                // created.
                ToastUtils.showToast(activity,"连接超时！请检查wifi网络配置");
            }
        }
    }
}
