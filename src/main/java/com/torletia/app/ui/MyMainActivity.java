package com.torletia.app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.torletia.app.model.CloudInfoBean;
import com.torletia.app.model.ShareFileEvent;
import com.torletia.app.model.ShareUrlEvent;
import com.torletia.app.ui.newui.Fragment.MyInfoFragment;
import com.torletia.app.utils.AppChannelUtils;
import com.torletia.app.utils.CloudSyncUtils;
import com.torletia.app.utils.QrCodeHandler;
import com.torletia.app.utils.ToastUtils;
import com.torletia.starET.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.regex.Matcher;

import app.fileshare.ToolFragment;
import config.AppConfig;
import app.lan.LanDiscovery;
import butterknife.ButterKnife;

/**
 * The home screen: the tool tab (ToolFragment) and the "my info" tab (MyInfoFragment) in one
 * container, switched by the bottom radio group. It runs the LAN discovery while it lives,
 * refreshes the cloud and tool lists (the cloud list brings the update check) and passes files and
 * links shared from other apps (ACTION_SEND) to the tool tab as ShareFileEvent / ShareUrlEvent.
 */
public class MyMainActivity extends BaseActivity {
    FrameLayout mContainerFl;
    RadioGroup mMenuRg;
    RadioButton mToolRb;
    RadioButton mInfoRb;

    ArrayList<Fragment> fragments = new ArrayList<>();
    int mIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_my_main);
        ButterKnife.bind(this);

        // index 0 is the tool tab, index 1 my info; both are added, my info starts hidden
        fragments.add(new ToolFragment());
        fragments.add(new MyInfoFragment());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.container_fl, fragments.get(1));
        ft.hide(fragments.get(1));
        ft.add(R.id.container_fl, fragments.get(0));
        // committed now, so the tool tab listens before the LAN discovery posts its first list
        ft.commitNow();

        mMenuRg.check(R.id.tool_rb);
        mMenuRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                setIndexSelected(checkedId == R.id.info_rb ? 1 : 0);
            }
        });

        LanDiscovery.initialize(this).startListening();
        CloudSyncUtils.syncCloudInfoFromServer(this);
        CloudSyncUtils.syncAppInfoFromServer(this);
        handleShareIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleShareIntent(intent);
    }

    /** Hides the shown tab and shows the chosen one. */
    void setIndexSelected(int index) {
        if (mIndex == index) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(fragments.get(mIndex));
        ft.show(fragments.get(index));
        ft.commit();
        mIndex = index;
    }

    /**
     * A shared stream becomes a ShareFileEvent; shared text becomes a ShareUrlEvent with the link
     * it holds and the subject (or the text before the link) as title. The event is posted once
     * the tool tab is up, on the main thread.
     */
    void handleShareIntent(Intent intent) {
        if (intent == null || !Intent.ACTION_SEND.equals(intent.getAction())) {
            return;
        }
        final Object event;
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (uri != null) {
            event = new ShareFileEvent(uri);
        } else if (!TextUtils.isEmpty(text)) {
            String url = text.trim();
            String title = intent.getStringExtra(Intent.EXTRA_SUBJECT);
            Matcher matcher = Patterns.WEB_URL.matcher(text);
            if (matcher.find()) {
                url = matcher.group();
                if (TextUtils.isEmpty(title)) {
                    title = text.substring(0, matcher.start()).trim();
                }
            }
            event = new ShareUrlEvent(url, title);
        } else {
            return;
        }
        mContainerFl.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * A code scanned from the tool tab (QRCodeActivity started for AppConfig.REQUEST_CODE_SCAN): a PC
     * code connects the PC; a web projection page's code ({"streamMqttHost", "streamMqttPort",
     * "streamMqttClientId"}) starts the web projection to that page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConfig.REQUEST_CODE_SCAN) {
            QrCodeHandler.handleScanResult(this, resultCode, data, AppChannelUtils.getChannel(this), new QrCodeHandler.ResultCallback() {
                @Override
                public void onResult(Object result) {
                    if (result instanceof String && result.toString().contains("streamMqttHost")) {
                        try {
                            JSONObject page = new JSONObject(result.toString());
                            Intent intent = new Intent(MyMainActivity.this, WebPushActivity.class);
                            intent.putExtra("streamMqttHost", page.getString("streamMqttHost"));
                            intent.putExtra("streamMqttPort", page.getInt("streamMqttPort"));
                            intent.putExtra("streamMqttClientId", page.getString("streamMqttClientId"));
                            startActivity(intent);
                        } catch (JSONException e) {
                            ToastUtils.showToast(MyMainActivity.this, "二维码无法识别");
                        }
                    }
                }
            });
        }
    }

    /** The cloud list was refreshed (not from the settings screen): check for a new version. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCloudInfoEvent(CloudInfoBean cloudInfoBean) {
        if (cloudInfoBean != null && !isFinishing()) {
            CloudSyncUtils.checkUpdateSilently(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LanDiscovery discovery = LanDiscovery.getInstance();
        if (discovery != null) {
            discovery.stopListening();
        }
    }
}
