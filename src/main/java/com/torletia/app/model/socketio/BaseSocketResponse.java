/*
 * Two int fields, action and code, with plain accessors. Both start at 0 until a setter runs, so a
 * value of 0 cannot be told apart from an unset one.
 */
package com.torletia.app.model.socketio;

//响应体类，基类。
public class BaseSocketResponse {
    private int action;
    private int code;

    public int getAction() {
        return action;
    }

    public int getCode() {
        return code;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
