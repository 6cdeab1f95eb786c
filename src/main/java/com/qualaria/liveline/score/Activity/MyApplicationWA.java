/*
 * Application class that installs MultiDex when its base context attaches, initializes PrefsHelper
 * with the application context, and sets a StrictMode VM policy with no checks enabled.
 */
package com.qualaria.liveline.score.Activity;

import android.content.Context;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;

import android.support.multidex.MultiDex;
import unnamed.PrefsHelper;

public class MyApplicationWA extends MultiDexApplication {


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity is created, so activities can read PrefsHelper in their
        // onCreate.
        PrefsHelper.init(getApplicationContext());
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }
}
