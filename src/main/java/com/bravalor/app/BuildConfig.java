package com.bravalor.app;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.telnolor.bravalor";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "2.27.1";
    public static final int VERSION_CODE = 893;
    public static final String BASE_URL = "https://backend.production.app-backend.example/api/v1/";
}
