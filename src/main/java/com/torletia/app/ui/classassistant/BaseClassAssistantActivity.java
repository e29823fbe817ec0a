/*
 * Gives class-assistant screens shared helpers: sending remote-control input through
 * ConnectManager, a lazily built loading spinner, a confirm dialog, and a reconnect dialog driven
 * by DialogAutoShowEvent. Subclasses call sendPacket or sendMouseData to push input, and
 * showLoading and dismissLoading around requests. The resumed flag decides whether a posted
 * DialogAutoShowEvent shows or hides the reconnect dialog. showConfirmDialog stays silent while
 * the reconnect dialog is visible. The reconnect dialog's button resets the connection managers
 * and DataCenterManager state, then returns to MyMainActivity and finishes this screen.
 */
package com.torletia.app.ui.classassistant;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torletia.app.model.CloudDeviceChangeDataEvent;
import com.torletia.app.model.ConnectStatus;
import com.torletia.app.model.DataCenterManager;
import com.torletia.app.model.EventBusBean.ConnectStatusEvent;
import com.torletia.app.model.EventBusBean.DialogAutoShowEvent;
import com.torletia.app.model.socketio.ConnectType;
import com.torletia.app.ui.BaseActivity;
import com.torletia.app.ui.MyMainActivity;
import com.torletia.app.widget.CustomMiddleDialog;
import com.torletia.commonlib.widget.ConfirmDialog;
import com.torletia.starET.R;
import com.pelleren.utrl.ByteUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.connect.ConnectManager;

import app.connection.CloudConnectionManager;
import app.connection.LanConnectionManager;

import org.greenrobot.eventbus.ThreadMode;

public class BaseClassAssistantActivity extends BaseActivity {
    private String eventLibraryTag = "Activity_Event_library";
    public Gson gson = new Gson();

    /**
     * Builds a copy of the payload behind a six-byte header. Byte 0 holds the flag and byte 1
     * holds dataType cast to a byte. Bytes 2 to 5 hold the four bytes ByteUtil.intToByte gives for
     * data.length, and the payload starts at offset 6, so an 8-byte payload yields a 14-byte
     * array. Any exception is caught and only a blank line is printed, including the
     * NullPointerException a null array raises at data.length.
     */
    public void sendPacket(byte[] data, int dataType) {

        try {
            byte[] sendExtraData = new byte[data.length + 6];
            int flag = 77;// M

            sendExtraData[0] = (byte) flag;
            sendExtraData[1] = (byte) dataType;
            byte[] len = ByteUtil.intToByte(data.length);
            sendExtraData[2] = len[0];
            sendExtraData[3] = len[1];
            sendExtraData[4] = len[2];
            sendExtraData[5] = len[3];

            System.arraycopy(data, 0, sendExtraData, 6, data.length);


            ConnectManager.sendControlMouseData(data);
        } catch (Exception er) {
            System.out.println("");
        }

    }

    /**
     * Logs the string and passes it unchanged to ConnectManager.sendControlMouseMessage; failures
     * are swallowed the same way as in sendPacket.
     */
    public void sendMouseData(String data) {
        try {
            System.out.println("sendMouseData2sendMouseData2 "+data);
            ConnectManager.sendControlMouseMessage(data);
        } catch (Exception er) {
            System.out.println("");
        }

    }

    // RemoteControlActivity calls these names; they forward to sendMouseData(String), sendPacket and dismissLoading.
    public void sendMouseMessage(String data) {
        sendMouseData(data);
    }

    public void sendMouseData(byte[] data, int dataType) {
        sendPacket(data, dataType);
    }

    public void hideLoading() {
        dismissLoading();
    }

    /**
     * Created on the first showLoading call and reused afterwards, so it keeps the message from
     * that first call; later calls only show it again.
     */
    ProgressDialog progressDialog2;

    /**
     * Returns without doing anything once the activity is finishing, so no dialog is attached to a
     * window that is going away.
     */
    public void showLoading(String message) {
        if (isFinishing())
            return;
        if (progressDialog2 == null) {
            progressDialog2 = new ProgressDialog(this);
            progressDialog2.setMessage(message);
            progressDialog2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog2.setCancelable(true);
            progressDialog2.show();
        } else {
            progressDialog2.show();
        }
    }

    public void dismissLoading() {
        // Does nothing if showLoading was never called or the spinner is already hidden.
        if (progressDialog2 != null && progressDialog2.isShowing()) {
            progressDialog2.dismiss();
        }
    }


