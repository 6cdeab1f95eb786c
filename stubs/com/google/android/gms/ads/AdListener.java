// Plain stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.AdListener.
// Ad services are not rebuilt here; no ad ever fills, so only onAdFailedToLoad is ever heard.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
