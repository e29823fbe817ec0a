/*
 * Maps a JSON object describing one client disconnection into plain fields with getters and
 * setters, through Gson @SerializedName keys. The keys clientid, connected_at, disconnected_at,
 * ipaddress, proto_name, proto_ver, protocol, reason, sockport, ts and username are matched
 * exactly. The numeric fields are primitives, so a missing key leaves 0 rather than null.
 */
package com.torletia.app.model;

import com.google.gson.annotations.SerializedName;

public class MqttDisconnected {

    @SerializedName("clientid")
    private String clientid;
    /**
     * With default naming Gson would look for connectedAt, and the JSON connected_at value would
     * be silently ignored; the same holds for disconnected_at and the proto_ keys.
     */
    @SerializedName("connected_at")
    private long connectedAt;
    @SerializedName("disconnected_at")
    private long disconnectedAt;
    @SerializedName("ipaddress")
    private String ipaddress;
    @SerializedName("proto_name")
    private String protoName;
    @SerializedName("proto_ver")
    private int protoVer;
    @SerializedName("protocol")
    private String protocol;
    @SerializedName("reason")
    private String reason;
    @SerializedName("sockport")
    private int sockport;
    /**
     * ts is a separate long from connectedAt and disconnectedAt; nothing here relates or converts
     * them.
     */
    @SerializedName("ts")
    private long ts;
    @SerializedName("username")
    private String username;

    public String getClientid() {
        return clientid;
    }

    public long getConnectedAt() {
        return connectedAt;
    }

    public long getDisconnectedAt() {
        return disconnectedAt;
    }

    public String getIpaddress() {
        return ipaddress;
    }

    public String getProtoName() {
        return protoName;
    }

    public int getProtoVer() {
        return protoVer;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getReason() {
        return reason;
    }

    public int getSockport() {
        return sockport;
    }

    public long getTs() {
        return ts;
    }

    public String getUsername() {
        return username;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public void setConnectedAt(long connectedAt) {
        this.connectedAt = connectedAt;
    }

    public void setDisconnectedAt(long disconnectedAt) {
        this.disconnectedAt = disconnectedAt;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public void setProtoName(String protoName) {
        this.protoName = protoName;
    }

    public void setProtoVer(int protoVer) {
        this.protoVer = protoVer;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSockport(int sockport) {
        this.sockport = sockport;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
