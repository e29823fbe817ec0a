/*
 * Describes one cloud entry: a name, hosts, client credentials, flags and a list of SchoolInfo
 * user types, all kept as plain fields with getters and setters. The constructor fills only the
 * name, note host, account host and id. All other fields stay null until their setters run, except
 * supportCloudMode, which starts at "0".
 */
package com.torletia.app.model;

import java.util.ArrayList;

public class CloudBean {
    String ClientID;
    String ClientSecret;
    String CloudId;
    String CloudName;
    String Cloudaccounthost;
    String Cloudnotehost;
    String ForbidRegister;
    String PlainText;
    /**
     * Starts as the string "0" rather than null, so getSupportCloudMode returns "0" for an entry
     * that never set it.
     */
    String supportCloudMode = "0";
    /**
     * Null until setUserTypes is called; the list is stored by reference, so later changes the
     * caller makes to it show through here.
     */
    ArrayList<SchoolInfo> userTypes;
    /**
     * The arguments come in the order name, note host, account host, id, which differs from the
     * field order; because both hosts are Strings, swapping them still compiles.
     */
    public CloudBean(String CloudName, String Cloudnotehost,String Cloudaccounthost,String CloudId){
        this.CloudName = CloudName;
        this.Cloudnotehost = Cloudnotehost;
        this.Cloudaccounthost = Cloudaccounthost;
        this.CloudId = CloudId;
    }

    public String getClientID() {
        return ClientID;
    }

    public String getClientSecret() {
        return ClientSecret;
    }

    public String getCloudId() {
        return CloudId;
    }

    public String getCloudName() {
        return CloudName;
    }

    public String getCloudaccounthost() {
        return Cloudaccounthost;
    }

    public String getCloudnotehost() {
        return Cloudnotehost;
    }

    public String getForbidRegister() {
        return ForbidRegister;
    }

    public String getPlainText() {
        return PlainText;
    }

    public String getSupportCloudMode() {
        return supportCloudMode;
    }

    public ArrayList<SchoolInfo> getUserTypes() {
        return userTypes;
    }

    public void setClientID(String clientID) {
        ClientID = clientID;
    }

    public void setClientSecret(String clientSecret) {
        ClientSecret = clientSecret;
    }

    public void setCloudId(String cloudId) {
        CloudId = cloudId;
    }

    public void setCloudName(String cloudName) {
        CloudName = cloudName;
    }

    public void setCloudaccounthost(String cloudaccounthost) {
        Cloudaccounthost = cloudaccounthost;
    }

    public void setCloudnotehost(String cloudnotehost) {
        Cloudnotehost = cloudnotehost;
    }

    public void setForbidRegister(String forbidRegister) {
        ForbidRegister = forbidRegister;
    }

    public void setPlainText(String plainText) {
        PlainText = plainText;
    }

    public void setSupportCloudMode(String supportCloudMode) {
        this.supportCloudMode = supportCloudMode;
    }

    public void setUserTypes(ArrayList<SchoolInfo> userTypes) {
        this.userTypes = userTypes;
    }
}
