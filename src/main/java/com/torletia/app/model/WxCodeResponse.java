/*
 * Models a response envelope with the same data, error_code and error_msg shape as WhResponseData.
 * Its DataDTO adds bind_flag and an other_params object beside the tokens and the user. The nested
 * types are static, so each can be built on its own, and every accessor only stores or returns its
 * field.
 */
package com.torletia.app.model;

public class WxCodeResponse {

    private DataDTO data;
    private String error_code;
    private String error_msg;

    public DataDTO getData() {
        return data;
    }

    public String getError_code() {
        return error_code;
    }

    public String getError_msg() {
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
         * bind_flag is a boxed Integer, so it is null when unset. Comparing it with == against
         * another Integer tests identity, so use equals, or unbox it after a null check.
         */
        private Integer bind_flag;
        private String access_token;
        /**
         * access_token and refresh_access_token are separate fields; setting one leaves the other
         * unchanged.
         */
        private String refresh_access_token;
        private UserDTO user;
        private OtherParamsDTO other_params;

        public Integer getBind_flag() {
            return bind_flag;
        }

        public String getAccess_token() {
            return access_token;
        }

        public String getRefresh_access_token() {
            return refresh_access_token;
        }

        public UserDTO getUser() {
            return user;
        }

        public OtherParamsDTO getOther_params() {
            return other_params;
        }

        public void setBind_flag(Integer bind_flag) {
            this.bind_flag = bind_flag;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public void setRefresh_access_token(String refresh_access_token) {
            this.refresh_access_token = refresh_access_token;
        }

        public void setUser(UserDTO user) {
            this.user = user;
        }

        public void setOther_params(OtherParamsDTO other_params) {
            this.other_params = other_params;
        }

        public static class UserDTO {

            private String login;
            private String name;
            /**
             * This UserDTO has no school_id, and every field is a String that starts null.
             */
            private String uid;
            private String logo;
            private String sex;
            private String type;

            public String getLogin() {
                return login;
            }

            public String getName() {
                return name;
            }

            public String getUid() {
                return uid;
            }

            public String getLogo() {
                return logo;
            }

            public String getSex() {
                return sex;
            }

            public String getType() {
                return type;
            }

            public void setLogin(String login) {
                this.login = login;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * OtherParamsDTO declares no fields, so getOther_params() yields either an object with
         * nothing to read or null if it was never set.
         */
        public static class OtherParamsDTO {
        }
    }
}
