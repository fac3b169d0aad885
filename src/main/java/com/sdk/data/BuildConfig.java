package com.sdk.data;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.sdk.data";
    public static final String AWS_CREDENTIALS_URL_STAGING = "https://credentials-staging.example/staging/iot/keys";
    public static final String AWS_CREDENTIALS_URL_PROD = "https://credentials-prod.example/prod/iot/keys";
    public static final String RedirectURL = "exampleapp://";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "0.0.0";
}
