/*
 * Response body carrying a command action and code, plus group data: the member list, the sender
 * ids, and the leader's id, name and identifyId. SocketResponse holds one as its message field.
 * This class has no toString override, so SocketResponse.toString prints it as a class name and
 * hash code.
 */
package com.torletia.app.model.socketio;

import java.util.ArrayList;
import java.util.List;

public class MessageResponse {
    /**
     * action : 1 命令类型
     * code : xxxx 命令代码
     * groups:[{群员集合}]，群成员（如果有）,action 为false时有值
     * "fromUserIds":["12312","212","sdf"],消息来源
     * grpLeaderId : (String) 群管理id,action 为false时有值
     * grpLeaderName:(String) 群管理名字
     * identifyId:(String) 群管理的identifyId
     */

    private int action;
    private int code;
    /**
     * Declared as an ArrayList, while fromUserIds is declared as a List, so setGroups needs an
     * ArrayList but setFromUserIds accepts any List.
     */
    private ArrayList<GroupBeans> groups;
    private List<String> fromUserIds;
    private String grpLeaderId;
    private String grpLeaderName;
    private String identifyId;

    public int getAction() {
        return action;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this response.
     */
    public List<String> getFromUserIds() {
        return fromUserIds;
    }

    public ArrayList<GroupBeans> getGroups() {
        return groups;
    }

    public String getGrpLeaderId() {
        return grpLeaderId;
    }

    public String getGrpLeaderName() {
        return grpLeaderName;
    }

    public String getIdentifyId() {
        return identifyId;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFromUserIds(List<String> fromUserIds) {
        this.fromUserIds = fromUserIds;
    }

    public void setGroups(ArrayList<GroupBeans> groups) {
        this.groups = groups;
    }

    public void setGrpLeaderId(String grpLeaderId) {
        this.grpLeaderId = grpLeaderId;
    }

    public void setGrpLeaderName(String grpLeaderName) {
        this.grpLeaderName = grpLeaderName;
    }

    public void setIdentifyId(String identifyId) {
        this.identifyId = identifyId;
    }
}
