/*
 * Body of a Message: a body type string, a ContentBean payload, a ResourceBean and a secrecy flag.
 * toString nests the content's own toString, so printing a Message also shows the ContentBean
 * summary.
 */
package com.torletia.app.model.socketio;

//消息内容
public class MessageBodyBean {
    /**
     * bType : str
     * content : SocketTest
     * resource : {"rId":"xxxx-xxx","rSize":120,"rSrc":"网络","rMD5":"xx","rExt":"xxx"}
     * isSecret : true
     */

    private String bType;
    private ContentBean content;
    private ResourceBean resource;
    /**
     * Defaults to false; it is read with isIsSecret and written with setIsSecret.
     */
    private boolean isSecret;

    public String getBType() {
        return bType;
    }

    public ContentBean getContent() {
        return content;
    }

    public ResourceBean getResource() {
        return resource;
    }

    public boolean isIsSecret() {
        return isSecret;
    }

    public void setBType(String bType) {
        this.bType = bType;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public void setIsSecret(boolean isSecret) {
        this.isSecret = isSecret;
    }

    public void setResource(ResourceBean resource) {
        this.resource = resource;
    }

    @Override
    public String toString() {
        // ResourceBean has no toString override, so resource prints as a class name and hash code,
        // or as null when unset.
        return "MessageBodyBean{" +
                "bType='" + bType + '\'' +
                ", content=" + content +
                ", resource=" + resource +
                ", isSecret=" + isSecret +
                '}';
    }
}
