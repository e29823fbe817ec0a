package com.torletia.app.model;

/**
 * A school (user type) of a cloud, from the cloud list's userTypes; also stored as the account's
 * schoolJson. The field names are the JSON keys.
 */
public class SchoolInfo {
    String ID;
    String UserTypeName;

    public String getID() {
        return ID;
    }

    public String getUserTypeName() {
        return UserTypeName;
    }
}
