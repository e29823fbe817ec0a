/*
 * Declares the Retrofit endpoints for registration, login, credential lookup, district lookup and
 * school lists, all relative to the base URL of whatever Retrofit instance builds this interface.
 */
package com.torletia.app.network.api;

import com.google.gson.JsonObject;
import com.torletia.app.model.QuerySchoolBean;
import com.torletia.app.model.RegisterRequest;
import com.torletia.app.model.SchoolResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AuthApi {

    //注册
    @POST("userWechatQq/v1/userRegister")
    Call<String> register(@Body RegisterRequest RegisterRequest);

    //登录
    @POST("userWechatQq/v1/userValidate")
    Call<String> loginByusername(@Query("userName") String userName, @Query("password") String password);

    /**
     * The same login sent under the "standardapi/" prefix, with two extra request headers supplied
     * by the caller.
     */
    @POST("standardapi/userWechatQq/v1/userValidate")
    Call<String> loginByusernameHuaLing(@Query("userName") String userName, @Query("password") String password,@Header("lgmode") String lgmode,@Header("website") String website);

    /**
     * The JSON body is posted as given, and the Authorization header value is sent exactly as
     * passed in.
     */
    @POST("standardapi/getCredentials")
    Call<String> getOpenDataHuaLing(@Body JsonObject jsonObject,@Header("Authorization") String Authorization);

    /**
     * The district code fills the path segment, so it must not contain characters that would
     * change the URL path.
     */
    @GET("userWechatQq/v1/queryChildrenByDistrictCode/{districtCode}")
    Call<String> GetProvinceList(@Path("districtCode") String districtCode);

    /**
     * This is the only endpoint whose reply is converted into a typed model rather than returned
     * as a raw string.
     */
    @POST("userWechatQq/v1/querySchoolList")
    Call<SchoolResponse> GetSchoolList(@Body QuerySchoolBean RegisterRequest);
}
