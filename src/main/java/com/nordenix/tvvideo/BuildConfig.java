package com.nordenix.tvvideo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.nordenix.yh_storage_tv";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mainOfficial";
  public static final int VERSION_CODE = 29;
  public static final String VERSION_NAME = "3.1.7";
  public static final String FLAVOR_mode = "main";
  public static final String FLAVOR_channel = "official";
}
