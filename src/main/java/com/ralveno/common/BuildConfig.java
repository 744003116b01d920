package com.ralveno.common;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.ralveno.common";
  public static final String LIBRARY_PACKAGE_NAME = "com.ralveno.common";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 14;
  public static final String VERSION_NAME = "1.5.8";
  // Field from build type: release
  public static final String VideoShareUrl = "https://yqx.tonecast.example/moments/sharein.html?source=ktxapp&videoId=";
  // Field from build type: release
  public static final String ModShareUrl = "https://yqx.tonecast.example/moments/shareinmod.html?source=ktxapp&modId=";
  // Field from build type: release
  public static final String ReportUrl = System.getProperty("normerix.ReportUrl", "https://203.0.113.74:8080/l/addLog.htm?");
  // Field from build type: release
  public static final String api_key = "YOUR_API_KEY";
  // Field from build type: release
  public static final String BaseUrl = System.getProperty("normerix.BaseUrl", "https://vx.tonecast.example/");
  // Field from build type: release
  public static final String websocketUrl = System.getProperty("normerix.websocketUrl", "wss://yqxpush.tonecast.example?openid=");
  // Field from build type: release
  public static final String update = System.getProperty("normerix.update", "http://api.tonecast.example:8808/ringsetclientv3/phone.htm?");
  // Field from build type: release
  public static final String appid = "YOUR_APP_ID";
  // Settings: each server address may be pointed elsewhere (e.g. at the stubs/ server) by a system property
  public static final String OssEndpoint = System.getProperty("normerix.OssEndpoint", "https://oss-cn-hangzhou.aliyuncs.com");
  public static final String OssCallbackUrl = System.getProperty("normerix.OssCallbackUrl", "http://api.example/video/ossCallBack");
}
