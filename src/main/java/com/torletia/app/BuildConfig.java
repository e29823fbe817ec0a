package com.torletia.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.torletia.starET";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "starET";
  public static final int VERSION_CODE = 58;
  public static final String VERSION_NAME = "V2.0.1221028";
  public static final String configUrl = "http://203.0.113.10:2133/staret/";
  public static final String updateUrl = "http://203.0.113.10:2133/app/";
  public static final String BUGLY_APPID = "YOUR_BUGLY_APPID";
  public static final String BUGLY_KEY = "";
}
