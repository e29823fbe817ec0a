/*
 * Handles sign-up by phone. The user requests an SMS code, types it in and submits, after which
 * the returned user is saved as the current account and the main screen opens. Requesting a code
 * gets a client token, then sends a type 0 code, and on success starts the CountdownTimer. The
 * timer is given countdownHandler, whose messages set the send view's text and enabled state. The
 * agreement text holds three tappable links to WebActivity. Clicks reach sendCode, SignUp and
 * toSign through the generated view binding.
 */
package com.torletia.app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.torletia.app.database.AccountDataStore;
import com.torletia.app.model.Account;
import com.torletia.app.model.CodeLoginResponse;
import com.torletia.app.model.CodeResponse;
import com.torletia.app.model.WuhanToken;
import com.torletia.app.utils.CountdownTimer;
import com.torletia.app.utils.ToastUtils;
import com.torletia.app.widget.LinkSpan;
import com.torletia.starET.R;

import app.remote.ApiCalls;
import config.AppConfig;
import com.torletia.commonlib.util.net.NetworkUtils;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.functions.Action1;

import rx.Subscriber;

public class SignUpWithUserInfoActivity extends BaseActivity {

    /**
     * Created in onCreate and given countdownHandler before any click can start it. sendCode
     * starts it only after the server accepts a code.
     */
    CountdownTimer presenter;

    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_code)
    EditText et_code;


    @BindView(R.id.read_cb)
    CheckBox read_cb;

    @BindView(R.id.tip)
    TextView tip;
    @BindView(R.id.ll_signup_action)
    LinearLayout ll_action;

    /**
     * Serves both as the send button and as the countdown display, and countdownHandler switches
     * it between the two.
     */
    @BindView(R.id.send_code_or_time_tv)
    TextView send_code_or_time_tv;

    /**
     * Acts only on messages with what == 1, where arg1 is the seconds left. A value of 5 shows
     * "5s" and disables the view, and 0 or below shows "重新发送" and enables it again. Built by a
     * field initializer with no looper argument, it uses the looper of the thread creating the
     * activity.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                int second = msg.arg1;
                if (second > 0) {
                    send_code_or_time_tv.setText(second + "s");
                    // A disabled view does not deliver clicks, so sendCode cannot run again until
                    // the count reaches zero.
                    send_code_or_time_tv.setEnabled(false);
                } else {
                    send_code_or_time_tv.setText("重新发送");
                    send_code_or_time_tv.setEnabled(true);
                }

            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signupwithuserinfo);
        ButterKnife.bind(this);
        presenter=new CountdownTimer();
        presenter.setHandler(countdownHandler);
        // Offsets count chars: 我已阅读并同意 takes 0 to 6 and 《 is 7. The \n at 19 counts as one char,
        // which puts 和 at 20 and 《 at 21.
        SpannableString span = new SpannableString("我已阅读并同意《用户协议》《隐私政策》\n和《提现协议》等相关协议");


        // 8..12 covers 用户协议 only, so the brackets at 7 and 12 stay outside the link.
        span.setSpan(new LinkSpan(this, Color.parseColor("#946FFF"), false) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                Intent intent = new Intent(SignUpWithUserInfoActivity.this, WebActivity.class);
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }
        }, 8, 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // 14..18 covers 隐私政策, leaving 《 at 13 and 》 at 18 unlinked.
        span.setSpan(new LinkSpan(this, Color.parseColor("#946FFF"), false) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                Intent intent = new Intent(SignUpWithUserInfoActivity.this, WebActivity.class);
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }
        }, 14, 18, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // 22..26 covers 提现协议 after the newline, and all three links open WebActivity with only the
        // title extra differing.
        span.setSpan(new LinkSpan(this, Color.parseColor("#946FFF"), false) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                Intent intent = new Intent(SignUpWithUserInfoActivity.this, WebActivity.class);
                intent.putExtra("title", "提现协议");
                startActivity(intent);
            }
        }, 22, 26, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // A LinkMovementMethod is needed for the LinkSpan clicks to reach their onClick.
        tip.setMovementMethod(LinkMovementMethod.getInstance());
        tip.setMovementMethod(LinkMovementMethod.getInstance());

        tip.setHintTextColor(Color.TRANSPARENT);

        tip.setText(span);

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    void init() {

    }


    /**
     * Once the phone number is valid, a client token is obtained and the sign-up code (type 0) is
     * sent with it; an accepted send starts the countdown, a refused one shows the server's message.
     */
    @OnClick
    protected void sendCode() {

        // The same checks as SignByCodeActivity run before any network call, and each failure
        // returns after its toast.
        final String phone = et_phone.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, "请输入手机号");
            return;
        }
        if (!isValidPhone(phone)) {
            ToastUtils.showToast(this, "手机号格式不对");
            return;
        }
        // Callbacks run on the main thread, so the toasts and presenter.start happen there.
        ApiCalls.refreshClientToken("smsVerifyCode")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(SignUpWithUserInfoActivity.this, "发送失败");
                    }

                    @Override
                    public void onNext(String s) {
                        WuhanToken token = new Gson().fromJson(s, WuhanToken.class);
                        // Code type 0 matches what SignByCodeActivity sends for a number whose
                        // bind_user_flag is 0.
                        ApiCalls.modifyItem(0, phone, token.getAccess_token())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<String>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        ToastUtils.showToast(SignUpWithUserInfoActivity.this, "发送失败");
                                    }

                                    @Override
                                    public void onNext(String s) {
                                        CodeResponse codeResponse = new Gson().fromJson(s, CodeResponse.class);
                                        // Only error code "0" starts the countdown, so a refused
                                        // request leaves the send view enabled.
                                        if (codeResponse.getErrorCode().equals("0")) {
                                            presenter.start();
                                        } else {
                                            // Prefixing with "" turns a null message into the text
                                            // "null" rather than throwing.
                                            ToastUtils.showToast(SignUpWithUserInfoActivity.this, "" + codeResponse.getErrorMsg());
                                        }
                                    }
                                });
                    }
                });
    }


    @OnClick
    protected void SignUp() {
        // Checked before the fields, so with no network no input toast appears.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showNetworkUnavailable(this);
            return;
        }
        final String phone = et_phone.getText().toString().trim();
        final String code = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, "请输入手机号");
            return;
        }
        // The order is empty phone, empty code, then format. A malformed number with no code
        // therefore reports the missing code first.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast(this, "请输入验证码");
            return;
        }
        if (!isValidPhone(phone)) {
            ToastUtils.showToast(this, "手机号格式不对");
            return;
        }
        // A reply with error_code "0" keeps its account as the only signed-in one and opens the
        // home screen. Only onError gives feedback, with "登录失败".
        ApiCalls.submitFeedback(phone, code)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(SignUpWithUserInfoActivity.this, "登录失败");
                    }

                    @Override
                    public void onNext(String r) {
                        // The raw reply r is kept as well and stored below with setLoginData.
                        CodeLoginResponse response = new Gson().fromJson(r, CodeLoginResponse.class);
                        if (!"0".equals(response.getError_code())) {
                            return;
                        }
                        CodeLoginResponse.DataDTO.UserDTO user = response.getData().getUser();
                        AccountDataStore.deleteAccount();
                        Account account = new Account();
                        // The user type "2" gives role 1. Any other type, null included, gives
                        // role 0, since TextUtils.equals handles null.
                        account.setRole(TextUtils.equals(user.getType(), "2") ? 1 : 0);
                        account.setAccessToken(response.getData().getAccess_token());
                        // The login value fills both the email and the user name.
                        account.setEmail(user.getLogin());
                        account.setUserName(user.getLogin());
                        account.setNickname(user.getName());
                        account.setUserId(user.getUid());
                        // The cloud id and both hosts are fixed here rather than taken from the
                        // reply.
                        account.setCloudId("4");
                        account.setMainLogin(true);
                        // The timestamp is set before save so that it is stored with the account.
                        account.updateLastUseTime();
                        account.setCloudaccounthost(AppConfig.accountHost);
                        account.setCloudnotehost(AppConfig.noteHost);
                        account.setLoginData(r);
                        account.save();
                        // finish follows startActivity, so Back from the main screen does not
                        // return here.
                        startActivity(new Intent(SignUpWithUserInfoActivity.this, MyMainActivity.class));
                        finish();
                    }
                });
    }

    @OnClick
    protected void toSign() {
        // Only closes this screen, which returns to whatever opened it.
        finish();
    }

    /**
     * Same pattern as SignByCodeActivity. For example, "19912345678" matches as 199 + 8 digits,
     * while "1991234567" fails with 10 digits.
     */
    public boolean isValidPhone(String cellphone) {
        Pattern p = Pattern.compile("^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])|(18[0-9])|166|198|199|(147))\\d{8}$", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(cellphone);
        return m.matches();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 3 closes this screen, and other codes leave it open.
        if (resultCode == 3) {
            finish();
        }
    }
}
