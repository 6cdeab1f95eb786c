package com.qualaria.liveline.score.AdUnit;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.github.mylibrary.Notification.Push.FCMActivity;
import com.github.mylibrary.Notification.UI.CustomeWebView;
import com.github.mylibrary.Notification.UI.DailogeNotice;
import com.github.mylibrary.Notification.UI.Dailoge_Option;
import com.github.mylibrary.Notification.UI.Dailoge_Text;
import com.github.mylibrary.Notification.UI.Notification_MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.qualaria.liveline.score.Activity.First_activity;
import com.qualaria.liveline.score.R;

import java.util.Map;

import unnamed.ApiUrl;
import unnamed.NotificationItem;
import unnamed.NotificationStore;
import android.support.v4.app.NotificationCompat;
import com.google.firebase.messaging.FirebaseMessaging;
import android.support.v4.app.TaskStackBuilder;

public class FIRMessagingService extends FirebaseMessagingService {
    SharedPreferences updatePrefs;
    public static int notificationId = 1;
    SharedPreferences.Editor prefsEditor;
    TaskStackBuilder stackBuilder;
    Handler handler;
    boolean silenced = false;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        try {
            showNotification(message.getData());
        } catch (Exception ex) {
            // malformed payloads are ignored
        }
    }


    @Override
    public void onNewToken(String s) {
        FirebaseMessaging.getInstance().subscribeToTopic("global");
        FirebaseMessaging.getInstance().subscribeToTopic("ADVANCE_PUSH");
        ApiUrl.sendToken(this, s);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
    }

    private void showNotification(Map<String, String> info) {
        int notifID = ++notificationId;
        Bundle k = new Bundle();
        for (String key : info.keySet()) {
            k.putString(key, info.get(key));
        }
        updatePrefs = getSharedPreferences("UPDATE_INSTANCE", Context.MODE_PRIVATE);
        prefsEditor = updatePrefs.edit();
        PendingIntent pendingIntent = null;
        int notificationCode = Integer.parseInt(k.getString("type"));
        switch (notificationCode) {
            case 1:
                Intent res = new Intent(getApplicationContext(), First_activity.class);
                stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addNextIntent(res);
                pendingIntent = stackBuilder.getPendingIntent(notifID, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 2:
                Intent sk = new Intent(getApplicationContext(), DailogeNotice.class);
                sk.putExtras(k);
                stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addNextIntent(sk);
                pendingIntent = stackBuilder.getPendingIntent(notifID, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 3:
                Intent ty = new Intent(getApplicationContext(), Dailoge_Text.class);
                ty.putExtras(k);
                stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addNextIntent(ty);
                pendingIntent = stackBuilder.getPendingIntent(notifID, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 4:
                Intent ti = new Intent(getApplicationContext(), Dailoge_Option.class);
                ti.putExtras(k);
                stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addNextIntent(ti);
                pendingIntent = stackBuilder.getPendingIntent(notifID, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 5:
                Intent ts = new Intent(getApplicationContext(), CustomeWebView.class);
                ts.putExtras(k);
                stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addNextIntent(ts);
                pendingIntent = stackBuilder.getPendingIntent(notifID, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 6:
                Intent fk = new Intent(getApplicationContext(), Notification_MainActivity.class);
                stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addNextIntent(fk);
                pendingIntent = stackBuilder.getPendingIntent(notifID, PendingIntent.FLAG_UPDATE_CURRENT);

                Context context = getApplicationContext();
                NotificationStore helper = new NotificationStore(context);
                NotificationItem obj = new NotificationItem(k.getString("title"), k.getString("msg"), k.getString("link1"), k.getString("image"));
                helper.save(obj, "News");
                Intent broadcast = new Intent(FCMActivity.NEWS_ACTION);
                broadcast.putExtra("DUMMY", "MUST");
                sendBroadcast(broadcast);

                break;
        }

        if (!silenced) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            String NOTIFICATION_CHANNEL_ID = getString(R.string.app_name) + "channel_01";
            CharSequence name = getString(R.string.app_name);

            NotificationCompat.Builder notificationBuilder;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
                notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
                notificationManager.createNotificationChannel(mChannel);
            } else {
                notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            }

            notificationBuilder.setSmallIcon(R.drawable.ic_stat_fcm)
                    .setContentTitle(k.getString("title"))
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(k.getString("msg").toString()))
                    .setAutoCancel(true)
                    .setChannelId(NOTIFICATION_CHANNEL_ID)
                    .setContentText(k.getString("msg"));

            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
            ++notificationId;
            notificationManager.notify(notificationId, notificationBuilder.build());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
    }
}
