/*
 * Shows the sign-in landing screen, where the agreement checkbox must be checked before any of
 * four sign-in routes opens: account, phone code, cloud or WeChat. On creation it resets the auth
 * and connection services, blanks the stored account's access token, loads the shared cloud list
 * and restores the agreement state from preferences. Checking the box starts crash reporting and
 * startup init, may show a user info dialog with a Bluetooth permission request, and uploads a
 * device info record. The WeChat route sends an auth request, shows loadingDialog and waits for a
 * Unionid event; loginWithWechatCode then exchanges the code and either opens the binding screen
 * or saves an Account and opens the main screen.
 */
package com.torletia.app.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArraySet;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.torletia.app.StarEtApplication;
import com.torletia.app.model.Account;
import com.torletia.app.model.BaseResponse;
import com.torletia.app.model.CloudBean;
import com.torletia.app.model.CloudInfoBean;
import com.torletia.app.model.PhoneInfoData;
import com.torletia.app.model.RecordRequest;
import com.torletia.app.model.SchoolInfo;
import com.torletia.app.model.Unionid;
import com.torletia.app.model.WuhanToken;
import com.torletia.app.model.WxCodeResponse;
import com.torletia.app.utils.StorageUtils;
import com.torletia.app.utils.CloudSyncUtils;
import com.torletia.app.utils.ReportUtils;
import com.torletia.app.utils.PermissionTipHelper;
import com.torletia.app.utils.OperatorUtils;
import com.torletia.app.utils.PreferenceHelper;
import com.torletia.app.utils.DeviceUtils;
import com.torletia.app.utils.AppInitializer;
import com.torletia.app.utils.DialogUtils;
import com.torletia.app.utils.CameraCleanupHelper;
import com.torletia.app.utils.ToastUtils;
import com.torletia.app.utils.FileSizeUtils;
import com.torletia.app.utils.FileHelper2;
import com.torletia.app.utils.WxApiHolder;
import com.torletia.app.widget.CustomBottomDialog;
import com.torletia.app.widget.CustomDialog;
import com.torletia.app.widget.UserInfoLayout;
import com.torletia.app.widget.LinkSpan;
import com.torletia.starET.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tbs.reader.TbsFileInterfaceImpl;

import config.AppConfig;

import org.greenrobot.eventbus.Subscribe;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import app.remote.ApiCalls;
import app.remote.RecordUploader;

import com.bumptech.glide.request.RequestOptions;

import org.greenrobot.eventbus.ThreadMode;

import app.util.PermissionUtils;

import com.torletia.app.service.AuthService;
import com.torletia.app.service.ConnectionService;

import com.torletia.app.database.AccountDataStore;

import startup.StartupConfig;
import startup.StartupInitializer;
import org.greenrobot.eventbus.EventBus;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * View fields below are filled by NewMainSignInActivity_ViewBinding through ButterKnife.bind in
 * onCreate, so they are null before that call.
 */
@SuppressLint("NonConstantResourceId")
public class NewMainSignInActivity extends AppCompatActivity {

    /**
     * Row holding the agreement checkbox and text; it is shaken whenever a sign-in route is tapped
     * while read_cb is unchecked.
     */
    @BindView(R.id.tip_ll)
    LinearLayout tip_ll;
    @BindView(R.id.tip_tv)
    TextView mTipTv;
    @BindView(R.id.icon_iv)
    ImageView icon_iv;
    /**
     * Agreement checkbox that gates every sign-in route; checking it stores "true" in the "isread"
     * preference.
     */
    @BindView(R.id.read_cb)
    CheckBox read_cb;
    /**
     * User types of the cloud whose id is "4", copied by loadCloudInfo; stays null if no such
     * cloud has been found.
     */
    ArrayList<SchoolInfo> userTypes;

