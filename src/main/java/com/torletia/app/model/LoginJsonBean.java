package com.torletia.app.model;

/**
 * Login message sent to the SignalR hub as JSON; the field names are the hub's keys.
 */
public class LoginJsonBean {
    String UserID;
    String LoginName;
    String Password;
    String UserType;
    String UserRole;
    String UserToken;
    StarCUserDetailInfoBean StarCUserDetailInfo;

    public void setUserID(String userID) {
        UserID = userID;
    }

    public void setLoginName(String loginName) {
        LoginName = loginName;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public void setUserRole(String userRole) {
        UserRole = userRole;
    }

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    public void setStarCUserDetailInfo(StarCUserDetailInfoBean starCUserDetailInfo) {
        StarCUserDetailInfo = starCUserDetailInfo;
    }
}
