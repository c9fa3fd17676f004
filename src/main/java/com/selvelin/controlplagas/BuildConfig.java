package com.selvelin.controlplagas;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selvelin.controlplagas";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 33;
  public static final String VERSION_NAME = "1.0.7";
  // Fields from default config.
  public static final Boolean showHttpLog = Boolean.valueOf(true);
  public static final String BASE_ENDPOINT = "https://dummy/";
  public static final String SENDGRID_API = "YOUR_SENDGRID_API_KEY";
  public static final String qcOk = "0";
}
