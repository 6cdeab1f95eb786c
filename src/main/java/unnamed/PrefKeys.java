package unnamed;

/**
 * Names of the values kept in the app's preferences. Pairs that are written under one name and
 * read under the other share one value.
 */
public final class PrefKeys {
    public static final String LAST_DATE = "last_reset_date";
    public static final String LAST_RESET_DATE = LAST_DATE;
    public static final String STORED_DATA = "daily_data";
    public static final String DAILY_DATA = STORED_DATA;
    public static final String KEY_VIDEO_URL = "live_url";
    public static final String LIVE_URL = KEY_VIDEO_URL;
    public static final String KEY_WATCH_PROMPT = "live_tv_status";
    public static final String LIVE_TV_STATUS = KEY_WATCH_PROMPT;
    public static final String MODE = "mode";
    public static final String AD_MODE = "ad_mode";
    public static final String AD_TYPE = "ad_type";
    public static final String KEY_AD_TYPE = "key_ad_type";
    public static final String BANNER_AD_ID = "banner_ad_id";
    public static final String RECOMMENDED_JSON = "recommended_json";
    public static final String RECOMMENDED_DATE = "recommended_date";
    /** The share prompt's count. */
    public static final String RATE_COUNT = "rate_count";
    /** The app server's base URL. */
    public static final String SERVER_URL = "server_url";
    /** The news feed URL, a String.format pattern whose %s is the keyword. */
    public static final String NEWS_FEED_URL = "news_feed_url";
}
