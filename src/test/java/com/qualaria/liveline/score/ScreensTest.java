/*
 * Drives the screens behind the home menu with answers from the inherited test server. A @Before
 * step fills SharedLists.objectItems with three matches, which the match-card screens read.
 * Helpers lay views out at 1080 by 1920, collect the shown texts and wait with idleUntil until the
 * screen matches. The live-line tests also advance the main looper to trigger the screen's
 * repeated fetches.
 */
package com.qualaria.liveline.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualaria.liveline.score.Activity.Detail_Pager_Activity;
import com.qualaria.liveline.score.Activity.Fixtures;
import com.qualaria.liveline.score.Activity.IPL_ScheduleActivity;
import com.qualaria.liveline.score.Activity.LiveComentry;
import com.qualaria.liveline.score.Activity.NewsActivity;
import com.qualaria.liveline.score.Activity.PlayersActivity;
import com.qualaria.liveline.score.Activity.RankingActivity;
import com.qualaria.liveline.score.Activity.ResultsActivity;
import com.qualaria.liveline.score.Model.LiveLineListModel;
import com.qualaria.liveline.score.News.FeedActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import unnamed.PrefKeys;
import unnamed.PrefsHelper;
import unnamed.SharedLists;
import unnamed.WebPagerAdapter;

