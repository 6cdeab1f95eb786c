/*
 * Drives the launch, splash, privacy and offers activities under Robolectric and calls
 * NetworkChangeReceiver directly. Results are checked through shared preferences, started intents,
 * toasts and broadcasts. Time passes only when the main looper is idled, so the length and order
 * of each idle step decide which posted work has run. Robolectric gives each test a new
 * application, so every test starts with empty preferences.
 */
package com.qualaria.liveline.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.qualaria.liveline.score.Activity.MatchActivity;
import com.qualaria.liveline.score.Activity.NewOffersActivity;
import com.qualaria.liveline.score.Activity.PrivacyPolicyActivity;
import com.qualaria.liveline.score.Activity.Screen;
import com.qualaria.liveline.score.Activity.SplashActivity;
import com.qualaria.liveline.score.Utils.NetworkChangeReceiver;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import unnamed.PrefKeys;
import unnamed.PreferenceStore;
import unnamed.PrefsHelper;

/** The launch screen, the privacy consent gate, the privacy and offers pages and the network receiver. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    /**
     * Pattern of the day stamps that the asserts compare against; the month part is the short
     * month name in the default locale.
     */
    private static final String DAY = "dd-MMM-yyyy";

    /**
     * Opens the preferences file that PrefsHelper writes, so the tests can check raw keys such as
     * "Privacy" that are not read through PrefKeys.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(PrefsHelper.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Seeds daily data and expects the first launch to stamp today and set both values to empty
     * strings. An empty string is stored rather than the key being removed, because the null
     * default would otherwise come back.
     */
    @Test
    public void firstLaunchResetsDailyDataThenOpensSplashAfterTwoSeconds() throws Exception {
        PrefsHelper.putString(PrefKeys.RECOMMENDED_JSON, "[\"old\"]");
        PrefsHelper.putString(PrefKeys.RATE_COUNT, "3");
        // Uptime is taken before the build, so the launch delay is measured from onCreate.
        long created = SystemClock.uptimeMillis();
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

        String today = new SimpleDateFormat(DAY).format(new Date());
        assertEquals(today, PrefsHelper.getString(PrefKeys.LAST_DATE, ""));
        assertEquals(today, PrefsHelper.getString(PrefKeys.STORED_DATA, ""));
        assertEquals("", PrefsHelper.getString(PrefKeys.RECOMMENDED_JSON, null));
        assertEquals("", PrefsHelper.getString(PrefKeys.RATE_COUNT, null));
        ImageView loader = screen.findViewById(R.id.imageView);
        // Waits until the loader image has a drawable before the remaining delay is measured.
        ServerTest.idleUntil(() -> loader.getDrawable() != null);

        // The loader's fade-in runs frames, which move the clock on: the 2 s count from onCreate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 1900 - SystemClock.uptimeMillis()));
        // For example, if the frames moved the clock by 600 ms, the idle above was 1300 ms and
        // ended at created + 1900, so nothing may have started yet.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Another 200 ms reaches created + 2100, past the 2 s mark, so the splash intent must now
        // be pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void launchLeftWithinTheDelayOpensNothing() {
        // setup runs create, start and resume, so the delayed start is already scheduled when back
        // is pressed.
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        controller.get().onBackPressed();
        // The activity is destroyed before any idling, and 3 s then goes well past the delay; the
        // test expects nothing to start.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void launchResetsOnlyOnceADay() throws Exception {
        // The first launch stamps today and clears the data; its stamp becomes the reference day.
        Robolectric.buildActivity(Screen.class).setup();
        String stamp = PrefsHelper.getString(PrefKeys.LAST_DATE, "");
        PrefsHelper.putString(PrefKeys.RECOMMENDED_JSON, "[\"kept\"]");

        // A second launch on the same day must keep both the new list and the stamp.
        Robolectric.buildActivity(Screen.class).setup();
        assertEquals("[\"kept\"]", PrefsHelper.getString(PrefKeys.RECOMMENDED_JSON, ""));
        assertEquals(stamp, PrefsHelper.getString(PrefKeys.LAST_DATE, ""));

        SimpleDateFormat day = new SimpleDateFormat(DAY);
        // Moving the stamp back 24 hours makes the third launch treat the day as new, so it clears
        // the list and writes today's stamp again.
        String yesterday = day.format(new Date(day.parse(stamp).getTime() - 24L * 3600 * 1000));
        PrefsHelper.putString(PrefKeys.LAST_DATE, yesterday);
        Robolectric.buildActivity(Screen.class).setup();
        assertEquals("", PrefsHelper.getString(PrefKeys.RECOMMENDED_JSON, null));
        assertEquals(stamp, PrefsHelper.getString(PrefKeys.LAST_DATE, ""));
    }

    @Test
    public void startNeedsTickedPrivacyBox() {
        // With empty preferences there is no Privacy flag, so the splash waits for a tap.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        splash.findViewById(R.id.img_start).performClick();
        assertEquals("Please Check Privacy Policy to move forward...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // A refused tap must not store the flag at all, not even as false.
        assertFalse(prefs().contains("Privacy"));

        ((CheckBox) splash.findViewById(R.id.mPrivacyCheck)).setChecked(true);
        // After the box is ticked, the same button saves Privacy as true, starts MatchActivity and
        // finishes the splash.
        splash.findViewById(R.id.img_start).performClick();
        assertTrue(prefs().getBoolean("Privacy", false));
        assertEquals(MatchActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void savedConsentGoesStraightToMatches() {
        // commit writes synchronously, so the flag is in place before onCreate can read it.
        prefs().edit().putBoolean("Privacy", true).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // No tap is needed here, because building the activity alone must start MatchActivity.
        assertEquals(MatchActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void privacyPageLoadsPolicyMarksForegroundAndBackFinishes() {
        ActivityController<PrivacyPolicyActivity> controller = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup();
        PrivacyPolicyActivity page = controller.get();
        // The key name is taken from PreferenceStore rather than written out in the test.
        String foreground = new PreferenceStore(page).foregroundKey;

        WebView web = (WebView) page.findViewById(R.id.webView_BookingTab);
        assertEquals("https://www.privacy-policy.example/", shadowOf(web).getLastLoadedUrl());
        // Resume stores the string "1" and pause stores "0"; these are strings, not booleans.
        assertEquals("1", prefs().getString(foreground, null));
        controller.pause();
        assertEquals("0", prefs().getString(foreground, null));

        // The page is resumed again before back is pressed, so finishing is checked from the
        // foreground state.
        controller.resume();
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void offerShopLinksOpenTheShopApp() {
        // Each case builds a new page, because a handled shop link finishes the page. A shop's
        // long link and its short link both map to the same package.
        assertShopApp("https://www.flipkart.com/deal?id=1", "com.flipkart.android");
        assertShopApp("https://www.amazon.in/dp/B01", "in.amazon.mShop.android.shopping");
        assertShopApp("https://amzn.to/x1", "in.amazon.mShop.android.shopping");
        assertShopApp("https://m.snapdeal.com/product/1", "com.snapdeal.main");
    }

    /**
     * Passes the URL to the page's WebViewClient as a tapped link would. It then expects a VIEW
     * intent for the same URL aimed at the given package, and expects the page to finish.
     */
    private static void assertShopApp(String url, String pkg) {
        NewOffersActivity offers = Robolectric.buildActivity(NewOffersActivity.class).setup().get();
        WebView web = (WebView) offers.findViewById(R.id.web);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);

        Intent shop = shadowOf(offers).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals(url, shop.getDataString());
        assertEquals(pkg, shop.getPackage());
        assertTrue(offers.isFinishing());
    }

    @Test
    public void offerOtherLinksLoadInPageAndCloseFinishes() {
        NewOffersActivity offers = Robolectric.buildActivity(NewOffersActivity.class).setup().get();
        WebView web = (WebView) offers.findViewById(R.id.web);
        assertEquals("https://offers.example/offers/", shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // A link to any other host stays in the WebView: it is loaded there, no intent is sent and
        // the page stays open.
        client.shouldOverrideUrlLoading(web, "https://offers.example/deal/7");
        assertEquals("https://offers.example/deal/7", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(offers).getNextStartedActivity());
        assertFalse(offers.isFinishing());

        // The close button is the other way out and finishes the page.
        offers.findViewById(R.id.close_btn).performClick();
        assertTrue(offers.isFinishing());
    }

    @Test
    public void networkReceiverBroadcastsConnectionStatus() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkChangeReceiver receiver = new NetworkChangeReceiver();
        // The active network is set through the ConnectivityManager shadow. onReceive is then
        // called directly, so the receiver never has to be registered.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertStatus(app, "Connected");

        // Switching to a disconnected state must produce "NotConnected" on the next call.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertStatus(app, "NotConnected");
    }

    /**
     * Only the last broadcast is checked, so earlier ones do not affect the result; the status
     * travels in the string extra "status".
     */
    private static void assertStatus(Application app, String status) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.androiderstack.broadcastreceiverdemo.NetworkChangeReceiver", last.getAction());
        assertEquals(status, last.getStringExtra("status"));
    }
}
