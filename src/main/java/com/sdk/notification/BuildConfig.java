package com.sdk.notification;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.sdk.notification";
    public static final String AWS_IOT_ENDPOINT = "iot-endpoint.example";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "0.0.0";
}
