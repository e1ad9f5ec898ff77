package com.dalvario.smartlock;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dalvario.liveaccess";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "liveaccess";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "2.1.5";
  public static final String API_BASE_URL = "https://functions.example/";
  public static final String API_ENVIRONMENT = "/handleApiDeviceEventsDev/dev/api";
  public static final boolean IS_MANUAL_UNLOCK_ENABLED = false;
  public static final String SUB_VERSION_NAME = "2.1.5";
}
