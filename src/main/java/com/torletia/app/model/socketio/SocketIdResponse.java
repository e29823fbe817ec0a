/*
 * Response holding an int response code and a content object that carries a single socketid
 * string.
 */
package com.torletia.app.model.socketio;

public class SocketIdResponse {

    /**
     * response : 0
     * content : {"socketid":"41ae4aed-c2fc-4084-84d9-cef9a88d9320"}
     */

    private int response;
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public int getResponse() {
        return response;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public void setResponse(int response) {
        this.response = response;
    }

    /**
     * Inside this class the simple name ContentBean means this nested type, not the socketio
     * ContentBean in the same package, so content holds only socketid. The class is static, so it
     * is created without an outer instance.
     */
    public static class ContentBean {
        /**
         * socketid : 41ae4aed-c2fc-4084-84d9-cef9a88d9320
         */

        private String socketid;

        public String getSocketid() {
            return socketid;
        }

        public void setSocketid(String socketid) {
            this.socketid = socketid;
        }
    }
}
