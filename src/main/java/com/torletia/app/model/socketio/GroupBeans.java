/*
 * One entry of a group list, made of three Strings: a client name, a leader id and an identify id.
 * ContentBean, MessageResponse and SocketResponse each keep these entries in an ArrayList named
 * groups. There is no toString override, so a printed list shows each entry as a class name and
 * hash code.
 */
package com.torletia.app.model.socketio;

public class GroupBeans  {

    private String clientName;
    private String grpLeaderId;
    private String identifyId;

    public String getClientName() {
        return clientName;
    }

    public String getGrpLeaderId() {
        return grpLeaderId;
    }

    public String getIdentifyId() {
        return identifyId;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setGrpLeaderId(String grpLeaderId) {
        this.grpLeaderId = grpLeaderId;
    }

    public void setIdentifyId(String identifyId) {
        this.identifyId = identifyId;
    }
}
