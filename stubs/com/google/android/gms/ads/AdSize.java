// Plain stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.AdSize.
// Ad services are not rebuilt here; no ad ever fills.
package com.google.android.gms.ads;

public class AdSize {

    /** The standard banner, 320x50 dp. */
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
