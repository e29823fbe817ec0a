/*
 * Holds process-wide mutable static state that other code reads and writes. It covers server base
 * addresses, each passed through config.AppConfig.server, the current resource, the recorder and
 * cloud info, a scan request code, and lists of devices and connected PCs.
 */
package com.torletia.app;

import com.torletia.app.model.CloudInfoBean;
import com.torletia.app.model.ConnectedPc;
import com.torletia.app.model.Resource;
import com.pelleren.h264.encoder.ScreenRecorder;

import java.util.ArrayList;

public class Constant {
    public static String host = config.AppConfig.server("http://user.portal.example/");
    public static String noteHost = config.AppConfig.server("http://www.portal.example/");
    public static Resource resource = null;
    public static boolean iswifi;
    public static String configUrl = config.AppConfig.server("http://203.0.113.10:2133/staret/");
    public static ScreenRecorder mRecorder = null;
    public static CharSequence imageUrlFilter="http";
    public static CloudInfoBean cloudInfoBean=null;
    public static int SCAN_REQUEST_CODE=201;
    public static ArrayList<String> withOutReconnectDev=new ArrayList<>();
    public static long timeouttime=8l;//搜索超时时间(s)

    /**
     * Starts null, unlike withOutReconnectDev, so readers must check it before use.
     */
    public static  ArrayList<ConnectedPc> list=null;
}
