package com.torletia.app.web;

import android.content.Intent;

import com.torletia.app.model.Account;
import com.torletia.app.ui.MyMainActivity;
import com.torletia.app.ui.SignInHost;
import com.torletia.app.utils.PreferenceHelper;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.CloudServer;
import standin.cloud.AccountApi;

/**
 * The host's part for the web-tool tests: a teacher of the cloud "星云教育云" signed in with
 * password at the stand-in, the account stored and the home screen opened as the password sign-in
 * (SignInActivity) stores and opens them.
 */
public abstract class WebToolsHost extends SignInHost {
    protected Account account;
    protected AccountApi.User user;

    /** The stand-in's answer to the password sign-in (the account's login data). */
    protected String passwordSignIn(String name, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(standIns.cloud.getUrl()
                + "/userWechatQq/v1/userValidate?userName=" + name + "&password=" + password).openConnection();
        connection.setRequestMethod("POST");
        try (InputStream in = connection.getInputStream()) {
            return new String(CloudServer.bytes(in), StandardCharsets.UTF_8);
        }
    }

    protected MyMainActivity home(String loginData, String accessToken) {
        account = new Account();
        account.setRole(0);
        account.setAccessToken(accessToken);
        account.setEmail(user.name);
        account.setUserName(user.name);
        account.setCloudId("4");
        account.setUserId(user.uid);
        account.setNickname(user.name);
        account.setMainLogin(false);
        account.updateLastUseTime();
        account.setCloudname("星云教育云");
        account.setCloudaccounthost("http://user.portal.example/");
        account.setCloudnotehost("http://www.portal.example/");
        account.setSchoolId("1001");
        account.setSchoolJson("{\"ID\":\"1001\",\"UserTypeName\":\"示例学校\"}");
        account.setLoginData(loginData);
        account.save();
        PreferenceHelper.getInstance().putString("isread", "true");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return start(MyMainActivity.class, intent);
    }
}
