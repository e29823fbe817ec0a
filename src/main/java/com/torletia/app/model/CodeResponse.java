/*
 * Holds a reply with a nested data object carrying one integer flag, plus an error code and an
 * error message kept as strings. Every field is read and written only through plain accessors,
 * with no checks.
 */
package com.torletia.app.model;

@SuppressWarnings("all")
public class CodeResponse {

    private DataDTO data;
    private String error_code;
    private String error_msg;

    public DataDTO getData() {
        return data;
    }

    public String getErrorCode() {
        return error_code;
    }

    public String getErrorMsg() {
        return error_msg;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public static class DataDTO {

        /**
         * Boxed Integer, so it stays null when never set instead of defaulting to 0.
         */
        private Integer bind_user_flag;

        public Integer getBind_user_flag() {
            return bind_user_flag;
        }

        public void setBind_user_flag(Integer bind_user_flag) {
            this.bind_user_flag = bind_user_flag;
        }
    }
}
