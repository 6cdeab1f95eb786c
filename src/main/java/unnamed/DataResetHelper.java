package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Clears the values kept for one day and stamps today, so a second start on the same day does
 * not reset again.
 */
public class DataResetHelper {

    public static void reset() {
        PrefsHelper.putString(PrefKeys.RECOMMENDED_JSON, "");
        PrefsHelper.putString(PrefKeys.RECOMMENDED_DATE, "");
        PrefsHelper.putString(PrefKeys.RATE_COUNT, "");
        String today = new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
        PrefsHelper.putString(PrefKeys.LAST_DATE, today);
        PrefsHelper.putString(PrefKeys.STORED_DATA, today);
    }
}
