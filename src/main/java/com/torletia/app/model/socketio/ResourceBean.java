/*
 * Describes an attached resource by its id, size, extension and name; MessageBodyBean holds one as
 * its resource. There is no toString override.
 */
package com.torletia.app.model.socketio;

public class ResourceBean {
    /**
     * rId : xxxx-xxx
     * rSize : 120
     * rSrc : 网络
     * rMD5 : xx
     * rExt : xxx
     */

    private String rId;
    /**
     * An int that reads 0 both when it was never set and when it was set to 0.
     */
    private int rSize;
    private String rExt;
    private String rName;

    /**
     * The accessor names use an upper-case R, e.g. getRExt for the field rExt.
     */
    public String getRExt() {
        return rExt;
    }

    public String getRId() {
        return rId;
    }

    public String getRName() {
        return rName;
    }

    public int getRSize() {
        return rSize;
    }



    public void setRExt(String rExt) {
        this.rExt = rExt;
    }

    public void setRId(String rId) {
        this.rId = rId;
    }

    public void setRName(String rName) {
        this.rName = rName;
    }

    public void setRSize(int rSize) {
        this.rSize = rSize;
    }
}
