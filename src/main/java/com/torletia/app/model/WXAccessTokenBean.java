/*
 * Receives a token response parsed by Gson, holding both the success keys and the errcode/errmsg
 * error keys in one type, so a caller checks which group is filled. It has getters only; Gson
 * writes the private fields by reflection.
 */
package com.torletia.app.model;

import com.google.gson.annotations.SerializedName;

public class WXAccessTokenBean {

    /**
     * {
     *   "access_token": "ACCESS_TOKEN",
     *   "expires_in": 7200,
     *   "refresh_token": "REFRESH_TOKEN",
     *   "openid": "OPENID",
     *   "scope": "SCOPE",
     *   "unionid": "UNIONID"
     * }
     */

    @SerializedName("access_token")
    private String accessToken;
    /**
     * expiresIn is a boxed Integer, so a missing key leaves null rather than 0. Unboxing it
     * without a null check throws NullPointerException.
     */
    @SerializedName("expires_in")
    private Integer expiresIn;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("openid")
    private String openid;
    @SerializedName("scope")
    private String scope;
    @SerializedName("unionid")
    private String unionid;
    /**
     * errcode : 40029
     * errmsg : invalid code
     */
    @SerializedName("errcode")
    private String errCode;
    @SerializedName("errmsg")
    private String errMsg;

    public String getAccessToken() {
        return accessToken;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public Integer getExpiresIn() {
        return expiresIn;
    }

    public String getOpenid() {
        return openid;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getScope() {
        return scope;
    }

    public String getUnionid() {
        return unionid;
    }
}
