package com.torletia.starET.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torletia.app.model.Unionid;
import com.torletia.app.model.WxResponse;
import com.torletia.app.utils.WxApiHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * The screen WeChat opens with the result of the sign-in request (SendAuth) that
 * NewMainSignInActivity sent. It hands the result to the sign-in screen as a Unionid event (the
 * WeChat login code, or none when the user cancelled or WeChat refused) and closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxApiHolder holder = WxApiHolder.getInstance();
        api = holder != null ? holder.getApi() : WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID", true);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        WxResponse result = null;
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            JsonObject json = new JsonObject();
            json.addProperty("unionid", ((SendAuth.Resp) resp).code);
            result = new Gson().fromJson(json, WxResponse.class);
        }
        EventBus.getDefault().post(new Unionid(result));
        finish();
    }
}