/**
 * The screens behind the home menu: the match cards and the live line they open, the toolbar
 * screens with their rows, a news item opened in FeedActivity, and the pager of web pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends ServerTest {
    /**
     * An RSS feed with two items, where only the first has a description; newsItemOpensFeed
     * expects that description at the end of the page.
     */
    private static final String RSS = "<?xml version=\"1.0\"?><rss><channel><title>Feed</title>"
            + "<item><title>First headline</title><link>http://news.example/1</link>"
            + "<description>Desc one</description></item>"
            + "<item><title>Second headline</title><link>http://news.example/2</link></item>"
            + "</channel></rss>";

    /** The matches as MatchActivity leaves them: one live, one upcoming, one finished. */
    @Before
    public void fillMatches() {
        // The list is static, so clearing it keeps entries from other tests out.
        SharedLists.objectItems.clear();
        SharedLists.objectItems.add(match("k1", "1", "Live match"));
        SharedLists.objectItems.add(match("k2", "0", "Upcoming match"));
        SharedLists.objectItems.add(match("k3", "2", "Result match"));
    }

    @Test
    public void matchCardOpensLiveLineThatFollowsServer() throws Exception {
        // The live line is fetched per match key, here k1, the key of the first card.
        server.put("/CJ_Muiltiple_Live_Line/k1.json", line("120/3", "W/4/6/CO/1/null", "Four!"));
        server.put("/CJ_LiveTv/msg.json", "\"Watch <b>live</b> now\"");
        Activity live = Robolectric.buildActivity(LiveComentry.class).setup().get();
        // Laying out the fragment makes its first card exist; that card's linearLayout2 is the
        // clickable part.
        View card = layout(live.findViewById(R.id.main_fragment)).findViewById(R.id.linearLayout2);
        card.performClick();

        Intent intent = shadowOf(live).getNextStartedActivity();
        assertEquals(Detail_Pager_Activity.class.getName(), intent.getComponent().getClassName());
        // The intent carries the match's key, short and full team names, flags and status, joined
        // here into one string.
        assertEquals("k1 IND AUS India Australia f1.png f2.png 1", intent.getStringExtra("key") + " "
                + intent.getStringExtra("team1") + " " + intent.getStringExtra("team2") + " "
                + intent.getStringExtra("team1_full") + " " + intent.getStringExtra("team2_full") + " "
                + intent.getStringExtra("flag1") + " " + intent.getStringExtra("flag2") + " "
                + intent.getStringExtra("status"));

        final Activity detail = Robolectric.buildActivity(Detail_Pager_Activity.class, intent).setup().get();
        // Waits for both the live line and the watch message, which arrive from separate paths.
        idleUntil(() -> text(detail, R.id.runs).equals("120/3") && text(detail, R.id.msg).length() > 0);
        // Fields map straight from the JSON: header, title as venue, message, team A name, score,
        // over, team B and its score, both batsmen, bowler, comment and run_needed.
        assertEquals("T20 Final|Wankhede|Four!|IND|120/3|12.3|AUS|180/7|Rohit|55|Virat|40|Starc|Good shot|61",
                texts(detail, R.id.tv_header, R.id.venuDetails, R.id.valueToDisplay, R.id.battingTeam,
                        R.id.runs, R.id.overs, R.id.teamBName, R.id.runsB, R.id.strikerName, R.id.strikerruns,
                        R.id.nonStrikerName, R.id.nonStrikerruns, R.id.bowlername, R.id.comments, R.id.runneeded));
        // "W/4/6/CO/1/null" gives six balls: W red, 4 blue, 6 green, CO shown as W red, 1 on the
        // plain ball, and null shown as "-" on the plain ball.
        assertEquals("W@ic_ball_red 4@ic_ball_blue 6@ic_ball_green W@ic_ball_red 1@ic_ball -@ic_ball",
                balls(detail));
        // The message's HTML is rendered, so the b tags drop out of the text.
        assertEquals("Watch live now", text(detail, R.id.msg));

        server.put("/CJ_Muiltiple_Live_Line/k1.json", line("121/4", "LB//2/4/6/W", "Wicket"));
        // Five seconds on the main looper triggers the next fetch, which picks up the changed
        // answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        idleUntil(() -> text(detail, R.id.runs).equals("121/4"));
        assertEquals("Wicket", text(detail, R.id.valueToDisplay));
        // In "LB//2/4/6/W", LB shows as W red and the empty slot shows as "-".
        assertEquals("W@ic_ball_red -@ic_ball 2@ic_ball 4@ic_ball_blue 6@ic_ball_green W@ic_ball_red",
                balls(detail));
    }

    @Test
    public void liveLineTakesShortOversSpeaksNotOutAndLeavesNoPromptBehind() throws Exception {
        // With live TV status "1" stored, the screen is due to show the watch prompt that is
        // checked at the end.
        PrefsHelper.putString(PrefKeys.LIVE_TV_STATUS, "1");
        Intent intent = new Intent().putExtra("key", "k1").putExtra("status", "1");
        ActivityController<Detail_Pager_Activity> controller =
                Robolectric.buildActivity(Detail_Pager_Activity.class, intent).setup();
        final Activity detail = controller.get();
        // Turning speech on and then reporting TTS init success lets the next update be spoken.
        detail.findViewById(R.id.speech).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        server.put("/CJ_Muiltiple_Live_Line/k1.json", line("8/0", "1/4", "Not Out"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        idleUntil(() -> text(detail, R.id.runs).equals("8/0"));
        // runneeded shows the answer's run_needed, 61, whatever the score.
        assertEquals("61", text(detail, R.id.runneeded));
        // Only two balls arrive, so the last four slots show "-" on the plain background.
        assertEquals("1@ic_ball 4@ic_ball_blue -@ic_ball -@ic_ball -@ic_ball -@ic_ball", balls(detail));
        assertEquals("Not Out", shadowOf(tts).getLastSpokenText());

        // The watch prompt is due 15 s after opening; leaving first drops it.
        Dialog shown = ShadowDialog.getLatestDialog();
        // Destroying before the 15 seconds pass means no new dialog appears, so the latest dialog
        // is still the one from before.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void fixturesLetsGoOfItselfOnceDestroyed() {
        Robolectric.buildActivity(Fixtures.class).setup().destroy();
        // Fixtures keeps its context in a static field, and destroy must set it back to null.
        assertNull(Fixtures.currentContext);
    }

    @Test
    public void webPagesGoBackOnePageAndShowTheirOwnProgress() {
        // A bare Activity hosts the pager, so only WebPagerAdapter's pages are under test.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        pager.setAdapter(new WebPagerAdapter(activity, activity, Arrays.asList("http://a.example/", "http://b.example/")));
        // Lays out the shown page and, offscreen, the next one.
        layout(pager);
        WebView web = pager.getChildAt(0).findViewById(R.id.webView_BookingTab);
        ProgressBar bar = pager.getChildAt(0).findViewById(R.id.prgBar_BookingTab);
        for (String url : new String[] {"http://a.example/", "http://a.example/2", "http://a.example/3"}) {
            // Three history entries give the WebView earlier pages to go back to.
            shadowOf(web).pushEntryToHistory(url);
        }
        // Robolectric's WebView hands keys to no listener, so one press goes to the page's own listener.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
        keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // A down press and an up release together make one goBack, not two.
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        // Progress and page-finished events go through the clients the adapter installed on the
        // WebView.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, bar.getProgress());
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://a.example/2");
        assertEquals(View.GONE, bar.getVisibility());
    }

    /**
     * NATIVE graphics mode measures real text, which the line count check on tv_key needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void toolbarScreensShowTheirRowsAndBackLeaves() throws Exception {
        // Rankings, players and schedule answers are flat JSON objects whose keys and values
        // become the row pairs.
        server.put("/rankings.json", "{\"India\":\"1\",\"Australia\":\"2\"}");
        server.put("/players.json", "{\"Rohit\":\"Batsman\"}");
        server.put("/ipl_schedule.json", "{\"Match 1\":\"CSK vs MI\"}");
        server.put("/news/cricket", RSS);
        // The feed URL is a format pattern; the Cricket category's request is expected to reach
        // /news/cricket.
        PrefsHelper.putString(PrefKeys.NEWS_FEED_URL, server.getUrl() + "/news/%1$s");
        // Each row gives the screen class, its expected toolbar title, and then the texts its
        // fragment should show, in order.
        Object[][] screens = {
                {LiveComentry.class, "Live Cricket", "Live match", "Live"},
                {Fixtures.class, "UpComing", "Upcoming match", "Upcoming"},
                {ResultsActivity.class, "Results", "Result match", "Result"},
                {RankingActivity.class, "Ranking", "India", "1", "Australia", "2"},
                {PlayersActivity.class, "Players", "Rohit", "Batsman"},
                {IPL_ScheduleActivity.class, "IPL Schedule", "Match 1", "CSK vs MI"},
                {NewsActivity.class, "News", "Cricket", "First headline", "Second headline"},
        };
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            AppCompatActivity activity = Robolectric.buildActivity((Class<AppCompatActivity>) screen[0]).setup().get();
            List<String> expected = new ArrayList<>();
            for (int i = 2; i < screen.length; i++) {
                expected.add((String) screen[i]);
            }
            assertEquals(screen[1], activity.getSupportActionBar().getTitle().toString());
            assertEquals(screen[1] + " rows", expected, shownWhenReady(activity, expected));
            if (screen[0] == RankingActivity.class) {
                // One line means the ranking key does not wrap at the 1080-pixel layout.
                assertEquals("Ranking key lines", 1, ((TextView) activity.findViewById(R.id.tv_key)).getLineCount());
            }
            // The home item finishes each screen in turn.
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertTrue(screen[1] + " left", activity.isFinishing());
        }
    }

    @Test
    public void newsItemOpensFeed() throws Exception {
        server.put("/news/cricket", RSS);
        PrefsHelper.putString(PrefKeys.NEWS_FEED_URL, server.getUrl() + "/news/%1$s");
        Activity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        // Waits for the header and both headlines before clicking.
        shownWhenReady(news, Arrays.asList("Cricket", "First headline", "Second headline"));
        ListView list = find(news.findViewById(R.id.main_fragment), ListView.class);
        // Clicking position 0 opens the first headline.
        list.performItemClick(list.getChildAt(0), 0, 0);

        Intent intent = shadowOf(news).getNextStartedActivity();
        assertEquals(FeedActivity.class.getName(), intent.getComponent().getClassName());
        Activity feed = Robolectric.buildActivity(FeedActivity.class, intent).setup().get();
        assertEquals("First headline", text(feed, R.id.tv_header));
        WebView web = feed.findViewById(R.id.feed_web);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The page loaded into the WebView ends with the item's link, a newline and its
        // description.
        assertTrue(page, page.endsWith("http://news.example/1\nDesc one"));
        feed.findViewById(R.id.img_back).performClick();
        assertTrue(feed.isFinishing());
    }

    /**
     * Only key, status and title vary; team names and flags are shared, and they reappear in the
     * intent a card starts.
     */
    private static LiveLineListModel match(String key, String status, String title) {
        LiveLineListModel model = new LiveLineListModel();
        model.setFKey(key);
        model.setStatus(status);
        model.setTitle(title);
        model.setT1sort("IND");
        model.setT2sort("AUS");
        model.setT1full("India");
        model.setT2Full("Australia");
        model.setFlage1("f1.png");
        model.setFlage2("f2.png");
        return model;
    }

    /** The live line of CJ_Muiltiple_Live_Line/<key> with the given score, last six balls and message. */
    private static String line(String score, String balls, String message) {
        // over stays 12.3 and run_needed stays 61 in every answer, so only score, balls and
        // message tell the updates apart.
        return "{\"header\":\"T20 Final\",\"title\":\"Wankhede\",\"message\":\"" + message + "\",\"score\":\""
                + score + "\",\"over\":\"12.3\",\"team_name_A\":\"IND\",\"team_name_B\":\"AUS\","
                + "\"team_score_B\":\"180/7\",\"marketrate_A\":\"45\",\"marketrate_B\":\"48\",\"favourite\":\"IND\","
                + "\"current_rr\":\"9.6\",\"session_A\":\"170\",\"session_B\":\"172\",\"session_over\":\"20\","
                + "\"run_X\":\"61\",\"ball_X\":\"45\",\"batsman_name_1\":\"Rohit\",\"batsman_score_1\":\"55\","
                + "\"batsman_name_2\":\"Virat\",\"batsman_score_2\":\"40\",\"bowler_name\":\"Starc\","
                + "\"comment\":\"Good shot\",\"last6balls\":\"" + balls + "\",\"require_rr\":\"8.1\","
                + "\"ball_required\":\"45\",\"run_needed\":\"61\"}";
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Joins with "|" and no spaces, in the order the ids are given.
     */
    private static String texts(Activity activity, int... ids) {
        StringBuilder joined = new StringBuilder();
        for (int id : ids) {
            joined.append(joined.length() > 0 ? "|" : "").append(text(activity, id));
        }
        return joined.toString();
    }

    /** Each of the last six balls as text@background drawable name. */
    private static String balls(Activity activity) {
        StringBuilder joined = new StringBuilder();
        for (int id : new int[] {R.id.txtBall1, R.id.txtBall2, R.id.txtBall3, R.id.txtBall4, R.id.txtBall5, R.id.txtBall6}) {
            TextView ball = activity.findViewById(id);
            // The background's resource id is turned into its entry name, so colours compare as
            // names such as ic_ball_red.
            int background = shadowOf(ball.getBackground()).getCreatedFromResId();
            joined.append(joined.length() > 0 ? " " : "").append(ball.getText())
                    .append('@').append(activity.getResources().getResourceEntryName(background));
        }
        return joined.toString();
    }

    /**
     * Returns the view so calls can chain into findViewById.
     */
    private static View layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    /** The texts a screen shows in its fragment (card titles and labels, rows, news header and items), laid out in the whole window. */
    private static List<String> shown(Activity activity) {
        List<String> texts = new ArrayList<>();
        // The whole decor view is laid out so the fragment inside gets its real size before its
        // texts are read.
        layout(activity.getWindow().getDecorView());
        collect(activity.findViewById(R.id.main_fragment), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        int id = view.getId();
        // Only visible TextViews that have no id or one of the listed row ids count, which keeps
        // other labelled views out of the list.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && (id == View.NO_ID
                || id == R.id.tv_titel || id == R.id.tv_matchwon || id == R.id.tv_key || id == R.id.tv_value
                || id == android.R.id.text1)) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** What the screen shows once it shows the expected texts, or after the wait. */
    private static List<String> shownWhenReady(final Activity activity, final List<String> expected) throws Exception {
        try {
            // The wait ends early on a match; idleUntil reports a timeout as an AssertionError,
            // which is caught here.
            idleUntil(() -> expected.equals(shown(activity)));
        } catch (AssertionError timedOut) {
            // The assertion on the returned texts tells what differs.
        }
        return shown(activity);
    }

    /**
     * Searches depth-first and returns the first view of the type, the root itself included, or
     * null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
