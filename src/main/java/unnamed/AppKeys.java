package unnamed;

/**
 * Names and values used in the requests to the app server and for the stored registration id.
 */
public final class AppKeys {
    public static final String APP_VERSION = "app_version";
    public static final int DEFAULT_APP_VERSION = 1;
    public static final String QUERY_PARAM = "app";
    public static final int QUERY_VALUE = 1;
    public static final String CODE_PARAM = "code";
    public static final String HEADER_NAME = "Accept";
    public static final String HEADER_VALUE = "application/json";
    public static final String REGISTRATION_PARAM = "reg_id";
    public static final String REGISTRATION_ID = "registration_id";
    public static final String KEY_GCM_TOKEN = REGISTRATION_ID;
}
