// Plain stand-in for the Audience Network SDK class com.facebook.ads.NativeAdLayout.
// Ad services are not rebuilt here; no ad ever fills. It is a plain FrameLayout.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {

    public NativeAdLayout(Context context) {
        super(context);
    }
}
