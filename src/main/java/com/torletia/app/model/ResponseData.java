package com.torletia.app.model;

/**
 * Login data of a cloud 3 account (kept as the account's loginData); code "0" means signed in.
 */
public class ResponseData {
    private String code;
    private UserDTO user;

    public String getCode() {
        return code;
    }

    public UserDTO getUser() {
        return user;
    }

    public static class UserDTO {
        private String userName;
        private String schoolRole;
        private String userNo;

        public String getUserName() {
            return userName;
        }

        public String getSchoolRole() {
            return schoolRole;
        }

        public String getUserNo() {
            return userNo;
        }
    }
}
