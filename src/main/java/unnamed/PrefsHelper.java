package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's one preferences file. init(Context) is called by the application
 * before anything reads or writes.
 */
public class PrefsHelper {
    public static final String PREFS_NAME = "app_prefs";

    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
