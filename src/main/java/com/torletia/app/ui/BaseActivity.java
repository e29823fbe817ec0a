package com.torletia.app.ui;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torletia.app.model.Account;
import com.torletia.app.model.App;
import com.torletia.app.model.ConnectStatus;
import com.torletia.app.model.CurrentConnectPcLogOut;
import com.torletia.app.model.DataCenterManager;
import com.torletia.app.model.EventBusBean.DialogAutoShowEvent;
import com.torletia.app.model.LocalFile;
import com.torletia.app.model.Resource;
import com.torletia.app.model.ShowDeviceListEvent;
import com.torletia.app.model.SyncEvent;
import com.torletia.commonlib.log.KeepAliveWindow;
import com.torletia.commonlib.util.net.NetworkUtils;
import com.torletia.commonlib.widget.ConfirmDialog;
import com.torletia.starET.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.connect.ConnectionState;
import app.util.PermissionUtils;

/**
 * Base of the app's screens. It keeps the screen on the event bus from onStart to onDestroy (a
 * screen that registers itself earlier is left as it is), binds the title bars, shows the
 * connection status bar, the spinner and the confirm dialog, asks for runtime permissions and
 * saves note resources. The event handlers here are hooks that the screens with a reconnect
 * dialog override.
 */
public class BaseActivity extends AppCompatActivity {
    private static final int REQUEST_PERMISSIONS = 1001;

    public Resource resource;
    public LocalFile localFile;
    public ProgressDialog progressDlg;
    public ProgressDialog progressDialog;
    public Dialog djo;
    TextView statusView;
    ConfirmDialog confirmDialog;
    PermissionCallback permissionCallback;

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        clearStoredState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Makes the toolbar the action bar with the given title; with showBack the home arrow goes
     * back.
     */
    public void initToolBar(Toolbar toolbar, boolean showBack, String title) {
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(showBack);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills a custom title bar: title_tv gets the title, and back_iv closes the screen and is shown
     * only when isLeft is set.
     */
    public void bindTitleBar(View root, boolean isLeft, String title) {
        if (null != root) {
            TextView titleTv = root.findViewById(R.id.title_tv);
            if (null != titleTv)
                titleTv.setText(title);

            ImageView backIv = root.findViewById(R.id.back_iv);
            if (null != backIv) {
                backIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
                backIv.setVisibility(isLeft ? View.VISIBLE : View.GONE);
            }
        }
    }

    /** A custom title bar with a back button. */
    public void setupTitleBar(View root, String title) {
        bindTitleBar(root, true, title);
    }

    /** Finds the status bar (status_tv) of the layout and shows the current state in it. */
    public void findStatusView() {
        statusView = findViewById(R.id.status_tv);
        clearStoredState();
    }

    /**
     * Brings the status bar in line with the network and the connection: hidden while the cloud
     * is connected or the LAN device is matched, otherwise it names what is missing. Screens call
     * it again when the connection status changes; without a status bar it does nothing.
     */
    public void clearStoredState() {
        if (statusView == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            statusView.setText("网络异常，检查网络设置！");
            statusView.setVisibility(View.VISIBLE);
        } else if (ConnectionState.isCloudConnected() || (ConnectionState.isLanConnected()
                && DataCenterManager.getInstance().getLanConnectStatus() == ConnectStatus.MATCH)) {
            statusView.setVisibility(View.GONE);
        } else {
            statusView.setText("服务连接中");
            statusView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the spinner; it is built once with the first message and later shown again as is.
     * Nothing is shown once the screen is finishing.
     */
    public void show(String info) {
        if (isFinishing()) {
            return;
        }
        if (null == progressDlg) {
            progressDlg = new ProgressDialog(this);
            progressDlg.setMessage(info);
            progressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDlg.setCancelable(false);
        }
        progressDlg.show();
    }

    /**
     * Stores the resource for the current user under the spinner, puts it at the top of the recent
     * list (a single SyncEvent) and then, on the main thread, calls onsuccess and closes the screen
     * when isfinish is set. It may be called from any thread; the note sync uploads it later.
     */
    public void saveResource(final Resource resource, final boolean isfinish) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                show("保存中");
            }
        });
        resource.setUserId(Account.getCurrent().getUserId());
        resource.setChange(true);
        resource.save();
        EventBus.getDefault().post(new SyncEvent(true, "", new ArrayList<>(Collections.singletonList(resource)), false, false));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDlg != null && progressDlg.isShowing()) {
                    progressDlg.dismiss();
                }
                onsuccess();
                if (isfinish) {
                    finish();
                }
            }
        });
    }

    /** Called on the main thread after saveResource stored a resource. */
    public void onsuccess() {
    }

    /**
     * The dialog and its callback and content are fixed at first use; later calls change only the
     * button texts and show it again when hidden. The callback gets 1 for sure and 0 for cancel.
     */
    public void ShowCommonDailog(String content, String sure, String cancel, ConfirmDialog.Callback callback) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this, callback);
            confirmDialog.setContent(content);
        }
        confirmDialog.setButtonTexts(sure, cancel);
        if (!confirmDialog.isShowing() && !isFinishing())
            confirmDialog.show();
    }

    /**
     * Explains a permission that was denied for good and offers the settings page where it can be
     * granted: the all-files page for MANAGE_EXTERNAL_STORAGE, the app's details page otherwise.
     */
    public void showOptionsDialog(String message, final ArrayList<String> permissions) {
        if (isFinishing()) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.Callback() {
            @Override
            public void callback(int position) {
                if (position != 1) {
                    return;
                }
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                Intent intent;
                if (Build.VERSION.SDK_INT >= 30 && permissions != null
                        && permissions.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                    intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
                } else {
                    intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                }
                startActivity(intent);
            }
        });
        dialog.setContent(message);
        dialog.setButtonTexts("去设置", "取消");
        dialog.show();
    }

    /** True when every one of the permissions is granted. */
    public boolean hasPermission(String... permissions) {
        for (String permission : permissions) {
            if (!PermissionUtils.hasPermission(this, permission)) {
                return false;
            }
        }
        return true;
    }

    /** Receives the result of the next dealAllPerfession or dealaudioPerfession request. */
    public void setPermissionCallback(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    /** Asks for location and storage, which the main screen needs for its log file. */
    public void dealAllPerfession() {
        PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);
    }

    /** Asks for the microphone. */
    public void dealaudioPerfession() {
        PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS && permissionCallback != null) {
            boolean all = permissions.length > 0;
            for (String permission : permissions) {
                all &= PermissionUtils.isPermissionGranted(permission, permissions, grantResults);
            }
            permissionCallback.hasPermission(all);
        }
    }

    /** Shows the one-pixel keep-alive window while the app is in the background. */
    public void Showpop() {
        KeepAliveWindow.initAndShowView(getApplicationContext());
    }

    /** Hides the keep-alive window again. */
    public void dimisspop() {
        KeepAliveWindow.hide();
    }

    /** The apps offered on this screen; only the main screen has any. */
    public List<App> getAllApps() {
        return new ArrayList<>();
    }

    /** Hook for screens that open the device list on request. */
    public void receiveDeviceEvent(ShowDeviceListEvent showDeviceListEvent) {
    }

    /** Hook: screens with a reconnect dialog show or hide it here. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogAutoShowEvent(DialogAutoShowEvent event) {
    }

    /** Hook: screens with a reconnect dialog close it here. */
    public void dismissReconnectDialog() {
    }

    /** Hook: screens that need the connected PC leave when it logs out. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CurrentConnectPcLogOut event) {
    }

    public interface PermissionCallback {
        void hasPermission(Boolean hasPermission);
    }
}
