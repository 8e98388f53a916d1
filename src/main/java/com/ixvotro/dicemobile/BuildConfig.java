package com.ixvotro.dicemobile;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.exampleclub.app";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 130;
  public static final String VERSION_NAME = "1.12.3";
  public static final String cast_id = "CAST_APP_ID";
  public static final boolean CHROMECAST_ENABLED = true;
  public static final boolean FACEBOOK_ANALYTICS_ENABLED = false;
  public static final boolean FACEBOOK_ENABLED = true;
  public static final boolean IS_AMAZON_DEVICE = false;
  public static final boolean IS_HERMES_ENABLED = false;
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = false;
  public static final String NEW_RELIC_APP_TOKEN = "";
  public static final boolean NEW_RELIC_ENABLED = false;
}
