package com.torletia.app.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torletia.app.model.SettingUpdateEvent;
import com.torletia.app.utils.CloudSyncUtils;
import com.torletia.starET.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import config.AppConfig;

/**
 * Settings: the installed version and the update check. On opening it refreshes the cloud info
 * (CloudSyncUtils, which answers this screen with SettingUpdateEvent) and marks a newer version;
 * "检查更新" runs the manual update check.
 */
public class SettingActivity extends BaseActivity {
    TextView versionText;
    TextView newVersionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_setting);
        bindTitleBar(findViewById(R.id.toolbar), true, getString(R.string.setting_title));
        versionText = findViewById(R.id.version_tv);
        newVersionText = findViewById(R.id.new_version_tv);
        findViewById(R.id.check_update_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudSyncUtils.checkUpdateManually(SettingActivity.this);
            }
        });
        showVersion();
        CloudSyncUtils.syncCloudInfoFromServer(this);
    }

    void showVersion() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionText.setText(packageInfo.versionName);
            boolean newer = AppConfig.cloudInfoBean != null && AppConfig.cloudInfoBean.getVersion() > packageInfo.versionCode;
            newVersionText.setVisibility(newer ? View.VISIBLE : View.GONE);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingUpdateEvent(SettingUpdateEvent event) {
        showVersion();
    }
}
