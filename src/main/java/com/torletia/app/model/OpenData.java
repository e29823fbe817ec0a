package com.torletia.app.model;

/**
 * Third-party login ticket for opening the cloud 3 app: data.param and data.sign go into its URL.
 */
public class OpenData {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private String param;
        private String sign;

        public String getParam() {
            return param;
        }

        public String getSign() {
            return sign;
        }
    }
}
