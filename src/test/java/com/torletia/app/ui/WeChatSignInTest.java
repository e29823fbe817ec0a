package com.torletia.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.torletia.app.model.Account;
import com.torletia.app.model.WuhanToken;
import com.torletia.app.model.WxCodeResponse;
import com.torletia.starET.R;
import com.torletia.starET.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.remote.ApiCalls;

/**
 * WeChat sign-in: the sign-in request goes to WeChat, WeChat answers by opening WXEntryActivity
 * (sent here with the SDK's own message channel, as the WeChat app does), the Unionid event reaches
 * the sign-in screen, and a WeChat login without a phone asks for one; binding a phone signs in
 * and the service keeps the binding.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatSignInTest extends SignInHost {
    static final String PHONE = "13312345678";

    /** What the WeChat app does when the user allows the sign-in: it opens the app's WXEntryActivity. */
    static void weChatAnswers(String code, String state) {
        Application app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = state;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=WECHAT_APP_ID";
        MMessageActV2.send(app, args);
    }

    @Test
    public void weChatLoginWithoutPhoneIsBoundToOne() {
        accounts.register(PHONE, "陈老师", "abc12345");
        launch();
        NewMainSignInActivity signIn = follow(NewMainSignInActivity.class);
        // WeChat is installed (not the real app: its signature does not match, so the SDK sends nothing).
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("00")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        signIn.read_cb.performClick();
        signIn.findViewById(R.id.wchat_rl).performClick();
        idle();
        assertTrue(signIn.loadingDialog.isShowing());
        while (nextAppScreen() != null) {
            // the request to WeChat itself
        }

        weChatAnswers("wx-code-1", "request_wechat_login");
        follow(WXEntryActivity.class);
        Intent bind = awaitStarted(SignByCodeActivity.class);
        assertTrue(bind.getBooleanExtra("bind", false));
        assertEquals("wx-code-1", bind.getStringExtra("id"));

        SignByCodeActivity byCode = start(SignByCodeActivity.class, bind);
        assertEquals("初次微信登录需绑定手机号", byCode.tv.getText().toString());
        byCode.et_phone.setText(PHONE);
        byCode.read_cb.performClick();
        byCode.tv_sign_in.performClick();
        EditCodeActivity code = follow(EditCodeActivity.class);
        assertTrue(code.isBind);
        code.codeInput.getEditText().setText(accounts.codeSentTo(PHONE));
        awaitStarted(MyMainActivity.class);
        assertEquals(accounts.user(PHONE).uid, Account.getCurrent().getUserId());

        // The service now signs this WeChat login in directly.
        String token = new Gson().fromJson(ApiCalls.refreshClientToken("wx_query").toBlocking().first(),
                WuhanToken.class).getAccess_token();
        WxCodeResponse again = new Gson().fromJson(ApiCalls.fetchSchedule("wx-code-1", token).toBlocking().first(),
                WxCodeResponse.class);
        assertEquals(1, again.getData().getBind_flag().intValue());
        assertEquals(accounts.user(PHONE).uid, again.getData().getUser().getUid());
    }

    @Test
    public void phoneIsBoundWhenTheCloudListHasNoCloud4() {
        accounts.register(PHONE, "陈老师", "abc12345");
        useCloudListWithoutCloud4();
        SignByCodeActivity byCode = start(SignByCodeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SignByCodeActivity.class).putExtra("bind", true).putExtra("id", "wx-code-2"));
        signInWithCodeSentTo(byCode, PHONE);
        awaitStarted(MyMainActivity.class);
        assertEquals(accounts.user(PHONE).uid, Account.getCurrent().getUserId());
    }
}
