package com.qualaria.liveline.score.Utils;

import android.content.Context;

/**
 * Network check shared by the screens.
 */
public class Utility {

    /** True when the active network is connected. */
    public static boolean isOnline(Context context) {
        return new NetworkChangeReceiver().isNetworkConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isOnline(context);
    }
}
