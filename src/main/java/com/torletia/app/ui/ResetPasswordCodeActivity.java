package com.torletia.app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.torletia.app.model.CodeResponse;
import com.torletia.app.model.WuhanToken;
import com.torletia.app.utils.ToastUtils;
import com.torletia.starET.R;

import java.util.regex.Pattern;

import app.remote.ApiCalls;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Last step of the password reset: the phone and the SMS code checked on the code screen come in
 * the intent; the new password (at least 8 characters with a letter and a digit, typed twice) is
 * sent with them. On success the account sign-in screen opens in place of the reset screens.
 */
public class ResetPasswordCodeActivity extends BaseActivity {
    String phone;
    String code;
    EditText et_password;
    EditText et_save_password;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.parseColor("#E1E1E7"));
        setContentView(R.layout.activity_reset_password);
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        setupTitleBar(findViewById(R.id.toolbar), getString(R.string.reset_password_title));
        et_password = findViewById(R.id.et_password);
        et_save_password = findViewById(R.id.et_save_password);
        findViewById(R.id.ll_signup_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });
    }

    void resetPassword() {
        final String password = et_password.getText().toString().trim();
        if (isInvalidPassword(password)) {
            ToastUtils.showToast(this, "密码必须包含至少一个英文字母、一个数字、并且长度不小于8位");
            return;
        }
        if (!TextUtils.equals(password, et_save_password.getText().toString().trim())) {
            ToastUtils.showToast(this, "密码与确认密码不一致");
            return;
        }
        ApiCalls.refreshClientToken("smsVerifyCode")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(ResetPasswordCodeActivity.this, "重置失败");
                    }

                    @Override
                    public void onNext(String s) {
                        if (TextUtils.isEmpty(s)) {
                            ToastUtils.showToast(ResetPasswordCodeActivity.this, "重置失败");
                            return;
                        }
                        WuhanToken token = new Gson().fromJson(s, WuhanToken.class);
                        ApiCalls.resetPassword(phone, code, password, token.getAccess_token())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<String>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        ToastUtils.showToast(ResetPasswordCodeActivity.this, "重置失败");
                                    }

                                    @Override
                                    public void onNext(String s) {
                                        CodeResponse response = new Gson().fromJson(s, CodeResponse.class);
                                        if (response == null || !"0".equals(response.getErrorCode())) {
                                            ToastUtils.showToast(ResetPasswordCodeActivity.this,
                                                    response == null ? "重置失败" : "" + response.getErrorMsg());
                                            return;
                                        }
                                        ToastUtils.showToast(ResetPasswordCodeActivity.this, "密码重置成功");
                                        Intent intent = new Intent(ResetPasswordCodeActivity.this, MainSignInActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                    }
                });
    }

    /** The same rule as the sign-up screen: 8 or more characters with a letter and a digit. */
    public boolean isInvalidPassword(String pwd) {
        return !Pattern.compile("^(?=.*[a-z])(?=.*\\d).{8,}$", Pattern.CASE_INSENSITIVE).matcher(pwd).matches();
    }
}
