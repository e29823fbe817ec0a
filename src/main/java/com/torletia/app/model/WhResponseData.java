/*
 * Models a response envelope with data, error_code and error_msg, nesting the payload in DataDTO
 * and the user record in UserDTO. Field names use underscores and carry no @SerializedName, so a
 * name-based mapper such as Gson binds each field to the key with the same spelling, and renaming
 * a field changes which key it binds to. Every accessor only stores or returns its field.
 */
package com.torletia.app.model;

public class WhResponseData {

    private DataDTO data;
    /**
     * error_code and error_msg are Strings that this class never interprets. data stays null
     * unless it is set.
     */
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

    /**
     * DataDTO and UserDTO are static nested classes. They can be created without an enclosing
     * WhResponseData instance, which reflection-based deserializers need.
     */
    public static class DataDTO {

        private String access_token;
        private UserDTO user;
        private String refresh_access_token;

        public String getAccess_token() {
            return access_token;
        }

        public UserDTO getUser() {
            return user;
        }

        public String getRefresh_access_token() {
            return refresh_access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public void setUser(UserDTO user) {
            this.user = user;
        }

        public void setRefresh_access_token(String refresh_access_token) {
            this.refresh_access_token = refresh_access_token;
        }

        public static class UserDTO {

            private String login;
            private String name;
            private String uid;
            private String sex;
            private String logo;
            private String type;
            /**
             * school_id is a boxed Integer, unlike the String fields, so it reads as null when
             * unset. Unboxing it to int without a check throws NullPointerException.
             */
            private Integer school_id;

            public String getLogin() {
                return login;
            }

            public String getName() {
                return name;
            }

            public String getUid() {
                return uid;
            }

            public String getSex() {
                return sex;
            }

            public String getLogo() {
                return logo;
            }

            public String getType() {
                return type;
            }

            public Integer getSchool_id() {
                return school_id;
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

            public void setSex(String sex) {
                this.sex = sex;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setSchool_id(Integer school_id) {
                this.school_id = school_id;
            }
        }
    }
}
