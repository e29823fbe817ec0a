/*
 * Mutable payload for a socket message body: user, cloud and identify ids, a client type and name,
 * a message type with its cid, an untyped value, and the sender ids and group list.
 * MessageBodyBean holds one as its content, so code starting from a Message reaches these fields
 * through getMessageBody().getContent(). All fields are set one at a time by setters, and nothing
 * checks how they relate to each other.
 */
package com.torletia.app.model.socketio;

import java.util.ArrayList;

public class ContentBean {

    private int action;//响应代码
    private int code;
    private int clientType;// 区分哪个端发起绑定,值在2/3/0 这些数值中选择1 客户端 2因特网vnc 3 app
    private String cid;//当消息type为system时，用于定位语句的cid，使用该cid去string.xml中取值
    /**
     * Declared as Object, so its runtime type depends on what was stored; readers must check or
     * cast it before use.
     */
    private Object value;
    private String msgType;
    private String userId;
    private String cloudId;
    private String identifyId;//用于辨别用户是平板或者手机
    private String grpLeaderId;
    private String clientName;
    private ArrayList<String> fromUserIds;//消息来源
    /**
     * Nothing here enforces the order of this list, so whoever fills it must put the leader at
     * index 0 themselves.
     */
    private ArrayList<GroupBeans> groups;//群列表，下标为0的为群主

    /**
     * Leaves the ints at 0 and the references at null until setters fill them.
     */
    public ContentBean() {
    }

    public String getCid() {
        return cid;
    }

    public String getClientName() {
        return clientName;
    }

    public int getClientType() {
        return clientType;
    }

    public String getCloudId() {
        return cloudId;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this bean.
     */
    public ArrayList<String> getFromUserIds() {
        return fromUserIds;
    }

    public ArrayList<GroupBeans> getGroups() {
        return groups;
    }

    public String getGrpLeaderId() {
        return grpLeaderId;
    }

    public String getIdentifyId() {
        return identifyId;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getUserId() {
        return userId;
    }

    public Object getValue() {
        return value;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFromUserIds(ArrayList<String> fromUserIds) {
        this.fromUserIds = fromUserIds;
    }

    public void setGroups(ArrayList<GroupBeans> groups) {
        this.groups = groups;
    }

    public void setGrpLeaderId(String grpLeaderId) {
        this.grpLeaderId = grpLeaderId;
    }

    public void setIdentifyId(String identifyId) {
        this.identifyId = identifyId;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Prints seven of the fields and leaves out action, code, grpLeaderId, clientName,
        // fromUserIds and groups. value is printed in quotes through its own toString, so a null
        // value shows as value='null'.
        return "ContentBean{" +
                "msgType='" + msgType + '\'' +
                ", cid='" + cid + '\'' +
                ", identifyId='" + identifyId + '\'' +
                ", clientType=" + clientType +
                ", userId='" + userId + '\'' +
                ", cloudId='" + cloudId + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
