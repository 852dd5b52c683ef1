package com.tellara.chirakids;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tellara.chirakids";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.0.6";
  public static final int VERSION_CODE = 9;
  public static final String URL = "https://api-server.example/admins/doc/api/chira.php";
  public static final String ImageURL = "http://api-server.example/admins/xr/uploads/";
  public static final String key = "YOUR_API_KEY";
  public static final String OneSignalAppID = "YOUR_ONESIGNAL_APP_ID";
}