    /**
     * Starts empty and is replaced by the shared cloud list in loadCloudInfo.
     */
    List<CloudBean> cloudList = new ArrayList<>();
    /**
     * Starts as the empty string and is copied into the account's cloud name on WeChat sign-in.
     */
    String cloudName = "";
    /**
     * Id of the matched cloud, set by loadCloudInfo only when a match is found.
     */
    private String cloudId;

    /**
     * Set when the user info dialog is shown from the agreement listener, so the permission result
     * handler can refresh its device name.
     */
    UserInfoLayout userInfoLayout;


    /**
     * Asks for BLUETOOTH_CONNECT with request code 1001, which onRequestPermissionsResult matches
     * to refresh the dialog.
     */
    private void requestBluetoothPermission() {
        ArraySet<String> mNeedPermission = new ArraySet<>();
        String permission = "android.permission.BLUETOOTH_CONNECT";
        mNeedPermission.add(permission);
        if (mNeedPermission.size() > 0) {
            ActivityCompat.requestPermissions(this,
                    mNeedPermission.toArray(new String[mNeedPermission.size()]),
                    1001);
        }
    }


    /**
     * Loads the shared AppConfig.cloudInfo only while it is null, so later calls reuse it. It then
     * scans the cloud list for the first entry with id "4" and copies that entry's user types and
     * id into this activity. If no entry matches, userTypes and cloudId keep their previous
     * values.
     */
    private void loadCloudInfo() {
        if (AppConfig.cloudInfo == null) {
            AppConfig.cloudInfo = CloudSyncUtils.loadCloudInfo(this);
        }
        cloudList = AppConfig.cloudInfo.getCloudlist();
        CloudBean cloudBean;
        for (int i = 0; i < cloudList.size(); i++) {
            cloudBean = cloudList.get(i);
            if (cloudBean.getCloudId().equals("4")) {
                userTypes = cloudBean.getUserTypes();
                cloudId = cloudBean.getCloudId();
                break;
            }
        }
        if (TextUtils.equals(PreferenceHelper.getInstance().getString("cloudId"), "4")) {
        }
    }


