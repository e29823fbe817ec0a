package com.torletia.app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.torletia.app.model.Account;
import com.torletia.app.model.CloudBean;
import com.torletia.app.model.CodeLoginResponse;
import com.torletia.app.model.WuhanToken;
import com.torletia.app.utils.ToastUtils;
import com.torletia.starET.R;

import java.util.List;

import app.remote.ApiCalls;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sign-in with account (or phone) and password on the main cloud "4": the sign-in screen without
 * the cloud choice, signing in through the account service with a client token, as the SMS
 * sign-in does. The account is saved as the main login.
 */
public class MainSignInActivity extends SignInActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.cloud_rl).setVisibility(View.GONE);
    }

    @Override
    protected CloudBean chooseCloud(List<CloudBean> clouds, Account last) {
        for (CloudBean bean : clouds) {
            if ("4".equals(bean.getCloudId())) {
                return bean;
            }
        }
        return null;
    }

    @Override
    protected void login(final String username, final String password) {
        ApiCalls.refreshClientToken("validate")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        setSigningIn(false);
                        ToastUtils.showToast(MainSignInActivity.this, "登录失败");
                    }

                    @Override
                    public void onNext(String s) {
                        if (TextUtils.isEmpty(s)) {
                            onError(new IllegalStateException("no client token"));
                            return;
                        }
                        WuhanToken token = new Gson().fromJson(s, WuhanToken.class);
                        ApiCalls.loginByPassword(username, password, token.getAccess_token())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<String>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        setSigningIn(false);
                                        ToastUtils.showToast(MainSignInActivity.this, "登录失败");
                                    }

                                    @Override
                                    public void onNext(String s) {
                                        setSigningIn(false);
                                        CodeLoginResponse response = new Gson().fromJson(s, CodeLoginResponse.class);
                                        if (response == null || !"0".equals(response.getError_code())
                                                || response.getData() == null || response.getData().getUser() == null) {
                                            ToastUtils.showToast(MainSignInActivity.this,
                                                    response == null ? "登录失败" : "" + response.getError_msg());
                                            return;
                                        }
                                        CodeLoginResponse.DataDTO.UserDTO user = response.getData().getUser();
                                        Account account = accountFor(user.getUid());
                                        account.setRole(TextUtils.equals(user.getType(), "2") ? 1 : 0);
                                        account.setAccessToken(response.getData().getAccess_token());
                                        if (!TextUtils.isEmpty(user.getName())) {
                                            account.setNickname(user.getName());
                                        }
                                        if (!TextUtils.isEmpty(user.getLogo())) {
                                            account.setAvatar(user.getLogo());
                                        }
                                        account.setMainLogin(true);
                                        saveAccount(account, TextUtils.isEmpty(user.getLogin()) ? username : user.getLogin(), password, s);
                                        openHome();
                                    }
                                });
                    }
                });
    }
}
