package com.torletia.app.model;

/**
 * Reply of the code/WeChat login of cloud 4 (error_code "0" on success). It is stored as the
 * account's loginData, which LaunchActivity also reads as WhResponseData, so the keys are the same.
 */
public class CodeLoginResponse {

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

        public static class UserDTO {

            private String login;
            private String name;
            private String uid;
            private String logo;
            /**
             * "2" marks a student account, anything else a teacher.
             */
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

            public String getType() {
                return type;
            }
        }
    }
}
