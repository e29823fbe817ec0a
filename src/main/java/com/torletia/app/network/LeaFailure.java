/*
 * Defines an unchecked exception that carries either a failed server response or a plain text
 * message, and reports whichever one is available as its message.
 */
package com.torletia.app.network;

import android.text.TextUtils;

import com.torletia.app.model.BaseResponse;

public class LeaFailure extends IllegalStateException {

    private BaseResponse mResponse;
    private String Message = "";

    public LeaFailure(BaseResponse response) {
        this.mResponse = response;
    }

    public LeaFailure(String e) {
        super();
        this.Message = e;
    }


    public BaseResponse getResponse() {
        return mResponse;
    }

    @Override
    public String getMessage() {
        // An empty or null own message falls back to the response's message, and to an empty
        // string when there is no response.
        return TextUtils.isEmpty(Message) ? (mResponse == null ? "" : mResponse.getMessage()) : Message;
    }
}
