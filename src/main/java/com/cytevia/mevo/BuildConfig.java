package com.cytevia.mevo;

import com.cytevia.webservice.WebserviceMode;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cytevia.mevo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "golf_live";
  public static final int VERSION_CODE = 102;
  public static final String VERSION_NAME = "1.4.60";
  // Field from product flavor: golf_live
  public static final String APP_TYPE = "GOLF";
  // Field from product flavor: golf_live
  public static final WebserviceMode WS_MODE = Enum.valueOf(WebserviceMode.class, "LIVE");
}
