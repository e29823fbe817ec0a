/*
 * Static facade over the authentication endpoints. Each method fetches the shared API provider,
 * builds the Retrofit call, and hands it to RetrofitUtils.create, which turns it into an Rx
 * Observable. No request is cached or shared between calls. isSignedIn is the one method that
 * makes no network call and only checks the locally stored account.
 */
package com.torletia.app.service;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.torletia.app.model.Account;
import com.torletia.app.model.QuerySchoolBean;
import com.torletia.app.model.RegisterRequest;
import com.torletia.app.model.SchoolResponse;
import com.torletia.app.network.ApiProvider;
import com.torletia.app.utils.RetrofitUtils;

import rx.Observable;

public class AccountService {

    //注册
    public static Observable<String> register(RegisterRequest RegisterRequest) {

        return RetrofitUtils.create(ApiProvider.getInstance().getAuthApi().register(RegisterRequest));
    }

    //用户登录
    public static Observable<String> loginByusername(String username, String password) {
        return RetrofitUtils.create(ApiProvider.getInstance().getAuthApi().loginByusername(username, password));
    }

    //HuaLing 登录
    public static Observable<String> loginByusernameHuaLing(String username, String password) {
        // The two header values are fixed here, so callers supply only the credentials.
        return RetrofitUtils.create(ApiProvider.getInstance().getAuthApi().loginByusernameHuaLing(username, password, "lg_p", "w1"));
    }

    //HuaLing 获取凭证
    public static Observable<String> getOpenDataHuaLing(String username, String rolename, String usernums, String Authorization) {
        // The body is assembled by hand. The keys "username", "roleName" and "userNo" are the
        // names sent on the wire, whatever the Java parameter names are.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username", username);
        jsonObject.addProperty("roleName", rolename);
        jsonObject.addProperty("userNo", usernums);
        return RetrofitUtils.create(ApiProvider.getInstance().getAuthApi().getOpenDataHuaLing(jsonObject, Authorization));
    }

    //省列表
    public static Observable<String> GetProvinceList(String districtCode) {
        return RetrofitUtils.create(ApiProvider.getInstance().getAuthApi().GetProvinceList(districtCode));
    }

    //学校列表
    public static Observable<SchoolResponse> GetSchoolList(QuerySchoolBean RegisterRequest) {
        return RetrofitUtils.create(ApiProvider.getInstance().getAuthApi().GetSchoolList(RegisterRequest));
    }

    public static boolean isSignedIn() {
        // Returns true only when a current account exists and its access token is non-null and
        // non-empty. The account is looked up twice, so both reads rely on getCurrent staying
        // stable between them.
        return Account.getCurrent() != null && !TextUtils.isEmpty(Account.getCurrent().getAccessToken());
    }
}