    /**
     * Loads note_icon into icon_iv with a center crop and 10-pixel rounded corners. It then builds
     * the agreement sentence with two clickable spans, each opening Web2Activity with a "title"
     * extra naming the document.
     */
    private void initAgreementText() {
        RequestBuilder<Drawable> requestBuilder = (RequestBuilder<Drawable>) Glide.with(NewMainSignInActivity.this)
                .load(R.mipmap.note_icon).centerCrop();
        requestBuilder = requestBuilder.apply(RequestOptions.bitmapTransform(new RoundedCorners(10)));
        requestBuilder.into(icon_iv);
        SpannableString spannableString = new SpannableString(
                "我已阅读并同意《用户协议》和《隐私政策》");
        // Span ends are exclusive character offsets. In the 20-character sentence the first
        // bracket pair sits at 7 and 12, so 8 to 12 covers the four characters of the user
        // agreement title. The second pair sits at 14 and 19, giving 15 to 19 for the privacy
        // policy title. Any change to the sentence text means moving these offsets.
        spannableString.setSpan(new LinkSpan(this, Color.parseColor("#1d89b7"), false) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                Intent intent = new Intent(NewMainSignInActivity.this, Web2Activity.class);
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }
        }, 8, 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new LinkSpan(this, Color.parseColor("#1d89b7"), false) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                Intent intent = new Intent(NewMainSignInActivity.this, Web2Activity.class);
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }
        }, 15, 19, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what passes taps to the spans' onClick; without it the links are
        // styled but do nothing.
        mTipTv.setMovementMethod(LinkMovementMethod.getInstance());
        mTipTv.setHintTextColor(Color.TRANSPARENT);// 提示文字颜色设为透明
        mTipTv.setText(spannableString);
    }

    /**
     * Builds one PhoneInfoData record with device, account and storage details and sends it
     * through RecordUploader under the key "mobileinfo"; neither callback acts on the result.
     */
    private void uploadPhoneInfo() {
        PhoneInfoData phoneInfoData = new PhoneInfoData();
        RecordRequest recordRequest = new RecordRequest();

        recordRequest.setKey("mobileinfo");
        SimpleDateFormat sdf = null;
        // The XXX offset pattern is used only on API 24 and later. Older versions format with Z,
        // and the regex moves the last two digits behind a colon, so an offset such as "+0800"
        // becomes "+08:00" and both paths give the same shape.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
        }
        String currentDateTimeString = sdf != null ? sdf.format(new Date())
                : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date()).replaceFirst("(\\d\\d)$", ":$1");
        String timestamp = currentDateTimeString;
        phoneInfoData.setTimestamp(timestamp + "");

        // Account fields are filled only when a current account exists. A school JSON that fails
        // to parse, or parses to null, is swallowed by the catch and leaves the school name unset.
        Account account = Account.getCurrent();

        if (account != null) {
            try {
                String schoolJson = account.getSchoolJson();
                Gson gson = new Gson();
                SchoolInfo schoolInfo = gson.fromJson(schoolJson, SchoolInfo.class);
                phoneInfoData.setSchoolname(schoolInfo.getUserTypeName());
            } catch (Exception e) {

            }
            phoneInfoData.setUname(account.getNickname());
            phoneInfoData.setRolename(account.getRole() == 0 ? "" : "");
            phoneInfoData.setCloudname(account.getCloudname());
            phoneInfoData.setUid(account.getUserId());
        }
        phoneInfoData.setType(ReportUtils.isTablet(this) ? "" : "");
        phoneInfoData.setMos(Build.VERSION.RELEASE);
        phoneInfoData.setBrand(Build.BRAND);
        phoneInfoData.setModel(Build.MODEL);
        phoneInfoData.setMid(DeviceUtils.getDeviceId(this));

        // The device name is set first as a fallback for both name fields; the Bluetooth block
        // below overwrites them when it can read the adapter name.
        try {
            String mname = DeviceUtils.getDeviceName(this);
            phoneInfoData.setMname(mname);
            phoneInfoData.setMachinename(mname);
        } catch (Exception e) {
            e.printStackTrace();
        }

        phoneInfoData.setId(UUID.randomUUID().toString());
        try {
            // Before API 31 (S) reading the adapter name needs no runtime permission; from S on it
            // needs BLUETOOTH_CONNECT. On a device with no adapter, getDefaultAdapter returns null
            // and the resulting exception is caught, so the fallback name stays.
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                String bluetoothDeviceName = bluetoothAdapter.getName();
                phoneInfoData.setMname(bluetoothDeviceName);
                phoneInfoData.setMachinename(bluetoothDeviceName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        phoneInfoData.setTelecom(OperatorUtils.getOperatorName(this));
        PreferenceHelper preHelper = PreferenceHelper.getInstance();
        // The Bluetooth MAC comes from a stored preference and is sent only when non-empty.
        String Bmac = preHelper.getString("Bmac");
        if (!TextUtils.isEmpty(Bmac)) {
            phoneInfoData.setBluetoothmac("" + Bmac);
        }

        // diskCount is the capacity of external storage and dataDirCount the size of the data
        // directory. With 64 GB of capacity and a 10 GB data directory, the app size sent is the
        // formatted value of 54 GB and the disk size the formatted 64 GB.
        String dataDir = Environment.getDataDirectory().getAbsolutePath();
        long diskCount = FileHelper2.getStorageCapacity(Environment.getExternalStorageDirectory()
                .getAbsolutePath());

        long dataDirCount = StorageUtils.getSize(dataDir);
//            计算是 总容量-数据区容量
        phoneInfoData.setAppsize(FileSizeUtils.formatFileSize(diskCount - dataDirCount));
        phoneInfoData.setDisksize(FileSizeUtils.formatFileSize(diskCount));

        ArrayList<PhoneInfoData> param = new ArrayList<>();
        param.add(phoneInfoData);
        recordRequest.setParam(param);
        RecordUploader.upload(recordRequest, new RecordUploader.UploadCallback() {
            @Override
            public void onSuccess(BaseResponse response) {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Loading dialog shown while a WeChat sign-in is under way. Every path that closes it also
     * sets it to null, so a later path finds nothing to dismiss again.
     */
    CustomDialog loadingDialog;

    /**
     * Makes two chained network calls. The first fetches a client token; the second sends that
     * token's access token with the given code to fetch the sign-in data. Both run on the io
     * scheduler and deliver on the main thread, because the callbacks touch dialogs and start
     * activities. Every failure or empty reply closes the loading dialog and shows a toast.
     */
    protected void loginWithWechatCode(String wxcode) {
        ApiCalls.refreshClientToken("wx_query").subscribeOn(Schedulers.io()).observeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber<String>() {
            @Override
            public void onCompleted() {


            }

            @Override
            public void onError(Throwable e) {
                Dialog dialog = loadingDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    loadingDialog = null;
                }
                ToastUtils.showToast(NewMainSignInActivity.this, "");
            }

            @Override
            public void onNext(String wuhanTokenString) {
                // An empty token reply stops here, because the second request needs the parsed
                // access token.
                if (TextUtils.isEmpty(wuhanTokenString)) {
                    Dialog dialog = loadingDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                        loadingDialog = null;
                    }
                    ToastUtils.showToast(NewMainSignInActivity.this, "");
                    return;
                }
                Gson gson = new Gson();
                WuhanToken wuhanToken = gson.fromJson(wuhanTokenString,
                        WuhanToken.class);

                ApiCalls.fetchSchedule(wxcode, wuhanToken.getAccess_token()).subscribeOn(
                        Schedulers.io()).observeOn(
                        Schedulers.io()).doOnNext(
                        new rx.functions.Action1<String>() {
                            @Override
                            public void call(String key) {
                            }
                        }).observeOn(
                        AndroidSchedulers.mainThread()).subscribe(
                        new rx.Subscriber<String>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Dialog dialog = loadingDialog;
                                if (dialog != null) {
                                    dialog.dismiss();
                                    loadingDialog = null;
                                }
                                ToastUtils.showToast(NewMainSignInActivity.this, "");
                            }

                            @Override
                            public void onNext(String schedulestring) {//班级、用户信息
                                Dialog dialog = loadingDialog;
                                if (dialog != null) {
                                    dialog.dismiss();
                                    loadingDialog = null;
                                }
                                if (!TextUtils.isEmpty(schedulestring)) {
                                    Gson gson = new Gson();

                                    WxCodeResponse http = gson.fromJson(
                                            schedulestring, WxCodeResponse.class);
                                    // Error code "0" means success. A missing bind flag, an empty
                                    // access token or a flag of 0 sends the user to
                                    // SignByCodeActivity with "bind" true and the code as "id". A
                                    // flag of 1 signs in directly. Any other flag value does
                                    // nothing beyond the closed dialog. The null check comes
                                    // first, so intValue is never called on a null flag.
                                    if (http.getError_code().equals("0")) {
                                        if ((http.getData().getBind_flag() == null) ||
                                                (TextUtils.isEmpty(
                                                        http.getData()
                                                                .getAccess_token())) || (http.getData()
                                                .getBind_flag().intValue() == 0)) {
                                            Intent intent = new Intent(NewMainSignInActivity.this,
                                                    SignByCodeActivity.class);
                                            intent.putExtra("bind", true);
                                            intent.putExtra("id", wxcode);
                                            startActivity(intent);
                                        } else if (http.getData().getBind_flag()
                                                .intValue() == 1) {
                                            WxCodeResponse.DataDTO dataDTO = http.getData();
                                            WxCodeResponse.DataDTO.UserDTO userDTO = dataDTO.getUser();
                                            // Reuses the stored account for this uid when one
                                            // exists, otherwise starts a new one. User type "2"
                                            // maps to role 1 and every other type maps to role 0.
                                            Account account = AccountDataStore.getCurrent(
                                                    dataDTO.getUser().getUid() + "",
                                                    "");
                                            if (account == null) {
                                                account = new Account();
                                            }
                                            if (TextUtils.equals(userDTO.getType(), "2")) {
                                                account.setRole(1);
                                            } else {
                                                account.setRole(0);
                                            }
                                            // Every cloud with id "4" overwrites the shared hosts
                                            // and user types, so with duplicates the last one
                                            // wins. The first user type of that cloud becomes the
                                            // account's school, stored both as an id and as JSON.
                                            // When cloudInfo is null, the hosts keep their earlier
                                            // values.
                                            CloudInfoBean cloudInfoBean = AppConfig.cloudInfo;
                                            if (cloudInfoBean != null) {
                                                ArrayList<CloudBean> cl2s = cloudInfoBean.getCloudlist();

                                                CloudBean n;
                                                ArrayList<SchoolInfo> userTypes_temp = null;
                                                for (int i = 0; i < cl2s.size(); i++) {
                                                    n = cl2s.get(i);
                                                    if (n.getCloudId().equals("4")) {
                                                        AppConfig.cloudNoteHost = n.getCloudnotehost();
                                                        AppConfig.cloudAccountHost = n.getCloudaccounthost();
                                                        userTypes_temp = n.getUserTypes();
                                                    }
                                                }

                                                if (userTypes_temp != null && userTypes_temp.size() > 0) {
                                                    SchoolInfo info = userTypes_temp.get(0);
                                                    account.setSchoolId(info.getID());
                                                    Gson gson1 = new Gson();
                                                    String schoolJson = gson1.toJson(info);
                                                    account.setSchoolJson(schoolJson);
                                                }
                                            }

                                            // Runs before the fields are filled, so the account
                                            // saved below is written after this call.
                                            AccountDataStore.deleteAccount();

                                            // Email, user name, avatar and nickname are set only
                                            // from non-empty values, so otherwise a reused account
                                            // keeps its old ones. Both password fields are cleared
                                            // because this sign-in carries no password.
                                            account.setAccessToken(dataDTO.getAccess_token());
                                            if (!TextUtils.isEmpty(userDTO.getLogin())) {
                                                account.setEmail(userDTO.getLogin());
                                                account.setUserName(userDTO.getLogin());
                                            }
                                            if (!TextUtils.isEmpty(userDTO.getLogo())) {
                                                account.setAvatar(userDTO.getLogo());
                                            }
                                            account.setCloudId("4");
                                            account.setUserId(userDTO.getUid() + "");
                                            if (!TextUtils.isEmpty(userDTO.getName())) {
                                                account.setNickname(userDTO.getName() + "");
                                            }
                                            account.setPassword("");
                                            account.setOriginPassword("");
                                            account.setMainLogin(true);
                                            account.updateLastUseTime();
                                            account.setIssavedpassword(false);
                                            account.setCloudname(cloudName);
                                            account.setCloudaccounthost(
                                                    AppConfig.cloudAccountHost);
                                            account.setCloudnotehost(
                                                    AppConfig.cloudNoteHost);
                                            account.setCloudId("4");
                                            account.setForbidRegister("false");
                                            account.setPlainText("true");
                                            // The full reply is kept as login data, next to the
                                            // hosts copied from AppConfig.
                                            account.setLoginData(schedulestring);
                                            // After the save, crash reporting and the TBS engine
                                            // start, the main screen opens and a first-login
                                            // marker is set only if absent. Login and behavior are
                                            // then reported and this screen finishes.
                                            account.save();
                                            ToastUtils.showToast(NewMainSignInActivity.this, "");
                                            CrashReport.initCrashReport(
                                                    getApplicationContext(),
                                                    "", false);
                                            initTbsEngine();
                                            Intent intent = new Intent(NewMainSignInActivity.this,
                                                    MyMainActivity.class);
                                            startActivity(intent);
                                            String loginInfoString = PreferenceHelper.getInstance().getString("loginInfoString");
                                            if (TextUtils.isEmpty(loginInfoString)) {
                                                PreferenceHelper.getInstance().putString("loginInfoString",
                                                        "true");
                                            }
                                            ReportUtils.reportLogin(NewMainSignInActivity.this);
                                            ReportUtils.reportBehavior(NewMainSignInActivity.this, "", "",
                                                    userDTO.getName() + "", "", "0");
                                            finish();
                                        }
                                    } else {
                                        // A non-zero error code shows the server's own message.
                                        ToastUtils.showToast(NewMainSignInActivity.this,
                                                "" + http.getError_msg());
                                    }
                                } else {
                                    ToastUtils.showToast(NewMainSignInActivity.this, "");
                                }
                            }
                        });
            }
        });
    }

    /**
     * A default Configuration has fontScale 1.0, so scaledDensity is reset to density and sp text
     * ignores the system font size. At density 3.0 with a user scale of 1.3, scaledDensity becomes
     * 3.0 instead of 3.9. The reset repeats on every resource lookup.
     */
    @Override
    public Resources getResources() {//还原字体的缩放问题
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        DisplayMetrics dm = res.getDisplayMetrics();
        dm.scaledDensity = config.fontScale * dm.density;
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Starts the TBS reader engine only when it is not yet loaded and returns its init result; -1
     * means it was already loaded. The caller here ignores the value.
     */
    public int initTbsEngine() {
        if (!TbsFileInterfaceImpl.isEngineLoaded()) {
            return TbsFileInterfaceImpl.initEngine(this);
        }

        return -1;
    }

    /**
     * Each sign-in route opens its screen only when the agreement is checked; otherwise the tip
     * row shakes. This one opens MainSignInActivity with "reset" and "Back" set.
     */
    @OnClick(R.id.login_account_ll)
    public void loginByAccount() {
        if (read_cb.isChecked()) {
            Intent intent = new Intent(this, MainSignInActivity.class);
            intent.putExtra("reset", true);
            intent.putExtra("Back", true);
            startActivity(intent);
        } else {
            shakeView(tip_ll);
        }
    }

    /**
     * Opens SignByCodeActivity with no extras, unlike the WeChat binding path, which adds "bind"
     * and "id".
     */
    @OnClick(R.id.login_phone_ll)
    public void loginByPhone() {
        if (read_cb.isChecked()) {
            Intent intent = new Intent(NewMainSignInActivity.this,
                    SignByCodeActivity.class);
            startActivity(intent);
        } else {
            shakeView(tip_ll);
        }

    }

    /**
     * Opens SignInActivity with "Back" set.
     */
    @OnClick(R.id.login_cloud_ll)
    public void loginBycloud() {
        if (read_cb.isChecked()) {
            Intent intent = new Intent(this, SignInActivity.class);
            intent.putExtra("Back", true);
            startActivity(intent);
        } else {
            shakeView(tip_ll);
        }
    }

    /**
     * Plays the shake animation resource on the given view; the listener callbacks are empty, so
     * nothing runs after the animation.
     */
    void shakeView(View view) {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);//加载动画资源文件
        shake.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(shake);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The title removal and fullscreen flags are set before super.onCreate and setContentView,
     * because requestWindowFeature must be called before any content is added.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        AppInitializer.init(this);
        setContentView(R.layout.activity_newmainsignin);
        // Registered here and unregistered in onDestroy, so Unionid events reach
        // receiveAppInfoEvent only while this activity exists.
        EventBus.getDefault().register(this);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        // All setup sits in one try. An exception is reported to the crash service and the
        // remaining steps are skipped, leaving a partly set-up screen.
        try {

            loadCloudInfo();

            initAgreementText();
            // Resets the auth and connection services and clears the shared device list. The
            // current account is then saved with a blank access token.
            AuthService.getInstance().reset();
            ConnectionService.getInstance().reset();
            if (AppConfig.connectedDevices != null) {
                AppConfig.connectedDevices.clear();
            }
            Account oldAcount = Account.getCurrent();

            if (oldAcount != null) {
                oldAcount.setAccessToken("");
                oldAcount.save();
            }
            final PreferenceHelper pre_pack = PreferenceHelper.getInstance();
            // Preferences are reloaded before loadCloudInfo runs again and before "isread" is
            // read.
            pre_pack.reload();
            loadCloudInfo();
            // The saved agreement state is restored before the listener is attached, so restoring
            // it does not run the first-check setup.
            if (TextUtils.equals(pre_pack.getString("isread"), "true")) {
                read_cb.setChecked(true);
                System.out.println();
            } else {
                read_cb.setChecked(false);
                pre_pack.putString("isread", "false");

                // With no saved agreement, the protocol dialog may be shown, and a callback value
                // of 1 checks the box.
                if (DeviceUtils.shouldShowAgreementDialog()) {
                    DialogUtils.showProtocolDialog(NewMainSignInActivity.this, new CustomBottomDialog.SizeCallback() {
                        @Override
                        public void onSizeChanged(int size) {
                            if (size == 1) {
                                read_cb.setChecked(true);
                            }
                        }
                    });
                }
            }
            // Only a change to checked acts; unchecking neither stores nor undoes anything.
            read_cb.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(
                                CompoundButton buttonView,
                                boolean isChecked) {
                            // Checking starts crash reporting and stores "isread" as "true". When
                            // StartupConfig reports that no activity init is needed, the user info
                            // dialog and the Bluetooth request run at once. Otherwise
                            // StartupInitializer.initWithActivity runs first, and the same steps
                            // follow 500 ms later. Both paths end with the device info upload.
                            if (isChecked) {
                                CrashReport.initCrashReport(
                                        StarEtApplication.getInstance());

                                try {

                                    pre_pack.putString("isread",
                                            isChecked + "");

                                    if (!TextUtils.equals(pre_pack.getString("isread"), "true")) {
                                        StartupInitializer.initWithApplication(getApplication());
                                    }
                                    if (!StartupConfig.needsActivityInit(
                                            getApplication())) {
                                        // An empty "installinfo" preference means the user info
                                        // dialog is shown. Its permission tip appears only while
                                        // BLUETOOTH_CONNECT is missing and has not yet been
                                        // requested. The Bluetooth request itself is sent only on
                                        // API 26 (O) and later.
                                        if (TextUtils.isEmpty(
                                                pre_pack.getString("installinfo"))) {
                                            userInfoLayout = DialogUtils.showUserInfoDialog(
                                                    NewMainSignInActivity.this);
                                            if (!PermissionUtils.hasPermission(
                                                    NewMainSignInActivity.this,
                                                    "android.permission.BLUETOOTH_CONNECT") && !AppConfig.permissionRequested) {
                                                PermissionTipHelper.showPermissionTip(
                                                        NewMainSignInActivity.this,
                                                        userInfoLayout.findViewById(
                                                                R.id.rg_ll),
                                                        "android.permission.BLUETOOTH_CONNECT");
                                            }
                                            userInfoLayout.refreshDeviceName();
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                triggerBluetoothPermission(
                                                        NewMainSignInActivity.this);
                                            }
                                        }

                                        triggerPhoneInfoUpload(
                                                NewMainSignInActivity.this);
                                        return;
                                    }
                                    StartupInitializer.initWithActivity(NewMainSignInActivity.this);
                                    // Posted on the checkbox, so it runs on the main thread after
                                    // the delay and repeats the steps of the immediate branch.
                                    read_cb.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            if (TextUtils.isEmpty(
                                                    pre_pack.getString("installinfo"))) {
                                                userInfoLayout = DialogUtils.showUserInfoDialog(
                                                        NewMainSignInActivity.this);
                                                if (!PermissionUtils.hasPermission(
                                                        NewMainSignInActivity.this,
                                                        "android.permission.BLUETOOTH_CONNECT") && !AppConfig.permissionRequested) {
                                                    PermissionTipHelper.showPermissionTip(
                                                            NewMainSignInActivity.this,
                                                            userInfoLayout.findViewById(
                                                                    R.id.rg_ll),
                                                            "android.permission.BLUETOOTH_CONNECT");
                                                }
                                                userInfoLayout.refreshDeviceName();
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                    triggerBluetoothPermission(
                                                            NewMainSignInActivity.this);
                                                }
                                            }

                                            triggerPhoneInfoUpload(
                                                    NewMainSignInActivity.this);
                                        }
                                    }, 500);
                                } catch (Exception e) {
                                    // Failures inside the listener are reported to the crash
                                    // service instead of being thrown.
                                    CrashReport.postCatchedException(e);
                                }
                            }
                        }
                    });

        } catch (Exception e) {
            CrashReport.postCatchedException(
                    e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Code 1001 is the Bluetooth request, and the grant results are not inspected. Camera cleanup
     * runs, then any pending tip on the dialog's rg_ll is cancelled and its device name refreshed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1001) {
            CameraCleanupHelper.cleanup();
            if (userInfoLayout != null) {
                PermissionTipHelper.cancelPendingTip(userInfoLayout.findViewById(R.id.rg_ll));
                userInfoLayout.refreshDeviceName();
            }
        }
    }

    /**
     * Returning to this screen closes the loading dialog unless AppConfig.wechatLoginPending is
     * set. In that case the event or the network callbacks close it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!AppConfig.wechatLoginPending) {
            Dialog dialog = loadingDialog;
            if (dialog != null) {
                dialog.dismiss();
                loadingDialog = null;
            }
        }

    }

    /**
     * Delivered on the main thread by EventBus. A null unionid closes the loading dialog;
     * otherwise the inner unionid value is passed to loginWithWechatCode as the code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAppInfoEvent(Unionid event) {
        if (event.getUnionid() == null) {
            Dialog dialog = loadingDialog;
            if (dialog != null) {
                dialog.dismiss();
                loadingDialog = null;
            }
        } else {
            loginWithWechatCode(event.getUnionid().getUnionid());
        }
    }

    /**
     * Static bridges that let the listeners in onCreate reach the private methods.
     */
    static void triggerBluetoothPermission(NewMainSignInActivity activity) {
        activity.requestBluetoothPermission();
    }

    static void triggerPhoneInfoUpload(NewMainSignInActivity activity) {
        activity.uploadPhoneInfo();
    }

    @OnClick(R.id.wchat_rl)
    public void wchat_rl() {
        // The agreement must be checked before WeChat is even probed.
        if (!read_cb.isChecked()) {
            shakeView(tip_ll);
            return;
        }
        try {
            getPackageManager().getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
            System.out.println();
        } catch (PackageManager.NameNotFoundException e) {//去检测是否安装微信
            System.out.println();
            Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
            return;
        }
        // Asks for the snsapi_userinfo scope. The state carries the current time in milliseconds,
        // so each request differs.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "request_wechat_login" + System.currentTimeMillis();
        WxApiHolder.getInstance().getApi().sendReq(req);
        View customView = LayoutInflater.from(this).inflate(R.layout.dialog_gray_loading, null);
        loadingDialog = new CustomDialog(this, customView);
        // The dialog cannot be closed by an outside touch. It stays until onResume, the Unionid
        // event or a network callback closes it.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }
}
