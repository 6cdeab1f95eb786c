// Plain stand-in for the Audience Network SDK class com.facebook.ads.AdOptionsView.
// Ad services are not rebuilt here; no ad ever fills, so there are no ad options: an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdOptionsView extends View {

    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
