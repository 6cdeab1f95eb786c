/*
 * Each test builds MatchActivity through launch and then drives its views directly. Measure and
 * layout calls make pager pages and list rows exist, and performClick or menu actions trigger the
 * behaviour. Robolectric shadows then read the started intents, the latest toast or dialog, and
 * drawable origins. Answers for /livematches are set on the inherited test server before launch.
 */
package com.qualaria.liveline.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.qualaria.liveline.score.Activity.Fixtures;
import com.qualaria.liveline.score.Activity.IPL_ScheduleActivity;
import com.qualaria.liveline.score.Activity.LiveComentry;
import com.qualaria.liveline.score.Activity.MatchActivity;
import com.qualaria.liveline.score.Activity.NewsActivity;
import com.qualaria.liveline.score.Activity.PlayersActivity;
import com.qualaria.liveline.score.Activity.RankingActivity;
import com.qualaria.liveline.score.Activity.ResultsActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen: the live match pager, the menu rows, the drawer, the share action and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ServerTest {
    /**
     * An exact 1080-pixel spec, used for width and, for the pager, for height as well.
     */
    private static final int MEASURE = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);

    /**
     * Builds one match entry; f_key is "k" plus order, and venue is left out entirely when it is
     * null.
     */
    private static String match(String title, String order, String status, String venue) {
        return "{\"f_key\":\"k" + order + "\",\"comment\":\"c\",\"date\":\"d\",\"flag1\":\"\",\"flag2\":\"\","
                + "\"match_number\":\"1\",\"order\":\"" + order + "\",\"series_name\":\"S\",\"status\":\"" + status
                + "\",\"t1\":\"AA\",\"t2\":\"BB\",\"team1\":\"A\",\"team2\":\"B\",\"title\":\"" + title + "\""
                + (venue == null ? "" : ",\"venue\":\"" + venue + "\"") + "}";
    }

    private MatchActivity launch() {
        MatchActivity activity = Robolectric.buildActivity(MatchActivity.class).setup().get();
        // One idle runs the tasks the activity posted during setup, so its views start in their
        // first state.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Selects page i of the pager and returns its view. */
    private static View page(ViewPager pager, int i) {
        pager.setCurrentItem(i, false);
        pager.measure(MEASURE, MEASURE);
        pager.layout(0, 0, 1080, 1080);
        for (int c = 0; c < pager.getChildCount(); c++) {
            // After setCurrentItem without animation the pager scrolls to that page's left edge,
            // so the child whose left equals scrollX is the one shown; child order need not follow
            // page order.
            if (pager.getChildAt(c).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(c);
            }
        }
        throw new AssertionError("no page " + i);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Checks a share: a chooser wrapping ACTION_SEND whose text ends with this package's store
     * details id.
     */
    private static Intent chosen(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + activity.getPackageName()));
        return send;
    }

    /**
     * Checks the rate action: an ACTION_VIEW of the Play Store details page for this package.
     */
    private static void assertStore(Activity activity) {
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                view.getDataString());
    }

    @Test
    public void pagerShowsLiveMatchesInResponseOrderAndSelectsLastOrderZero() throws Exception {
        // Five entries, but m3 has no venue and gets no page, so four pages remain; their orders
        // run 0, 2, 0, 1.
        server.put("/livematches", "{\"ResponseState\":{\"error\":\"false\"},\"LiveMatches\":{"
                + "\"m1\":" + match("First", "0", "1", "V1") + ","
                + "\"m2\":" + match("Second", "2", "2", "V2") + ","
                + "\"m3\":" + match("NoVenue", "1", "1", null) + ","
                + "\"m4\":" + match("Third", "0", "0", "V4") + ","
                + "\"m5\":" + match("Fourth", "1", "1", "V5") + "}}");
        MatchActivity activity = launch();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.scores_pager);
        // The adapter is set only once the answer has been handled, so its presence marks the
        // fetch as done.
        idleUntil(() -> pager.getAdapter() != null);

        assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());
        assertEquals(4, pager.getAdapter().getCount());
        // The last entry with order 0 is the third card, as the dropped entry takes no page.
        assertEquals(2, pager.getCurrentItem());
        String[] titles = {"First", "Second", "Third", "Fourth"};
        // Status "1" shows Live, "2" Result and "0" Upcoming, matching the statuses 1, 2, 0, 1 of
        // the four shown matches.
        String[] labels = {"Live", "Result", "Upcoming", "Live"};
        for (int i = 0; i < titles.length; i++) {
            View card = page(pager, i);
            assertEquals(titles[i], text(card, R.id.tv_titel));
            assertEquals(labels[i], text(card, R.id.tv_matchwon));
            // The card shows the short team name from t1, not team1.
            assertEquals("AA", text(card, R.id.tv_country_name_1));
        }
    }

    @Test
    public void responseWithErrorLeavesProgressAndNoPager() throws Exception {
        // With error "true" in ResponseState the matches are not shown, although the entry itself
        // is valid.
        server.put("/livematches", "{\"ResponseState\":{\"error\":\"true\"},\"LiveMatches\":{"
                + "\"m1\":" + match("First", "0", "1", "V1") + "}}");
        MatchActivity activity = launch();
        // Gives the answer time to arrive; nothing on the screen tells that it did.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar1).getVisibility());
        assertNull(((ViewPager) activity.findViewById(R.id.scores_pager)).getAdapter());
    }

    @Test
    public void menuRowsOpenTheirScreensAndNeedNetwork() {
        MatchActivity activity = launch();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        // A 1920-pixel height is enough for all seven rows to be laid out, which the child count
        // check relies on.
        list.measure(MEASURE, View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        Class<?>[] screens = {LiveComentry.class, IPL_ScheduleActivity.class, Fixtures.class,
                ResultsActivity.class, RankingActivity.class, PlayersActivity.class, NewsActivity.class};
        assertEquals(screens.length, list.getChildCount());
        for (int i = 0; i < screens.length; i++) {
            // Each click consumes one started intent, so getNextStartedActivity pairs rows with
            // screens in order.
            list.getChildAt(i).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // Only the first two rows' icons are checked, through the drawable resource their
        // backgrounds were created from.
        assertEquals(R.drawable.ic_live_one, shadowOf(
                list.getChildAt(0).findViewById(R.id.image).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_ipl_two, shadowOf(
                list.getChildAt(1).findViewById(R.id.image).getBackground()).getCreatedFromResId());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network a row click shows a toast and starts nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        list.getChildAt(0).performClick();
        assertEquals("Please Connect Internet", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void drawerItemsOpenScreensShareOrStoreAndCloseDrawer() {
        MatchActivity activity = launch();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        MenuBuilder menu = (MenuBuilder) ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // The six screen items come first and match screens by index; share and rate follow and
        // are checked by the other branches.
        int[] items = {R.id.live, R.id.upcomming, R.id.result, R.id.ranking, R.id.players, R.id.news,
                R.id.share, R.id.rate};
        Class<?>[] screens = {LiveComentry.class, Fixtures.class, ResultsActivity.class,
                RankingActivity.class, PlayersActivity.class, NewsActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Opened without animation, so each round starts from a fully open drawer.
            drawer.openDrawer(GravityCompat.START, false);
            assertTrue(menu.performItemAction(menu.findItem(items[i]), 0));
            // Nothing draws under Robolectric, so the closing slide is driven frame by frame here.
            for (int f = 0; f < 100 && drawer.isDrawerOpen(GravityCompat.START); f++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                // computeScroll advances the drawer's settle animation one step after the looper
                // moves 16 ms; at most 100 frames are tried before the closed check.
                drawer.computeScroll();
            }
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            if (i < screens.length) {
                assertEquals(screens[i].getName(),
                        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            } else if (items[i] == R.id.share) {
                chosen(activity);
            } else {
                assertStore(activity);
            }
        }

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.tool_bar);
        // The toolbar's gift action view shares through the same chooser as the drawer's share
        // item.
        toolbar.getMenu().findItem(R.id.gift).getActionView().performClick();
        chosen(activity);
    }

    @Test
    public void backOpensExitDialogWhoseButtonsExitRateOrCancel() {
        MatchActivity activity = launch();
        // Cancel closes the dialog and keeps the activity; rate closes it and opens the store;
        // only OK finishes the activity.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.txt_exit_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txt_exit_rate).performClick();
        assertFalse(dialog.isShowing());
        assertStore(activity);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.txt_exit_ok).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
