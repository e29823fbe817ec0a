/*
 * Envelope of one socket message: sender and id metadata, send time and length, a message type, a
 * ToBean recipient block, a status, an AckBean acknowledgement and a MessageBodyBean payload whose
 * content is a ContentBean. pv is the only field with a start value other than the default; it
 * begins as "1.0" on every new instance, while the ints start at 0 and the references at null.
 * ToBean and AckBean are static nested classes, so each can be built without an enclosing Message.
 */
package com.torletia.app.model.socketio;

import java.util.ArrayList;

public class Message {


    /**
     * pv : 1.0
     * messageId : xxxx-xxxx-xxxx-xxxx
     * fromUserId : yyyy-yyyy-yyyyyyy-yyyy
     * fromUserName : 用户发送消息名
     * timeSend : 1512884103
     * timeLen : 128476
     * mType : 1
     * status : 1
     * ack : {"description":"0","response":200}
     * messageBody : {"bType":"str","content":"SocketTest"}
     */

    private String pv = "1.0";
    private String messageId;
    private String fromUserId;
    private String fromUserName;
    /**
     * An int holds values up to 2,147,483,647, so the sample 1512884103 fits, but a larger value
     * would not.
     */
    private int timeSend;
    private int timeLen;
    /**
     * The accessors for this field are named getMType and setMType, with a capital M.
     */
    private int mType;//0=群相关？ 1=sendMessage(socketid, data)和controlCmd)直接发送json消息的
    /**
     * Stays null until setTo is called, and toString then prints to=null.
     */
    private ToBean to;
    private int status;
    private AckBean ack;
    private MessageBodyBean messageBody;

    public AckBean getAck() {
        return ack;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public int getMType() {
        return mType;
    }

    public MessageBodyBean getMessageBody() {
        return messageBody;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getPv() {
        return pv;
    }

    public int getStatus() {
        return status;
    }

    public int getTimeLen() {
        return timeLen;
    }

    public int getTimeSend() {
        return timeSend;
    }

    public ToBean getTo() {
        return to;
    }

    public void setAck(AckBean ack) {
        this.ack = ack;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public void setMType(int mType) {
        this.mType = mType;
    }

    public void setMessageBody(MessageBodyBean messageBody) {
        this.messageBody = messageBody;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimeLen(int timeLen) {
        this.timeLen = timeLen;
    }

    public void setTimeSend(int timeSend) {
        this.timeSend = timeSend;
    }

    public void setTo(ToBean to) {
        this.to = to;
    }

    @Override
    public String toString() {
        // AckBean and ToBean do not override toString, so ack and to print as a class name and
        // hash code. messageBody expands through MessageBodyBean.toString and, from there,
        // ContentBean.toString.
        return "Message{" +
                "pv='" + pv + '\'' +
                ", messageId='" + messageId + '\'' +
                ", fromUserId='" + fromUserId + '\'' +
                ", fromUserName='" + fromUserName + '\'' +
                ", timeSend=" + timeSend +
                ", timeLen=" + timeLen +
                ", mType=" + mType +
                ", to=" + to +
                ", status=" + status +
                ", ack=" + ack +
                ", messageBody=" + messageBody +
                '}';
    }

    /**
     * Recipient block made of a receiving type rType, a list of receiver ids and a status, all
     * stored as given.
     */
    public static class ToBean {
        /**
         * rType : 1
         * status : 0
         */

        private int rType;
        /**
         * The list is kept by reference, so edits the caller makes after setReceivedId show up
         * here.
         */
        private ArrayList<String> receivedId;
        private int status;

        public ArrayList<String> getReceivedId() {
            return receivedId;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Named with a lower-case r after get, matching setrType.
         */
        public int getrType() {
            return rType;
        }

        public void setReceivedId(ArrayList<String> receivedId) {
            this.receivedId = receivedId;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setrType(int rType) {
            this.rType = rType;
        }
    }

    /**
     * Acknowledgement part of the envelope; description is kept as a String even when it holds
     * digits, while response is an int.
     */
    public static class AckBean {
        /**
         * description : 0
         * response : 200
         */

        private String description;
        private int response;

        public String getDescription() {
            return description;
        }

        public int getResponse() {
            return response;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setResponse(int response) {
            this.response = response;
        }
    }


}
