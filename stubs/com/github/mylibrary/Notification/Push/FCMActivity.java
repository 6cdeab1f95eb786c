/*
 * Stand-in for the push-notification library's base activity: an AppCompatActivity that names
 * the broadcast sent when a news push has been saved.
 */
package com.github.mylibrary.Notification.Push;

import android.support.v7.app.AppCompatActivity;

public class FCMActivity extends AppCompatActivity {
    public static final String NEWS_ACTION = "com.github.mylibrary.Notification.NEWS";
}
