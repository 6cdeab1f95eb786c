/*
 * Turns Firebase data messages into system notifications. onMessageReceived hands the payload map
 * to showNotification, which copies it into a Bundle and reads the numeric "type" entry to pick
 * the screen a tap opens (types 1 to 6). For type 6 it also saves the item through
 * NotificationStore and sends a NEWS_ACTION broadcast before posting. Any exception along the way
 * is caught in onMessageReceived, so a bad payload produces no notification. onNewToken joins two
 * topics and passes each new token to ApiUrl.sendToken.
 */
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
    /**
     * Static counter shared by every message in this process. Each showNotification call
     * increments it twice, once for the PendingIntent request code and once for the notification
     * id, so starting from 1 the first message uses code 2 and id 3, and the next uses code 4 and
     * id 5.
     */
    public static int notificationId = 1;
    SharedPreferences.Editor prefsEditor;
    TaskStackBuilder stackBuilder;
    Handler handler;
    boolean silenced = false;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        try {
            // Failures end in the catch below. A missing or non-numeric "type" makes
            // Integer.parseInt throw NumberFormatException, and a missing "msg" makes the later
            // toString call throw; either way nothing is posted.
            showNotification(message.getData());
        } catch (Exception ex) {
            // malformed payloads are ignored
        }
    }


    @Override
    public void onNewToken(String token) {
        FirebaseMessaging.getInstance().subscribeToTopic("global");
        FirebaseMessaging.getInstance().subscribeToTopic("ADVANCE_PUSH");
        ApiUrl.sendToken(this, token);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
    }

    private void showNotification(Map<String, String> info) {
        // The pre-incremented value is the PendingIntent request code; distinct codes keep
        // FLAG_UPDATE_CURRENT from overwriting the extras of PendingIntents still held by earlier
        // notifications.
        int notifID = ++notificationId;
        Bundle extras = new Bundle();
        for (String key : info.keySet()) {
            extras.putString(key, info.get(key));
        }
        updatePrefs = getSharedPreferences("UPDATE_INSTANCE", Context.MODE_PRIVATE);
        prefsEditor = updatePrefs.edit();
        PendingIntent pendingIntent = null;
        // The "type" string picks the case, so "3" opens Dailoge_Text with the whole payload as
        // extras. A value outside 1 to 6 leaves pendingIntent null, and the notification still
        // posts but has no tap action.
        int notificationCode = Integer.parseInt(extras.getString("type"));
        switch (notificationCode) {
            case 1:
                // Types 1 and 6 start their screen without the payload extras; types 2 to 5 pass
                // the whole Bundle on.
                Intent startIntent = new Intent(getApplicationContext(), First_activity.class);
                stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addNextIntent(startIntent);
                pendingIntent = stackBuilder.getPendingIntent(notifID, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 2:
                Intent noticeIntent = new Intent(getApplicationContext(), DailogeNotice.class);
                noticeIntent.putExtras(extras);
                stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addNextIntent(noticeIntent);
                pendingIntent = stackBuilder.getPendingIntent(notifID, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 3:
                Intent textIntent = new Intent(getApplicationContext(), Dailoge_Text.class);
                textIntent.putExtras(extras);
                stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addNextIntent(textIntent);
                pendingIntent = stackBuilder.getPendingIntent(notifID, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 4:
                Intent optionIntent = new Intent(getApplicationContext(), Dailoge_Option.class);
                optionIntent.putExtras(extras);
                stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addNextIntent(optionIntent);
                pendingIntent = stackBuilder.getPendingIntent(notifID, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 5:
                Intent webIntent = new Intent(getApplicationContext(), CustomeWebView.class);
                webIntent.putExtras(extras);
                stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addNextIntent(webIntent);
                pendingIntent = stackBuilder.getPendingIntent(notifID, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 6:
                Intent newsIntent = new Intent(getApplicationContext(), Notification_MainActivity.class);
                stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addNextIntent(newsIntent);
                pendingIntent = stackBuilder.getPendingIntent(notifID, PendingIntent.FLAG_UPDATE_CURRENT);

                // Saving and broadcasting happen before the notification is built. A type 6
                // payload without "msg" is therefore still stored and announced, even though the
                // later toString call throws and no notification appears.
                Context context = getApplicationContext();
                NotificationStore store = new NotificationStore(context);
                NotificationItem item = new NotificationItem(extras.getString("title"), extras.getString("msg"), extras.getString("link1"), extras.getString("image"));
                store.save(item, "News");
                Intent broadcast = new Intent(FCMActivity.NEWS_ACTION);
                broadcast.putExtra("DUMMY", "MUST");
                sendBroadcast(broadcast);

                break;
        }

        if (!silenced) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The channel id is the app name with "channel_01" appended, so it is the same for
            // every message. On Android O and later the channel is created with high importance on
            // each call, and creating an existing id does not add a second channel.
            String channelId = getString(R.string.app_name) + "channel_01";
            CharSequence name = getString(R.string.app_name);

            NotificationCompat.Builder notificationBuilder;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel channel = new NotificationChannel(channelId, name, importance);
                notificationBuilder = new NotificationCompat.Builder(this, channelId);
                notificationManager.createNotificationChannel(channel);
            } else {
                // Below Android O there are no channels, and the builder keeps the id without
                // using it.
                notificationBuilder = new NotificationCompat.Builder(this, channelId);
            }

            notificationBuilder.setSmallIcon(R.drawable.ic_stat_fcm)
                    .setContentTitle(extras.getString("title"))
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(extras.getString("msg").toString()))
                    .setAutoCancel(true)
                    .setChannelId(channelId)
                    .setContentText(extras.getString("msg"));

            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
            // The second increment gives each message its own notification id, so a new message
            // adds an entry instead of replacing the previous one.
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
