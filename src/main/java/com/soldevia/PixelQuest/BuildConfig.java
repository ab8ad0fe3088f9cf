package com.soldevia.PixelQuest;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.soldevia.PixelQuestAny";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "anysdk";
  public static final int VERSION_CODE = 57;
  public static final String VERSION_NAME = "1.2.26.57";
  public static final String CHANNEL = "anysdk";
}
