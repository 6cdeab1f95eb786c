// Plain stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.AdListener.
// Ad services are not rebuilt here; no ad ever fills, so only onAdFailedToLoad is ever heard.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    /** Answers a load "no fill" (error 3) on the main looper, to the listener set, if any. */
    static void answerNoFill(final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(3);
                }
            }
        });
    }
}
