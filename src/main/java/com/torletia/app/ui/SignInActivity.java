package com.torletia.app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.torletia.app.database.AccountDataStore;
import com.torletia.app.model.Account;
import com.torletia.app.model.CloudBean;
import com.torletia.app.model.LoginResponse;
import com.torletia.app.model.NewHuaShiResponseData;
import com.torletia.app.model.ResultDTOX;
import com.torletia.app.model.SchoolInfo;
import com.torletia.app.service.AccountService;
import com.torletia.app.utils.CloudSyncUtils;
import com.torletia.app.utils.PreferenceHelper;
import com.torletia.app.utils.ReportUtils;
import com.torletia.app.utils.ToastUtils;
import com.torletia.app.widget.LinkSpan;
import com.torletia.app.widget.MyEditText;
import com.torletia.app.widget.SelectCloudDialog;
import com.torletia.starET.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import config.AppConfig;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sign-in with account and password on a school cloud of the cloud list (every cloud but the main
 * cloud "4", which MainSignInActivity serves). Cloud "2" signs in through the HuaLing login, the
 * others through the account service's userValidate. The cloud is changed with the cloud dialog;
 * a cloud that forbids registration hides the register link.
 */
public class SignInActivity extends BaseActivity {

    @BindView(R.id.email_et)
    MyEditText mEmailEt;
    @BindView(R.id.password_et)
    MyEditText mPasswordEt;
    @BindView(R.id.tip_ll)
    LinearLayout tip_ll;
    @BindView(R.id.read_cb)
    CheckBox read_cb;
    @BindView(R.id.cloud_tv)
    TextView cloud_tv;
    @BindView(R.id.sign_in_tv)
    View mSignInTv;
    @BindView(R.id.register_tv)
    TextView mRegisterTv;
    @BindView(R.id.cloud_name_tv)
    TextView mCloudNameTv;
    @BindView(R.id.change_cloud_tv)
    TextView mChangeCloudTv;
    @BindView(R.id.action_ll)
    View mActionLl;
    @BindView(R.id.sign_in_progress)
    ProgressBar mSignInProgress;
    @BindView(R.id.tip_tv)
    TextView mTipTv;
    @BindView(R.id.remember_password_cb)
    CheckBox mRememberPasswordCb;
    @BindView(R.id.sign_up_tv)
    TextView sign_up_tv;