    /**
     * The reconnect dialog and its inflated content are built together in showReconnectDialog. The
     * view is kept so later calls can update its tip text and button listener.
     */
    CustomMiddleDialog reconnectDialog5;
    View reconnectView3;
    /**
     * Built once by showConfirmDialog, so the title and callback from the first call stay with it.
     */
    ConfirmDialog confirmDialog2 = null;

    @Override
    public void dismissReconnectDialog() {
        // Nulling the field after dismissing makes the next showReconnectDialog inflate a fresh
        // view and dialog.
        if (reconnectDialog5 != null) {
            reconnectDialog5.dismiss();
            reconnectDialog5 = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogAutoShowEvent(DialogAutoShowEvent event) {
        // Null events are dropped. So are events arriving between onStop and the next onResume, so
        // the dialog only changes while the screen is in the foreground.
        if(event==null ||!resumed){
            return;
        }
        if (event.isShow()) {
            showReconnectDialog();
        } else {
            dismissReconnectDialog();
        }
    }

    /**
     * Set true in onResume and cleared in onStop rather than onPause, so a paused but still
     * visible screen keeps reacting to events.
     */
    boolean resumed;

    @Override
    protected void onResume() {
        super.onResume();
        resumed=true;
    }
    @Override
    protected void onStop() {
        super.onStop();
        resumed=false;
    }

    /**
     * Builds the dialog on first use with outside touches disabled; otherwise it reuses the dialog
     * and re-shows it if hidden. Each branch writes the same tip text. The confirm button's
     * listener is set again on every call, replacing the previous one.
     */
    void showReconnectDialog() {
        if (reconnectDialog5 == null) {
            reconnectView3 = LayoutInflater.from(this).inflate(R.layout.dialog_auto_reconnect, null);
            reconnectDialog5 = new CustomMiddleDialog(this, reconnectView3);
            reconnectDialog5.setCanceledOnTouchOutside(false);
            reconnectDialog5.show();
            ((TextView) reconnectView3.findViewById(R.id.tip_tv)).setText("当前配对设备网络异常\n等待设备恢复中...");
        } else if (reconnectDialog5.isShowing()) {
            ((TextView) reconnectView3.findViewById(R.id.tip_tv)).setText("当前配对设备网络异常\n等待设备恢复中...");
        } else {
            ((TextView) reconnectView3.findViewById(R.id.tip_tv)).setText("当前配对设备网络异常\n等待设备恢复中...");
            reconnectDialog5.show();
        }
        reconnectView3.findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the connected device in the cloud manager, the LAN manager and
                // DataCenterManager, marks cloud as connected and LAN as disconnected, and posts
                // events so subscribers refresh before this screen is left.
                CloudConnectionManager.getInstance().setConnectedDevice(null);
                LanConnectionManager.getInstance().setConnectedDevice(null);

                DataCenterManager.getInstance().setCloudConnectStatus(ConnectStatus.CONNECTED);
                DataCenterManager.getInstance().setCloudConnectConnectedDevice(null);
                DataCenterManager.getInstance().setLanConnectConnectedDevice(null);
                DataCenterManager.getInstance().setLanConnectStatus(ConnectStatus.DISCONNECTED);
                EventBus.getDefault().post(new CloudDeviceChangeDataEvent());
                EventBus.getDefault().post(new ConnectStatusEvent(ConnectType.CLOUD, ConnectStatus.CONNECTED, ""));

                reconnectDialog5.dismiss();
                final Intent intent = new Intent(BaseClassAssistantActivity.this, MyMainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing MyMainActivity in
                // the task, and the finish call below closes this one as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                BaseClassAssistantActivity.this.finish();

            }
        });
    }


    /**
     * Returns without showing anything while the reconnect dialog is visible. Button texts are
     * applied on every call, but the title and callback come only from the call that created the
     * dialog. The dialog is shown only if it is not already showing and the activity is not
     * finishing.
     */
    public void showConfirmDialog(String tv1, String sure, String cancel, ConfirmDialog.ConfirmCallback confirmCallback) {
        if (reconnectDialog5 != null && reconnectDialog5.isShowing()) {
            return;
        }
        if (confirmDialog2 == null) {
            confirmDialog2 = new ConfirmDialog(this, confirmCallback).setTitleText(tv1);
        }
        confirmDialog2.setButtonTexts(sure, cancel);

        if (!confirmDialog2.isShowing() && !isFinishing()) {
            confirmDialog2.show();
        }
    }


}
