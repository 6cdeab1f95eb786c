/*
 * Gives instance-based read and write access to the same private preferences file that PrefsHelper
 * opens, so values stored through either class are seen by the other.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Instance access to the same preferences file as PrefsHelper.
 */
public class PreferenceStore {
    public final String foregroundKey = "foreground";
    public final String keyLaunchCount = "launch_count";
    public final String keyRateCount = PrefKeys.RATE_COUNT;

    private final SharedPreferences prefs;

    public PreferenceStore(Context context) {
        prefs = context.getSharedPreferences(PrefsHelper.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
