package com.sdk.inplayer;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.sdk.inplayer";
    public static final String BASE_URL_STAGING = "https://staging-v2.inplayer.com/";
    public static final String BASE_URL_PRODUCTION = "https://services.inplayer.com/";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "0.0.0";
}
