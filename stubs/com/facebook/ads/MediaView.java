// Plain stand-in for the Audience Network SDK class com.facebook.ads.MediaView.
// Ad services are not rebuilt here; no ad ever fills. It is an empty FrameLayout in the layout.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
