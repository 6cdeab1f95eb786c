// Plain stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.AdView.
// Ad services are not rebuilt here; no ad ever fills: the view stays empty and a load is answered
// "no fill" on the main looper. It is a view group that wraps its ad, so while empty it takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdListener.answerNoFill(adListener);
    }
}
