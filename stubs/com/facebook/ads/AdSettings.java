// Plain stand-in for the Audience Network SDK class com.facebook.ads.AdSettings.
// Ad services are not rebuilt here; no ad ever fills. It only keeps the test device ids it is given.
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {

    private static final Set<String> testDevices = new HashSet<String>();

    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }
}