    CloudBean cloud;
    SelectCloudDialog cloudDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        ButterKnife.bind(this);
        if (AppConfig.cloudInfo == null) {
            AppConfig.cloudInfo = CloudSyncUtils.loadCloudInfo(this);
        }
        Account last = AccountDataStore.getlastCurrent();
        selectCloud(chooseCloud(AppConfig.cloudInfo.getCloudlist(), last));
        if (last != null && cloud != null && TextUtils.equals(last.getCloudId(), cloud.getCloudId())) {
            mEmailEt.setText(last.getUserName());
            if (last.isIssavedpassword()) {
                mPasswordEt.setText(last.getOriginPassword());
                mRememberPasswordCb.setChecked(true);
            }
        }
        initAgreementText();
        final PreferenceHelper preferences = PreferenceHelper.getInstance();
        read_cb.setChecked(TextUtils.equals(preferences.getString("isread"), "true"));
        read_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences.putString("isread", isChecked + "");
            }
        });
    }

    /** The last account's cloud when it is offered here, else the first cloud other than "4". */
    protected CloudBean chooseCloud(List<CloudBean> clouds, Account last) {
        CloudBean first = null;
        for (CloudBean bean : clouds) {
            if ("4".equals(bean.getCloudId())) {
                continue;
            }
            if (last != null && TextUtils.equals(last.getCloudId(), bean.getCloudId())) {
                return bean;
            }
            if (first == null) {
                first = bean;
            }
        }
        return first;
    }

    void selectCloud(CloudBean bean) {
        cloud = bean;
        if (bean == null) {
            return;
        }
        mCloudNameTv.setText(bean.getCloudName());
        mRegisterTv.setVisibility(TextUtils.equals(bean.getForbidRegister(), "true") ? View.GONE : View.VISIBLE);
    }

    private void initAgreementText() {
        SpannableString text = new SpannableString("我已阅读并同意《用户协议》和《隐私政策》");
        text.setSpan(agreementLink("用户协议"), 8, 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setSpan(agreementLink("隐私政策"), 15, 19, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTipTv.setMovementMethod(LinkMovementMethod.getInstance());
        mTipTv.setHintTextColor(Color.TRANSPARENT);
        mTipTv.setText(text);
    }

    private LinkSpan agreementLink(final String title) {
        return new LinkSpan(this, Color.parseColor("#1d89b7"), false) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                Intent intent = new Intent(SignInActivity.this, Web2Activity.class);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        };
    }

    public void signIn() {
        if (!read_cb.isChecked()) {
            tip_ll.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
            return;
        }
        final String username = mEmailEt.getText().toString().trim();
        final String password = mPasswordEt.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            ToastUtils.showToast(this, "请输入账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(this, "请输入密码");
            return;
        }
        if (cloud == null) {
            ToastUtils.showToast(this, "请选择教育云");
            return;
        }
        AppConfig.accountHost = cloud.getCloudaccounthost();
        AppConfig.noteHost = cloud.getCloudnotehost();
        setSigningIn(true);
        login(username, password);
    }

    /** Sends the login of the chosen cloud and saves the account when it succeeds. */
    protected void login(final String username, final String password) {
        final boolean huaLing = "2".equals(cloud.getCloudId());
        Observable<String> call = huaLing ? AccountService.loginByusernameHuaLing(username, password)
                : AccountService.loginByusername(username, password);
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        setSigningIn(false);
                        ToastUtils.showToast(SignInActivity.this, "登录失败");
                    }

                    @Override
                    public void onNext(String s) {
                        setSigningIn(false);
                        Account account;
                        if (huaLing) {
                            NewHuaShiResponseData response = new Gson().fromJson(s, NewHuaShiResponseData.class);
                            ResultDTOX result = response == null ? null : response.getResult();
                            if (result == null || TextUtils.isEmpty(result.getToken())) {
                                ToastUtils.showToast(SignInActivity.this, response == null ? "登录失败" : "" + response.getMsg());
                                return;
                            }
                            account = accountFor(result.getId());
                            account.setAccessToken(result.getToken());
                            account.setNickname(TextUtils.isEmpty(result.getRealname()) ? result.getNickname() : result.getRealname());
                        } else {
                            LoginResponse response = new Gson().fromJson(s, LoginResponse.class);
                            if (response == null || response.getCode() != 0 || response.getUser() == null) {
                                ToastUtils.showToast(SignInActivity.this, response == null ? "登录失败" : "" + response.getMessage());
                                return;
                            }
                            account = accountFor(response.getUser().getId());
                            account.setAccessToken(response.getAccess_token());
                            account.setNickname(response.getUser().getUcName());
                            account.setAvatar(response.getUser().getLogo());
                        }
                        account.setMainLogin(false);
                        saveAccount(account, username, password, s);
                        openHome();
                    }
                });
    }

    /** The stored account of this user on the chosen cloud, or a new one. */
    Account accountFor(String userId) {
        Account account = AccountDataStore.getCurrent(userId, cloud.getCloudName());
        if (account == null) {
            account = new Account();
        }
        account.setUserId(userId);
        return account;
    }

    /** Keeps only this account (with the chosen cloud's hosts) as the signed-in one. */
    void saveAccount(Account account, String username, String password, String loginData) {
        boolean remember = mRememberPasswordCb.isChecked();
        ArrayList<SchoolInfo> schools = cloud.getUserTypes();
        if (schools != null && schools.size() > 0) {
            account.setSchoolId(schools.get(0).getID());
            account.setSchoolJson(new Gson().toJson(schools.get(0)));
        }
        AccountDataStore.deleteAccount();
        account.setUserName(username);
        account.setEmail(username);
        account.setPassword(remember ? password : "");
        account.setOriginPassword(remember ? password : "");
        account.setIssavedpassword(remember);
        account.setCloudId(cloud.getCloudId());
        account.setCloudname(cloud.getCloudName());
        account.setCloudaccounthost(cloud.getCloudaccounthost());
        account.setCloudnotehost(cloud.getCloudnotehost());
        account.setForbidRegister(cloud.getForbidRegister());
        account.setPlainText(cloud.getPlainText());
        account.setLoginData(loginData);
        account.updateLastUseTime();
        account.save();
    }

    void openHome() {
        Intent intent = new Intent(this, MyMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        ReportUtils.reportLogin(this);
        finish();
    }

    void setSigningIn(boolean signingIn) {
        mSignInProgress.setVisibility(signingIn ? View.VISIBLE : View.GONE);
        mSignInTv.setEnabled(!signingIn);
    }

    /** Registration with region and school. */
    public void toRegister() {
        startActivity(new Intent(this, ProvinceListActivity.class));
    }

    /** Sign-in by SMS code. */
    public void toSignUp() {
        startActivity(new Intent(this, SignByCodeActivity.class));
    }

    public void rememberPassword() {
        mRememberPasswordCb.toggle();
    }

    public void changeCloud() {
        cloudDialog = new SelectCloudDialog(this, AppConfig.cloudInfo.getCloudlist());
        cloudDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudSelected(CloudBean bean) {
        if (cloudDialog != null && cloudDialog.isShowing()) {
            cloudDialog.dismiss();
        }
        selectCloud(bean);
    }
}
