/*
 * Collects a phone number and requests an SMS code for a password reset. The sign-in button is
 * enabled only while the field passes isPhoneNumberValid, and its click runs sendCode. sendCode
 * first fetches a client token for "smsVerifyCode", then calls modifyItem with the phone and that
 * token's access token. When the reply's error code is "0", it opens EditCodeActivity with the
 * phone and reset flag under request code 202. An empty reply or any error at either step shows
 * "发送失败".
 */
package com.torletia.app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.torletia.app.model.CodeResponse;
import com.torletia.app.model.WuhanToken;
import com.torletia.app.utils.ToastUtils;
import com.torletia.starET.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

import app.remote.ApiCalls;

import rx.functions.Action1;

import rx.Subscriber;

public class PasswordCodeActivity extends BaseActivity {
    /**
     * Read from the "reset" extra, defaulting to false, and passed unchanged to EditCodeActivity.
     */
    boolean resetPassword;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.toolbar)
    View toolbar;
    @BindView(R.id.ll_signup_action)
    View ll_signup_action;
    @BindView(R.id.tv_sign_in)
    View tv_sign_in;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.parseColor("#E1E1E7"));
        setContentView(R.layout.activity_reset_password_code);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        resetPassword = intent.getBooleanExtra("reset", false);
        String phone = intent.getStringExtra("phone");
        setupTitleBar(toolbar, "手机号重置密码");
        // Starts disabled with no listener until the text watcher sees a valid number.
        tv_sign_in.setEnabled(false);
        tv_sign_in.setOnClickListener(null);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString().trim();
                if (isPhoneNumberValid(phone)) {
                    tv_sign_in.setEnabled(true);
                    tv_sign_in.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendCode();
                        }
                    });
                } else {
                    tv_sign_in.setOnClickListener(null);
                    tv_sign_in.setEnabled(false);
                }
            }
        });
        // Set after the watcher is added, so a phone number passed in the intent enables the
        // button straight away.
        et_phone.setText(phone);
    }

    protected void sendCode() {
        // Checks again for empty or invalid input before calling the network.
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, "请输入手机号");
            return;
        }
        if (!isPhoneNumberValid(phone)) {
            ToastUtils.showToast(this, "手机号格式不对");
            return;
        }
        // The last observeOn decides where the subscriber runs, so onNext and onError execute on
        // the main thread.
        ApiCalls.refreshClientToken("smsVerifyCode")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        if (TextUtils.isEmpty(s)) {
                            ToastUtils.showToast(PasswordCodeActivity.this, "发送失败");
                            return;
                        }
                        // The token reply is parsed from JSON, and its access token authorizes the
                        // modifyItem call that follows.
                        WuhanToken token = new Gson().fromJson(s, WuhanToken.class);
                        ApiCalls.modifyItem(3, phone, token.getAccess_token())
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
                            public void onNext(String s) {
                                if (TextUtils.isEmpty(s)) {
                                    ToastUtils.showToast(PasswordCodeActivity.this, "发送失败");
                                    return;
                                }
                                CodeResponse code = new Gson().fromJson(s, CodeResponse.class);
                                // Only the error code "0" counts as success. Any other code shows
                                // the server's error message as a toast.
                                if (code.getErrorCode().equals("0")) {
                                    Intent intent = new Intent(PasswordCodeActivity.this, EditCodeActivity.class);
                                    intent.putExtra("phone", phone);
                                    intent.putExtra("reset", resetPassword);
                                    // Passes the same trimmed phone that was validated above,
                                    // together with the reset flag.
                                    startActivityForResult(intent, 202);
                                } else {
                                    ToastUtils.showToast(PasswordCodeActivity.this, code.getErrorMsg() + "");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.showToast(PasswordCodeActivity.this, "发送失败");
                            }

                            @Override
                            public void onCompleted() {

                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(PasswordCodeActivity.this, "发送失败");
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    public boolean isPhoneNumberValid(String phoneNumber) {
        boolean isValid = false;
        // Matches exactly 11 digits: one listed three-digit prefix followed by 8 digits.
        // "13812345678" passes through prefix 138. "19012345678" fails because only 198 and 199
        // are listed under 19. The pattern is compiled on every call.
        String expression = "^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])|(18[0-9])|166|198|199|(147))\\d{8}$";
        CharSequence inputStr = phoneNumber;
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }
}
