/*
 * Keeps one shared IWXAPI: the first initInstance call creates the holder, later calls ignore
 * their argument, and getInstance returns null before then.
 */
package com.torletia.app.utils;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WxApiHolder {

    private IWXAPI api;
    static WxApiHolder instance;
    public WxApiHolder(IWXAPI api){
        this.api = api;
    }

    public static WxApiHolder getInstance(){
        return instance;
    }

    public static WxApiHolder initInstance(IWXAPI api){
        if(instance == null){
            instance = new WxApiHolder(api);
        }
        return instance;
    }
    public IWXAPI getApi() {
        return api;
    }
}
