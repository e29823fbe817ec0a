package com.torletia.app.model;

import java.util.ArrayList;

/**
 * Posted when the tool list for the current account is loaded (from the cloud or the stored copy).
 */
public class AppInfoBeanEvent {
    ArrayList<AppInfoBean> appInfoBeans;

    public AppInfoBeanEvent(ArrayList<AppInfoBean> appInfoBeans) {
        this.appInfoBeans = appInfoBeans;
    }

    public ArrayList<AppInfoBean> getAppInfoBeans() {
        return appInfoBeans;
    }
}
