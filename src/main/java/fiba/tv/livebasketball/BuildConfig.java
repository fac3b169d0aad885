package fiba.tv.livebasketball;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "fiba.tv.livebasketball";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 92;
    public static final String VERSION_NAME = "0.9.2";
    // Where ApiService downloads the app settings; runs and tests point it at a server on this machine.
    public static String CONFIG_URL = System.getProperty("fiba.configUrl", "http://127.0.0.1:8765/config");
}
