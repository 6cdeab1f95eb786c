// Plain stand-in for the Audience Network SDK class com.facebook.ads.NativeAd.
// Ad services are not rebuilt here; no ad ever fills, so a native ad has no content to give and
// no views to take clicks for.
package com.facebook.ads;

import android.view.View;

import java.util.List;

public class NativeAd {

    public String getAdvertiserName() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView, List<View> clickableViews) {
    }

    public void unregisterView() {
    }
}
