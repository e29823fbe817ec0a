/*
 * Top-level socket response made of an action and code, a leader string, sender ids, a nested
 * MessageResponse and a list of GroupBeans. Each field is set and read on its own, and nothing
 * ties action or code to which other fields are filled. Both lists and the message are stored and
 * returned by reference.
 */
package com.torletia.app.model.socketio;

import java.util.ArrayList;
import java.util.List;

public class SocketResponse {


    /**
     * action : 1 命令类型
     * code : xxxx 命令代码
     * grpLeader:(String) 群管理名字
     * "fromUserIds":["12312","212","sdf"],消息来源
     * groups:[{
     *                     clientName:        群名字
     *                     grpLeaderId:        群管理id
     *                     identifyId:         群管理标识符
     *                      }]，群成员（如果有）,action 为false时有值
     *  message":{"pv":"1.0","messageId":"xxxx-xxxx-xxxx-xxxx","fromUserId":"yyyy-yyyy-yyyyyyy-yyyy","fromUserName":"用户发送消息名",
     *            "location":{"days":[],"resources":[]},//没有数据
     *            "timeSend":1512884103,"timeLen":128476,
     *            "mType":2,//消息类型
     *            "to":{"rType":1,"status":0},"status":1,"ack":{"description":"0","response":200},
     *            "messageBody":{"bType":"str","content":"SocketTest"}}}
     */

    private int action;
    private int code;
    /**
     * A single String, whereas MessageResponse keeps leader data in two fields, grpLeaderId and
     * grpLeaderName.
     */
    private String grpLeader;
    private List<String> fromUserIds;
    /**
     * Typed as MessageResponse, so it holds that class's action, code and group fields; a Message
     * envelope cannot be stored here.
     */
    private MessageResponse message;
    private ArrayList<GroupBeans> groups;

    public int getAction() {
        return action;
    }

    public int getCode() {
        return code;
    }

    public List<String> getFromUserIds() {
        return fromUserIds;
    }

    public ArrayList<GroupBeans> getGroups() {
        return groups;
    }

    public String getGrpLeader() {
        return grpLeader;
    }

    public MessageResponse getMessage() {
        return message;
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

    public void setGrpLeader(String grpLeader) {
        this.grpLeader = grpLeader;
    }

    public void setMessage(MessageResponse message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // MessageResponse has no toString, so message prints as a class name and hash code. groups
        // prints through ArrayList.toString in brackets, with each GroupBeans entry shown as a
        // class name and hash code, and fromUserIds prints as a bracketed list of its strings.
        return "SocketResponse{" +
                "action=" + action +
                ", code=" + code +
                ", grpLeader='" + grpLeader + '\'' +
                ", fromUserIds=" + fromUserIds +
                ", groups=" + groups +
                ", message=" + message +
                '}';
    }


}
