/*
 * Base screen for the socket-control activities: it sends connection events from the control
 * socket to one Handler, keeps the shared connected flag in UtilsConstant, and shows progress and
 * confirm dialogs for connect, reject and close states. onCreate installs the Handler on
 * SocketNio_Control and registers a SignalaManager listener that onDestroy removes. Every message
 * the Handler sees is handled here first and then passed to the ReHandleMessage set by a subclass.
 * createConnect and createConnectWithOutTip build the socket singleton on first use or re-check an
 * existing one, and SendBodyBySocketClient_Control writes control bytes through that same
 * singleton.
 */
package com.torletia.app.ui.socket;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.torletia.app.R;
import com.torletia.app.model.ControlData;
import com.torletia.app.model.PptPageDetail;
import com.torletia.app.model.SMessageType;
import com.torletia.app.model.ShowDeviceListEvent;
import com.torletia.app.signala.SignalaManager;
import com.torletia.commonlib.log.Mylog;
import com.torletia.commonlib.util.net.NetworkUtils;
import com.torletia.commonlib.widget.ConfirmDialog;
import com.pelvalix.UtilsConstant;
import com.pelvalix.application.Toast_Util;
import com.pelleren.communication.protocal.SocketNio_Control;
import com.pelleren.utrl.ReHandleMessage;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class Activity_Event_library extends Activity {
    public static final int REQUEST_CODE = 1;
    private String tag = Activity_Event_library.class.getSimpleName();
    public Gson gson = new Gson();
    /**
     * Subclass hook; when non-null it receives every message after the base switch has run, so a
     * subclass sees the same codes and can add its own dialogs.
     */
    private ReHandleMessage rehandleMessage;

    /**
     * Built with the no-argument Handler constructor on the thread creating the activity, the UI
     * thread, so handleMessage runs there and can touch dialogs directly.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.v(tag, "handleMessage msg.what:" + msg.what + " LocalClassName:" + getLocalClassName());
            switch (msg.what) {
                case 1: // control socket connected
                    Mylog.log("socket连接--socket_Contron_conn_success");
                    UtilsConstant.isconnected = true;
                    break;
                case 2: // control socket connection failed
                    Mylog.log("socket连接--socket_Contron_conn_faile");
                    UtilsConstant.isconnected = false;
                    break;
                // A subclass may also show a dialog for this code; since ShowCommonDailog replaces
                // any earlier ConfirmDialog, whichever callback was set last stays in force.
                case 19: // another device is already connected
                    Mylog.log("socket连接--socket_Contron_conn_faile");
                    UtilsConstant.isconnected = false;
                    // Clears any connecting spinner before the dialog appears.
                    hide();
                    ShowCommonDailog("其他设备已连接", "退出", "重新连接", new ConfirmDialog.Callback() {
                        @Override
                        public void callback(int position) {
                            if(position==1)//退出
                            {
                                finish();
                            }else {
                                // The push screen reconnects without a spinner; every other screen
                                // shows one while connecting.
                                if(Activity_Event_library.this instanceof NewActivity_Push_library){
                                    createConnectWithOutTip();
                                }else{
                                    createConnect();
                                }

                            }
                        }
                    });
                    break;
                case 16: // wifi disconnected
                    Mylog.log("socket连接--wifi_state_disconnect");
                    UtilsConstant.isconnected = false;
                    Toast_Util.showToast(getApplicationContext(),"网络断开！");
                    break;
                case 8: // DType_Station
                    Mylog.log("socket连接--DType_Station");
                    break;
                case 11: // DType_Close
                    // Close events are ignored on the push screen; elsewhere the socket is
                    // released and the user is offered exit or reconnect.
                    if (Activity_Event_library.this instanceof NewActivity_Push_library) {

                    } else {
                        Mylog.log("socket连接--DType_Close");
                        // Released before the dialog, so the closed link is not kept open while
                        // the dialog waits for a choice.
                        SocketNio_Control.GetInstance().Release();
                        hide();
                        ShowCommonDailog("已关闭", "退出", "重新连接", new ConfirmDialog.Callback() {
                            @Override
                            public void callback(int position) {
                                if(position==1)//退出
                                {
                                    finish();
                                }else {
                                    createConnect();
                                }
                            }
                        });

                    }
                    break;
                default:
                    break;
            }
            // Runs for every code, including ones the switch ignores, after the shared state above
            // has been updated.
            if (rehandleMessage != null)
                rehandleMessage.HandlerMessage(msg);
        }
    };
    View view_back;

    public void initback() {

        // Requires a layout containing R.id.back_app to be set already, or findViewById returns
        // null and the listener call below fails.
        view_back = findViewById(R.id.back_app);


        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public Activity_Event_library() {
        super();
    }

    /**
     * Stays 0 if the package lookup fails.
     */
    int targetSdkVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSdkVersion();
        // The handler is installed before the listener, so a subclass that sets its
        // ReHandleMessage before calling super gets every message from the first one.
        SocketNio_Control.SetHandler(handler);
        SignalaManager.addMessageListenner(listenner);
    }

    SignalaManager.MessageListenner listenner = new SignalaManager.MessageListenner() {
        @Override
        public void OnPageIndexChanged(int num, String msg) {

        }

        @Override
        public void OnReceivePPtDetail(PptPageDetail detail, String msg) {

        }

        @Override
        public void OnDataChange(ArrayList<ControlData> array) {

        }

        @Override
        public void OnDisconnect(String msg) {
            //直接退出
            finish();
            // finish only marks the activity to close, so this post still runs right after it.
            EventBus.getDefault().post(new ShowDeviceListEvent(true));
        }

        @Override
        public void OnAppLeave(String msg) {

        }

        @Override
        public void Onmessage(SMessageType type, String... msgs) {

        }

        @Override
        public void OnConnectSuccess(String cid) {

        }

        @Override
        public void OnError(String error) {

        }
    };

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        // Ignores nonRoot and always passes true, so the task moves back even when this activity
        // is not its root.
        return super.moveTaskToBack(true);
    }

    private void getSdkVersion() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created lazily by show and reused afterwards.
     */
    ProgressDialog progressDlg;

    /**
     * 显示进度条
     */
    public void show(String msg) {
        // Avoids adding a window to an activity that is already closing.
        if (isFinishing())
            return;
        // msg is applied only when the dialog is first built; later calls show it again with the
        // original text.
        if (progressDlg == null) {
            progressDlg = new ProgressDialog(this);
            progressDlg.setMessage(msg);
            progressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDlg.setCancelable(false);
            progressDlg.show();
        } else {
            progressDlg.show();
        }

    }

    /**
     * 隐藏进度条
     */
    public void hide() {
        // Does nothing when show has never run or the spinner is already gone, so handlers can
        // call it on every event.
        if (progressDlg != null && progressDlg.isShowing()) {
            progressDlg.dismiss();
        }
    }

    protected void createConnect() {
        // On first use this builds the singleton with the local IP, UtilsConstant.service_ip and
        // fixed port arguments. Once it exists, the spinner is shown only if the socket is not
        // connected, and CheckedConnected is called whether or not it is connected.
        if (SocketNio_Control.GetInstance() == null) {
            show("正在连接");
            String ip_local = NetworkUtils.getLocalIpAddress(this);
            SocketNio_Control.CreatObject(ip_local, UtilsConstant.service_ip, 6668, 6666, false).start2();
        } else {
            if (!SocketNio_Control.GetInstance().isConnected())
                show("正在连接");
            SocketNio_Control.GetInstance().CheckedConnected();
        }
    }

    protected void createConnectWithOutTip() {
        // Same as createConnect without the spinner, and here CheckedConnected is called only when
        // the existing socket is not connected.
        if (SocketNio_Control.GetInstance() == null) {
            String ip_local = NetworkUtils.getLocalIpAddress(this);
            SocketNio_Control.CreatObject(ip_local, UtilsConstant.service_ip, 6668, 6666, false).start2();
        } else {
            if (!SocketNio_Control.GetInstance().isConnected())
                SocketNio_Control.GetInstance().CheckedConnected();
        }
    }

    ConfirmDialog confirmDialog = null;

    /**
     * Each call dismisses any dialog still showing and shows a new one with the given content,
     * button texts and callback.
     */
    public void ShowCommonDailog(String content, String sure, String cancel, ConfirmDialog.Callback callback) {
        if (confirmDialog != null && confirmDialog.isShowing())
            confirmDialog.dismiss();
        confirmDialog = new ConfirmDialog(this, callback);
        confirmDialog.setContent(content);
        confirmDialog.setButtonTexts(sure, cancel);
        // The dialog is built and stored even while finishing, but shown only on a live activity.
        if (!isFinishing())
            confirmDialog.show();

    }

    public void SendBodyBySocketClient_Control(byte[] body, int reserve) {
        Log.d("SendByte", "dataWithHead:SendBodyBySocketClient_Control");
        // The body is dropped silently when no socket singleton exists; reserve is passed through
        // unchanged.
        SocketNio_Control scc = SocketNio_Control.GetInstance();
        if (scc != null) {
            scc.SendControlByte(body, reserve);
        }
    }


    public ReHandleMessage getRehandleMessage() {
        return rehandleMessage;
    }

    public void setRehandleMessage(ReHandleMessage rehandleMessage) {
        this.rehandleMessage = rehandleMessage;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the add in onCreate, so the listener stops receiving callbacks once the
        // activity is destroyed.
        SignalaManager.removeMessageListenner(listenner);
    }
}
