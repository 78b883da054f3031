package com.bravalor.presenter;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.bravalor.presenter";

  public static final String BUILD_TYPE = "release";

  public static final String ADAPTY_PUBLIC_KEY = "YOUR_ADAPTY_PUBLIC_KEY";

  public static final String ONE_SIGNAL = "YOUR_ONESIGNAL_APP_ID";

  public static final String GOOGLE_CAST_APP_ID = "YOUR_GOOGLE_CAST_APP_ID";

  public static final String GOOGLE_SIGN_IN_ID = "YOUR_GOOGLE_SIGN_IN_CLIENT_ID";
}
