/*
 * Describes one entry of the app menu: display name, bundled icon resource, remote icon file name,
 * URL, id, type, sort weight and the flags for editing and selection. It is Serializable, so lists
 * of entries can be saved whole, and compareTo orders entries by sort, highest first. Defaults are
 * id -1, sort 100, editable, not selected, and cloud mode "0".
 */
package com.torletia.app.model;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class App implements  Serializable,Comparable<App>{
    public int appIcon ;
    public String iconfile ;
    public String appName;
    public String appurl;

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int  appId = -1;

    private  int  sort = 100;
    /**
     * Both adapters read this flag; false hides the add or delete button in every mode.
     */
    private boolean  isEdit  = true;

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public String getIconfile() {
        return iconfile;
    }

    public void setIconfile(String iconfile) {
        this.iconfile = iconfile;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getSupportCloudMode() {
        return supportCloudMode;
    }

    public void setSupportCloudMode(String supportCloudMode) {
        this.supportCloudMode = supportCloudMode;
    }

    /**
     * When true, MenuChildAdapter draws the select image and ignores taps on the button.
     */
    private  boolean  select  = false;

    public int  appType =  0;
    public String supportCloudMode = "0";
    public int requestCode;


    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(int appIcon) {
        this.appIcon = appIcon;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public String getAppurl() {
        return appurl;
    }

    public void setAppurl(String appurl) {
        this.appurl = appurl;
    }
    public App(){

    }
    /**
     * Leaves id, sort and the flags at their field defaults.
     */
    public App( String appName,String iconfile, int  appicon){
        this.appName = appName;
        this.appIcon = appicon;
        this.iconfile = iconfile;
    }

    /**
     * Entries of the older home screen carry the screen they open (null when the tap is routed by
     * app id); it is not written to storage. Nothing reads the icon or background they are given.
     */
    public transient Intent activityIntent;

    public App(String appName, String iconfile, Drawable drawable, Intent activityIntent) {
        this.appName = appName;
        this.iconfile = iconfile;
        this.activityIntent = activityIntent;
    }

    public App(String appName, String iconfile, Drawable drawable, Intent activityIntent, int background) {
        this(appName, iconfile, drawable, activityIntent);
    }

    public Intent getActivityIntent() {
        return activityIntent;
    }

    /**
     * Orders by sort, descending. For a with sort 5 and b with sort 100, a.compareTo(b) returns 1,
     * so a sorts after b. Equal sorts return 0, so a stable sort such as Collections.sort keeps
     * their order.
     */
    @Override
    public int compareTo(App app) {
        if( app.getSort() > this.getSort()){
            return 1;
        }else if(app.getSort() == this.getSort()){
            return 0;
        }else{
            return -1;
        }
    }
}
