package unnamed;

import android.app.Activity;

/**
 * Keeps the activity that shows the match detail.
 */
public class AppState {
    private static Activity activity;

    public static void setActivity(Activity activity) {
        AppState.activity = activity;
    }
}
