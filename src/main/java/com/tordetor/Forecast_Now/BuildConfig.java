package com.tordetor.Forecast_Now;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tordetor.Forecast_Now";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 248;
  public static final String VERSION_NAME = "15.7";
}
