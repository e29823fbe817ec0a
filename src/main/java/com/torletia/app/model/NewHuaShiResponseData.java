/*
 * Gson-mapped response envelope bound by the keys code, msg, msgMeta and result: an int code, a
 * msg string, an untyped msgMeta and a ResultDTOX result. code reads 0 when absent, and msgMeta
 * stays whatever object the parser produced.
 */
package com.torletia.app.model;

import com.google.gson.annotations.SerializedName;

public class NewHuaShiResponseData {

    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("msgMeta")
    private Object msgMeta;
    @SerializedName("result")
    private ResultDTOX result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getMsgMeta() {
        return msgMeta;
    }

    public ResultDTOX getResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgMeta(Object msgMeta) {
        this.msgMeta = msgMeta;
    }

    public void setResult(ResultDTOX result) {
        this.result = result;
    }
}
