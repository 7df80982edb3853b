package com.prineren.essms;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "prineren.essms_rawal";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "rawal";
  public static final int VERSION_CODE = 17;
  public static final String VERSION_NAME = "3.0";
  public static final String BASE_URL = "http://portal-server.example";
}
