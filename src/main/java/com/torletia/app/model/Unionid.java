/*
 * Wraps a single WxResponse under the key unionid; the value is set through the constructor or the
 * setter.
 */
package com.torletia.app.model;

import com.google.gson.annotations.SerializedName;

public class Unionid {
    @SerializedName("unionid")
    private WxResponse unionid;

    public Unionid(WxResponse unionid) {
        this.unionid = unionid;
    }

    public WxResponse getUnionid() {
        return unionid;
    }

    public void setUnionid(WxResponse unionid) {
        this.unionid = unionid;
    }
}
