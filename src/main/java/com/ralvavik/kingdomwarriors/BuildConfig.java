package com.ralvavik.kingdomwarriors;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralvavik.kingdomwarriors";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ToBeReleased";
  public static final int VERSION_CODE = 110;
  public static final String VERSION_NAME = "2.7.1";
}
