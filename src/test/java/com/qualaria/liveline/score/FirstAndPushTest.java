/*
 * Exercises the first screen and the push messaging service under Robolectric, against the test
 * server inherited from ServerTest. The first-screen tests seed server answers, build
 * First_activity, and wait with idleUntil for the values it stores through PrefsHelper before
 * checking the app rows and buttons. The push tests feed RemoteMessage bundles to
 * FIRMessagingService, then check the posted notifications, the stored News item, the last
 * broadcast and the token registration.
 */
package com.qualaria.liveline.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.mylibrary.Notification.Push.FCMActivity;
import com.github.mylibrary.Notification.UI.CustomeWebView;
import com.github.mylibrary.Notification.UI.DailogeNotice;
import com.github.mylibrary.Notification.UI.Dailoge_Option;
import com.github.mylibrary.Notification.UI.Dailoge_Text;
import com.github.mylibrary.Notification.UI.Notification_MainActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.qualaria.liveline.score.Activity.First_activity;
import com.qualaria.liveline.score.Activity.MatchActivity;
import com.qualaria.liveline.score.AdUnit.FIRMessagingService;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppKeys;
import unnamed.NotificationItem;
import unnamed.NotificationStore;
import unnamed.PrefKeys;
import unnamed.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class FirstAndPushTest extends ServerTest {
    /**
     * Uses the dd-MMM-yyyy pattern the tests expect under RECOMMENDED_DATE, so equality with it
     * means the list was fetched today.
     */
    private static final String TODAY = new SimpleDateFormat("dd-MMM-yyyy").format(new Date());

    private static String app(String name, String type) {
        return "{\"name\":\"" + name + "\",\"icon\":\"i\",\"icon2\":\"i2\",\"icon3\":\"i3\","
                + "\"link\":\"http://apps.example/" + name + "\",\"type\":\"" + type + "\"}";
    }

    /**
     * Sets the /CJ_LiveTv answer with status "1" and the given URL; calling it again changes what
     * the next fetch sees.
     */
    private void putLiveTv(String url) {
        server.put("/CJ_LiveTv", "{\"LiveTvStatus\":\"1\",\"LiveUrl\":\"" + url + "\",\"msg\":\"m\"}");
    }

    /** Lays the row out and returns its shown names, comma-separated. */
    private static String names(Activity activity, int recyclerId) {
        // Measuring and laying out at 1080 by 400 makes the RecyclerView create its child rows,
        // which an unlaid-out list does not have; only rows placed in that size are counted.
        RecyclerView row = activity.findViewById(recyclerId);
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 1080, 400);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            // Joins with commas and no spaces, e.g. rows Upd and Other give "Upd,Other".
            names.append(i > 0 ? "," : "")
                    .append(((TextView) row.getChildAt(i).findViewById(R.id.textname)).getText());
        }
        return names.toString();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void firstStartStoresLiveTvShowsAppRowsAndLeadsOnOrOut() throws Exception {
        putLiveTv("http://stream.example/x");
        server.put("/recommended", "{\"App_Version\":\"1.0\",\"RecomendedApps\":["
                + app("Upd", "1") + "," + app("Other", "2") + "," + app("Trade", "3") + "]}");
        final First_activity activity = Robolectric.buildActivity(First_activity.class).setup().get();
        // Waits for both background fetches: the recommended list saved with today's date, and the
        // live TV status stored.
        idleUntil(() -> TODAY.equals(PrefsHelper.getString(PrefKeys.RECOMMENDED_DATE, ""))
                && "1".equals(PrefsHelper.getString(PrefKeys.LIVE_TV_STATUS, "")));
        assertEquals("http://stream.example/x", PrefsHelper.getString(PrefKeys.LIVE_URL, ""));
        assertTrue(PrefsHelper.getString(PrefKeys.RECOMMENDED_JSON, "").contains("Trade"));
        assertEquals(View.VISIBLE, visibility(activity, R.id.cardview_new_update));
        assertEquals(View.VISIBLE, visibility(activity, R.id.cardview_treading));
        // Of the three apps, only type "1" lands in the new-update row and only type "3" in the
        // trading row; type "2" shows in neither.
        assertEquals("Upd", names(activity, R.id.recycler_view_new_update_app));
        assertEquals("Trade", names(activity, R.id.recycler_view_trading_app));

        putLiveTv("http://stream.example/y");
        // Changing the answer and advancing the main looper five seconds lets a repeated live TV
        // fetch store the new URL, so the activity keeps fetching after start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        idleUntil(() -> "http://stream.example/y".equals(PrefsHelper.getString(PrefKeys.LIVE_URL, "")));

        RecyclerView trading = activity.findViewById(R.id.recycler_view_trading_app);
        // A tap on the row's layoutid container goes through the adapter's listener and starts
        // ACTION_VIEW on that app's link.
        trading.getChildAt(0).findViewById(R.id.layoutid).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://apps.example/Trade", opened.getDataString());

        activity.findViewById(R.id.start).performClick();
        assertEquals(MatchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With no app on the device able to open the store link, the more button says so.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.more).performClick();
        assertEquals("No app can open the link.", ShadowToast.getTextOfLatestToast());

        // Back shows an exit dialog instead of finishing; the activity finishes only once its OK
        // button is clicked.
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.txt_exit_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondStartSameDayShowsCachedRowsWithoutServer() throws Exception {
        putLiveTv("http://stream.example/x");
        server.put("/recommended", "{\"App_Version\":\"1.0\",\"RecomendedApps\":[" + app("Upd", "1") + "]}");
        Robolectric.buildActivity(First_activity.class).setup();
        idleUntil(() -> TODAY.equals(PrefsHelper.getString(PrefKeys.RECOMMENDED_DATE, "")));
        // Stopping the server after the first build means the second build can only show what was
        // cached.
        server.stop();

        First_activity again = Robolectric.buildActivity(First_activity.class).setup().get();
        assertEquals("Upd", names(again, R.id.recycler_view_new_update_app));
        assertEquals(View.VISIBLE, visibility(again, R.id.cardview_new_update));
        // With only a type "1" app cached, the trading card stays GONE.
        assertEquals(View.GONE, visibility(again, R.id.cardview_treading));
        // The date is unchanged, so the cached list was reused and not fetched again.
        assertEquals(TODAY, PrefsHelper.getString(PrefKeys.RECOMMENDED_DATE, ""));
    }

    @Test
    public void failedFetchOfStaleAppsShowsNothingAndClearsDate() throws Exception {
        // Server without /recommended (answers null), then a stopped server (connection error).
        for (boolean running : new boolean[] {true, false}) {
            if (running) {
                putLiveTv("http://stream.example/x");
            } else {
                server.stop();
            }
            // Stores today for the reset and daily keys, and a past date with one cached app for
            // the recommended list, so only the recommended date is out of date.
            PrefsHelper.putString(PrefKeys.LAST_RESET_DATE, TODAY);
            PrefsHelper.putString(PrefKeys.DAILY_DATA, TODAY);
            PrefsHelper.putString(PrefKeys.RECOMMENDED_JSON,
                    "{\"App_Version\":\"1.0\",\"RecomendedApps\":[" + app("Old", "1") + "]}");
            PrefsHelper.putString(PrefKeys.RECOMMENDED_DATE, "01-Jan-2000");
            First_activity activity = Robolectric.buildActivity(First_activity.class).setup().get();
            // Both failures end with RECOMMENDED_DATE set to the empty string; the default "x"
            // keeps the wait from ending before that write.
            idleUntil(() -> PrefsHelper.getString(PrefKeys.RECOMMENDED_DATE, "x").isEmpty());
            RecyclerView updates = activity.findViewById(R.id.recycler_view_new_update_app);
            // The stale cached "Old" app is not shown: no adapter is set and its card is GONE.
            assertNull(updates.getAdapter());
            assertEquals(View.GONE, visibility(activity, R.id.cardview_new_update));
        }
    }

    @Test
    public void eachPushTypePostsNotificationOpeningItsScreen() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        FIRMessagingService service = Robolectric.buildService(FIRMessagingService.class).create().get();
        Class<?>[] targets = {First_activity.class, DailogeNotice.class, Dailoge_Text.class,
                Dailoge_Option.class, CustomeWebView.class, Notification_MainActivity.class};
        // Types 1 to 6 map in order onto targets; the count grows by one each round, so each type
        // posts its own notification, and notificationId read afterwards names the one just
        // posted.
        for (int type = 1; type <= 6; type++) {
            Bundle payload = new Bundle();
            payload.putString("type", "" + type);
            payload.putString("title", "T" + type);
            payload.putString("msg", "M" + type);
            service.onMessageReceived(new RemoteMessage(payload));
            assertEquals(type, shadowOf(manager).size());
            Notification posted = shadowOf(manager).getNotification(FIRMessagingService.notificationId);
            assertEquals("T" + type, posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals("M" + type, posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            // The content intent's saved component tells which screen a tap opens, e.g. type 6
            // opens Notification_MainActivity.
            assertEquals(targets[type - 1].getName(),
                    shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        }
        // Only the type 6 message is saved under News, as a single item, and the last broadcast
        // carries FCMActivity.NEWS_ACTION.
        List<NotificationItem> news = new NotificationStore(context).getItems("News");
        assertEquals(1, news.size());
        assertEquals("T6", news.get(0).getTitle());
        assertEquals("M6", news.get(0).getMsg());
        List<Intent> broadcasts = shadowOf(context).getBroadcastIntents();
        assertEquals(FCMActivity.NEWS_ACTION, broadcasts.get(broadcasts.size() - 1).getAction());

        Bundle untyped = new Bundle();
        untyped.putString("title", "T");
        untyped.putString("msg", "M");
        service.onMessageReceived(new RemoteMessage(untyped));
        // A message without a type posts nothing, so the count stays at six.
        assertEquals(6, shadowOf(manager).size());
    }

    @Test
    public void newTokenIsStoredAndRegisteredWithServer() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        Robolectric.buildService(FIRMessagingService.class).create().get().onNewToken("tok");
        // The token is kept in the separate "GCM" preferences file, not in app_prefs.
        assertEquals("tok", context.getSharedPreferences("GCM", Context.MODE_PRIVATE)
                .getString(AppKeys.REGISTRATION_ID, null));
        // The registration is checked by reading it back from the test server over HTTP until the
        // body is "true".
        final URL registration = new URL(server.getUrl() + "/registrations/tok.json");
        idleUntil(() -> {
            try (InputStream in = registration.openStream()) {
                // The \A delimiter makes Scanner return the whole body as one token.
                return "true".equals(new Scanner(in, "UTF-8").useDelimiter("\\A").next().trim());
            }
        });
    }
}
