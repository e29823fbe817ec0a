/*
 * Holds the signed-in user's account as one object: identity and token fields, cloud and school
 * settings, sync counters, shortcut toggles and server reply fields, mostly handled through plain
 * getters and setters. It also derives every local storage folder from one base directory,
 * datapath. The constructor sets datapath to the app's external files directory, and setDatapath
 * can replace it. Field defaults differ: some strings start empty, others null, and role starts at
 * -1.
 */
package com.torletia.app.model;

import com.torletia.app.StarEtApplication;
import com.torletia.app.utils.TimeProvider;
import com.raizlabs.android.dbflow.structure.BaseModel;

import com.torletia.app.database.AccountDataStore;
import com.google.gson.annotations.SerializedName;

/**
 * Account record of the signed-in user; values tagged with SerializedName use the key given in the tag,
 * untagged fields keep their own names.
 */
@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class Account extends BaseModel {

    // Fetches the account held by AccountDataStore, not a new instance.
    public static Account getCurrent() {
        return AccountDataStore.getCurrent();
    }

    @SerializedName("UserId")
    String userId = "";

    @SerializedName("Username")
    String userName = "";

    @SerializedName("Email")
    String email = "";

    @SerializedName("Avatar")
    String avatar = "";

    // No initial value, so this is null until set.
    @SerializedName("lastConnectDeviceId")
    String lastConnectDeviceId;
    // These six strings have no initial value and stay null until set; code reading them must
    // allow for null.
    String cloudId;
    String cloudname;
    String Cloudnotehost;
    String Cloudaccounthost;
    String info;
    String schoolId;

    @SerializedName("accessToken")
    String accessToken = "";

    // Only a getter is public; the field itself is package-visible and starts at 0.
    long localUserId;

    @SerializedName("NickName")
    String nickname;

    @SerializedName("QqId")
    String qqId = "";

    // Kept as an int rather than a boolean, starting at 0.
    @SerializedName("isignoreversion")
    int isignoreversion = 0;

    @SerializedName("UnionId")
    String unionId = "";

    @SerializedName("UniqueIdentifier")
    String UniqueIdentifier;

    @SerializedName("bmac")
    String bmac;

    @SerializedName("MulticastSocketAddress")
    String MulticastSocketAddress;

    String schoolJson;

    // Kept as one raw string, empty by default.
    @SerializedName("UserConfiguration")
    String userConfiguration = "";

    // Both counters start at 0 and are set apart from the deprecated lastSyncUsn.
    int noteUsn;
    int notebookUsn;

    /**
     * 是否自动连接.
     */
    @SerializedName("isAutoConnect")
    boolean isAutoConnect = false;

    // -1 is the starting value before any role is set.
    @SerializedName("role")
    int role = -1;

    // Still read by getLastSyncUsn and written by setLastUsn, whose name differs from the field's.
    @Deprecated
    @SerializedName("LastSyncUsn")
    int lastSyncUsn;

    /**
     * 最后使用时间
     */
    long lastUseTime;

    // password and originPassword are separate fields with separate accessors; setting one leaves
    // the other as it was.
    String password;

    @SerializedName("isMainLogin")
    boolean isMainLogin = false;

    @SerializedName("Verified")
    boolean verified;

    // isOk and msg have no setters; they take their values from the "Ok" and "Msg" keys when the
    // object is deserialized.
    @SerializedName("Ok")
    boolean isOk;

    @SerializedName("Msg")
    String msg;

    @SerializedName("EasyPhotoShortCut")
    boolean easyphotoshortcut;

    // The field easywriteshortcut maps to the key "EasyWhiteShortCut"; its accessors follow the
    // field's spelling.
    @SerializedName("EasyWhiteShortCut")
    boolean easywriteshortcut;

    @SerializedName("EasyTalkShortCut")
    boolean easytalkshortcut;

    @SerializedName("EasyVideoShortCut")
    boolean easyvideoshortcut;

    @SerializedName("EasyDrawShortCut")
    boolean easydrawshortcut;

    boolean isdebug;

    boolean issavedpassword;

    String originPassword;

    boolean isshowupdate;

    String plainText;

    String loginData;

    String forbidRegister;

    String datapath;

    // Every Account, including one built by a deserializer through this constructor, needs
    // StarEtApplication.getContext() to be available. getExternalFilesDir returns null when shared
    // storage is unavailable, and getPath then throws.
    public Account() {
        datapath = StarEtApplication.getContext().getExternalFilesDir("").getPath();
    }

    // Every path getter concatenates datapath at call time, so after setDatapath they all point
    // under the new base. Example: with datapath "/d", this returns "/d/cache/log/".
    public String geLogPath(){
        return datapath+"/cache/log/";
    }

    public boolean isOk() {
        return isOk;
    }

    public String getMsg() {
        return msg;
    }

    public String getLoginData() {
        return loginData;
    }

    public void setLoginData(String loginData) {
        this.loginData = loginData;
    }

    public void setPlainText(String plainText) {
        this.plainText = plainText;
    }

    public String getPlainText() {
        return plainText;
    }

    public void setDatapath(String path) {
        datapath = path;
    }

    public String getDataPath(){
        return datapath;
    }

    public String getImageNotePath() {
        return datapath + "/cache/imageNote/";
    }

    public String getWhiteBoarNotePath() {
        return datapath + "/cache/whiteBoarNote/";
    }

    public String getVideoNotePath() {
        return datapath + "/cache/videoNote/";
    }

    public String getNotePath() {
        return datapath + "/cache/htmlNote/";
    }

    public String getAudioNotePath() {
        return datapath + "/cache/audioNote/";
    }
    public String getPPtPath() {
        return datapath + "/cache/ppt/thumbnail/";
    }

    public String getApkPath() {
        return datapath + "/cache/apk/";
    }
    // Unlike most path getters this has no trailing slash, so callers add the separator;
    // getImageCameraNotePath is the same.
    public String getCachePath(){
        return datapath + "/cache";
    }

    // Lies inside the getImageNotePath folder: "/d/cache/imageNote/" plus "crop/".
    public String getImageNoteCropPath() {
        return datapath + "/cache/imageNote/crop/";
    }

    public String getLocalFilePath() {
        return datapath + "/file/localFile/";
    }

    public String geDataBasePath() {
        return datapath +  "/cache/database/";
    }

    public String getImageCameraNotePath() {
        return datapath + "/cache/imageNote/camera";
    }

    public String getTempCutPath() {
        return datapath + "/cache/cutlittlefile/";
    }



    public String getSchoolJson() {
        return schoolJson;
    }

    public boolean isEasyphotoshortcut() {
        return easyphotoshortcut;
    }

    public void setEasyphotoshortcut(boolean easyphotoshortcut) {
        this.easyphotoshortcut = easyphotoshortcut;
    }

    public boolean isEasywriteshortcut() {
        return easywriteshortcut;
    }

    public void setEasywriteshortcut(boolean easywriteshortcut) {
        this.easywriteshortcut = easywriteshortcut;
    }

    public boolean isEasytalkshortcut() {
        return easytalkshortcut;
    }

    public void setEasytalkshortcut(boolean easytalkshortcut) {
        this.easytalkshortcut = easytalkshortcut;
    }

    public boolean isEasyvideoshortcut() {
        return easyvideoshortcut;
    }

    public void setEasyvideoshortcut(boolean easyvideoshortcut) {
        this.easyvideoshortcut = easyvideoshortcut;
    }

    public boolean isEasydrawshortcut() {
        return easydrawshortcut;
    }

    public void setEasydrawshortcut(boolean easydrawshortcut) {
        this.easydrawshortcut = easydrawshortcut;
    }

    public boolean isIsdebug() {
        return isdebug;
    }

    public void setIsdebug(boolean isdebug) {
        this.isdebug = isdebug;
    }

    public boolean isIssavedpassword() {
        return issavedpassword;
    }

    public void setIssavedpassword(boolean issavedpassword) {
        this.issavedpassword = issavedpassword;
    }

    public String getOriginPassword() {
        return originPassword;
    }

    public void setOriginPassword(String originPassword) {
        this.originPassword = originPassword;
    }

    public boolean isIsshowupdate() {
        return isshowupdate;
    }

    public void setIsshowupdate(boolean isshowupdate) {
        this.isshowupdate = isshowupdate;
    }

    public String getUniqueIdentifier() {
        return UniqueIdentifier;
    }

    public void setUniqueIdentifier(String uniqueIdentifier) {
        UniqueIdentifier = uniqueIdentifier;
    }

    public String getCloudnotehost() {
        return Cloudnotehost;
    }

    public void setCloudnotehost(String cloudnotehost) {
        Cloudnotehost = cloudnotehost;
    }

    public String getCloudaccounthost() {
        return Cloudaccounthost;
    }

    public void setCloudaccounthost(String cloudaccounthost) {
        Cloudaccounthost = cloudaccounthost;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getForbidRegister() {
        return forbidRegister;
    }

    public void setForbidRegister(String forbidRegister) {
        this.forbidRegister = forbidRegister;
    }

    public boolean isMainLogin() {
        return isMainLogin;
    }

    public void setMainLogin(boolean mainLogin) {
        isMainLogin = mainLogin;
    }
    public String getMulticastSocketAddress() {
        return MulticastSocketAddress;
    }

    public void setMulticastSocketAddress(String multicastSocketAddress) {
        MulticastSocketAddress = multicastSocketAddress;
    }

    // Stores whole seconds: the millisecond clock from TimeProvider is divided by 1000 with
    // integer division, so 12,345 ms becomes 12.
    public void updateLastUseTime() {
        lastUseTime = TimeProvider.getInstance().currentTimeMillis() / 1000;
    }

    public int getIsignoreversion() {
        return isignoreversion;
    }

    public void setIsignoreversion(int isignoreversion) {
        this.isignoreversion = isignoreversion;
    }

    public String getUserConfiguration() {
        return userConfiguration;
    }

    public void setUserConfiguration(String userConfiguration) {
        this.userConfiguration = userConfiguration;
    }

    public String getCloudId() {
        return cloudId;

    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public boolean isAutoConnect() {
        return isAutoConnect;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.isAutoConnect = autoConnect;
    }

    public String getCloudname() {
        return cloudname;
    }

    public void setCloudname(String cloudname) {
        this.cloudname = cloudname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getLocalUserId() {
        return localUserId;
    }

    // In seconds, as stored by updateLastUseTime.
    public long getLastUseTime() {
        return lastUseTime;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    @Deprecated
    public int getLastSyncUsn() {
        return lastSyncUsn;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }


    public String getQqId() {
        return qqId;
    }

    public void setQqId(String qqId) {
        this.qqId = qqId;
    }

    public String getLastConnectDeviceId() {
        return lastConnectDeviceId;
    }

    public void setLastConnectDeviceId(String lastConnectDeviceId) {
        this.lastConnectDeviceId = lastConnectDeviceId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public int getNoteUsn() {
        return noteUsn;
    }

    public void setNoteUsn(int noteUsn) {
        this.noteUsn = noteUsn;
    }

    public int getNotebookUsn() {
        return notebookUsn;
    }

    public void setNotebookUsn(int notebookUsn) {
        this.notebookUsn = notebookUsn;
    }

    public void setSchoolJson(String schoolJson) {
        this.schoolJson = schoolJson;
    }

    // Writes the same field that getLastSyncUsn reads.
    @Deprecated
    public void setLastUsn(int lastUsn) {
        this.lastSyncUsn = lastUsn;
    }

}
