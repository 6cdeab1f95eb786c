/*
 * Shows a screen with a toolbar and navigation drawer, a banner, a list of menu icons and a
 * ViewPager of live matches. onCreate wires the views, then fetchMatchesIfOnline calls
 * fetchLiveMatches, and parseMatches turns the response into LiveLineListModel entries in the
 * shared SharedLists.objectItems list. That list backs a new MatchAdPagerAdapter, and the pager
 * opens on the match whose order is 0. onCreate also preloads an ExitAdDialog or an
 * ExitPromptDialog into the dialog field, chosen by the stored ad mode. Back presses, the up
 * button, drawer items and the toolbar share action log Firebase events, and back opens
 * showExitDialog instead of closing the screen.
 */
package com.qualaria.liveline.score.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.qualaria.liveline.score.Model.LiveLineListModel;
import com.qualaria.liveline.score.R;
import com.qualaria.liveline.score.Utils.Utility;
import com.rilixtech.materialfancybutton.MaterialFancyButton;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiError;
import unnamed.ApiRequest;
import unnamed.ApiUrl;
import unnamed.AdBannerHelper;
import unnamed.AppKeys;
import unnamed.BackgroundItem;
import android.support.v7.app.ActionBarDrawerToggle;
import unnamed.ExitAdDialog;
import unnamed.ExitPromptDialog;
import unnamed.MatchAdPagerAdapter;
import unnamed.MenuAdapter;
import unnamed.Priority;
import unnamed.PrefKeys;
import unnamed.PrefsHelper;
import unnamed.ResponseListener;
import unnamed.SharedLists;

public class MatchActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{

    private ProgressBar progressBar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private MatchAdPagerAdapter matchAdPagerAdapter;
    /**
     * Index of the page the pager opens on. parseMatches sets it to the index of the last match
     * with order 0 and never resets it, so a response with no order-0 match reuses the earlier
     * value, starting from 0.
     */
    private int pos =0;
    /**
     * Read once in onCreate: "0", which is also the default when nothing is stored, selects the
     * mandatory ExitAdDialog, and any other value selects the ExitPromptDialog.
     */
    private String adMode="";
    /**
     * One menu row is built per drawable, in this order, so adding or reordering entries changes
     * the list shown in iconList.
     */
    private Integer[] icons = {R.drawable.ic_live_one, R.drawable.ic_ipl_two, R.drawable.ic_upcomming_three, R.drawable.ic_results_four, R.drawable.ic_ranking_five, R.drawable.ic_players_six, R.drawable.ic_news_seven};
    private ArrayList<Object> items = new ArrayList<>();
    private RecyclerView iconList;
    private LinearLayoutManager layoutManager;
    /**
     * Read from the "GCM" preferences and sent as the registration parameter of the match request;
     * an empty string is sent when nothing is stored.
     */
    private String registrationId;
    private Toolbar toolbar;
    private ScrollView scrollView;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Typed as Object so it can hold either an ExitAdDialog or an ExitPromptDialog; each show
     * method casts it back to the type it just stored.
     */
    private Object dialog;
    // Advertisements
    private AdBannerHelper adBannerHelper;
    private LinearLayout adlinear;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        setContentView(R.layout.activity_draw_home);
        // Firebase Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Making the ScrollView focusable and giving it focus before its descendants lets it take
        // the initial focus, so a child such as the icon list or the pager does not take it first.
        scrollView.setFocusableInTouchMode(true);
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        toolbar=(Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        // getSupportActionBar() returns the toolbar only because setSupportActionBar ran just
        // above; moving these calls before it would dereference null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("CricJam - Cricket LiveLine");

        adlinear = (LinearLayout) findViewById(R.id.hscrollContainer);
        adBannerHelper = new AdBannerHelper();
        adBannerHelper.loadBanner(this,adlinear, "2");

        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Passing the toolbar ties the drawer to its navigation icon; syncState draws the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        viewPager = (ViewPager) findViewById(R.id.scores_pager);
        iconList = (RecyclerView) findViewById(R.id.list);
        // With nested scrolling off, the icon list moves with the outer ScrollView instead of
        // scrolling on its own.
        iconList.setNestedScrollingEnabled(false);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager.setOffscreenPageLimit(1);
        // The second argument makes the tabs rebuild when the pager's adapter changes, which
        // matters because the adapter is set only later, in parseMatches.
        tabLayout.setupWithViewPager(viewPager, true);
        SharedPreferences prefs =  getSharedPreferences("GCM", Context.MODE_PRIVATE);
         registrationId = prefs.getString(AppKeys.REGISTRATION_ID, "");
        layoutManager= new LinearLayoutManager(this);

        // Adds one menu row per icon, in the order of icons.
        for (int i = 0; i < icons.length; i++) {
            items.add(new BackgroundItem(icons[i]));
        }
        iconList.setLayoutManager(layoutManager);

        MenuAdapter adapter = new MenuAdapter(this, items);
        iconList.setAdapter(adapter);
        // The request is asynchronous, so the pager is still empty when the ad-mode dialog below
        // starts loading.
        fetchMatchesIfOnline(registrationId);

        /* Check Advertisement Mode */
        adMode = PrefsHelper.getString(PrefKeys.AD_MODE,"0");
        if (adMode.equals("0")){
            showMandatoryDialog();
        }else {
            showOptionalDialog();
        }


    }

    /**
     * When offline it only shows a toast: there is no retry, and the progress bar stays visible
     * because only parseMatches hides it.
     */
    private void fetchMatchesIfOnline(String registrationId) {
        if(!Utility.isOnline(this)){
            Toast.makeText(this, "Please Connect Internet", Toast.LENGTH_SHORT).show();
        }else {
            fetchLiveMatches(registrationId);
        }
    }

    /**
     * Sends a GET to /livematches with the app header and the registration id at medium priority.
     * A null response is ignored and an error is only logged, so in both cases the progress bar
     * stays and no pager appears.
     */
    public void fetchLiveMatches(String registrationId) {
        ApiRequest.get(ApiUrl.endpoint("/livematches"))
                .header(AppKeys.HEADER_NAME,AppKeys.HEADER_VALUE)
                .param(AppKeys.REGISTRATION_PARAM,registrationId)
                .priority(Priority.MEDIUM)
                .build()
                .listen(new ResponseListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if(response != null){
                            parseMatches(response);
                        }
                    }

                    @Override
                    public void onError(ApiError error) {
                        Log.e("Error",""+error);
                    }
                });
    }

    /**
     * Expects {"ResponseState":{"error":"false"},"LiveMatches":{key:{...}}}. Any other error value
     * leaves the screen untouched. A missing ResponseState or LiveMatches object is caught below
     * and only logged.
     */
    private void parseMatches(JSONObject response) {
        try {
            JSONObject jsonObject = response.getJSONObject("ResponseState");
            String error = jsonObject.getString("error");
            if(error.equals("false")) {
                JSONObject liveMatches = response.getJSONObject("LiveMatches");
                // The list is static and shared, so it is cleared before refilling to keep a
                // repeated response from appending duplicates; on a failed response it keeps its
                // old contents.
                SharedLists.objectItems.clear();
                // Pages follow the order in which keys() returns the match keys, not the order
                // field.
                Iterator<?> matchKeys = liveMatches.keys();
                int index = 0;
                while (matchKeys.hasNext()) {
                    String key = matchKeys.next().toString();
                    // Each match has its own try, so a match with a missing field is skipped
                    // without stopping the loop and without advancing index.
                    try {
                        JSONObject matchJson = liveMatches.getJSONObject(key);
                        LiveLineListModel liveLineListModel = new LiveLineListModel();
                        liveLineListModel.setFKey(matchJson.getString("f_key"));
                        liveLineListModel.setComment(matchJson.getString("comment"));
                        liveLineListModel.setDate(matchJson.getString("date"));
                        liveLineListModel.setFlage1(matchJson.getString("flag1"));
                        liveLineListModel.setFlage2(matchJson.getString("flag2"));
                        liveLineListModel.setMatchNumber(matchJson.getString("match_number"));
                        liveLineListModel.setOrder(matchJson.getString("order"));
                        // Order is stored as text but also read as an int; a non-numeric value
                        // throws here and drops that match. For example, orders "2", "0", "1" give
                        // pos = 1.
                        int order = matchJson.getInt("order");
                        if(order == 0) {
                            pos = index;
                        }
                        liveLineListModel.setSeriesName(matchJson.getString("series_name"));
                        liveLineListModel.setStatus(matchJson.getString("status"));
                        liveLineListModel.setT1sort(matchJson.getString("t1"));
                        liveLineListModel.setT2sort(matchJson.getString("t2"));
                        liveLineListModel.setT1full(matchJson.getString("team1"));
                        liveLineListModel.setT2Full(matchJson.getString("team2"));
                        liveLineListModel.setTitle(matchJson.getString("title"));
                        liveLineListModel.setVenue(matchJson.getString("venue"));
                        SharedLists.objectItems.add(liveLineListModel);
                        // Counts only matches that parsed without an exception, so index follows
                        // positions in objectItems.
                        index++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                progressBar.setVisibility(ProgressBar.GONE);
                // A new adapter is built over the shared list on every successful response, and
                // setAdapter also rebuilds the tabs.
                matchAdPagerAdapter = new MatchAdPagerAdapter(this, SharedLists.objectItems);
                viewPager.setAdapter(matchAdPagerAdapter);
                viewPager.setCurrentItem(pos);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            // The up button logs a press and then takes the same path as the hardware back key.
            case android.R.id.home:
                Bundle params = new Bundle();
                params.putString("btn_MA_Backpress", "btn_MA_Backpress");
                mFirebaseAnalytics.logEvent("MatchActivity", params);
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        Bundle params = new Bundle();
        params.putString("btn_MA_Backpress", "btn_MA_Backpress");
        mFirebaseAnalytics.logEvent("MatchActivity", params);
        showExitDialog();
    }

    /**
     * Creates and starts loading an ExitPromptDialog. When it is dismissed, a fresh one is created
     * and loaded, and then the activity finishes. The loaded, failed and shown callbacks do
     * nothing.
     */
    public void showOptionalDialog(){
        dialog = new ExitPromptDialog();
        ((ExitPromptDialog)dialog).setCallback(new ExitPromptDialog.ExitPromptCallback() {
            @Override
            public void onDismissed() {
                showOptionalDialog();
                finish();
            }
            @Override
            public void onLoaded() {

            }
            @Override
            public void onFailed() {

            }
            @Override
            public void onShown() {

            }
        });
        ((ExitPromptDialog)dialog).load(this);

    }

    /**
     * Same pattern as showOptionalDialog, but with an ExitAdDialog: on dismiss it creates and
     * loads another one and then finishes the activity.
     */
    public void showMandatoryDialog(){
        dialog = new ExitAdDialog();
        ((ExitAdDialog)dialog).setCallback(new ExitAdDialog.ExitAdCallback() {
            @Override
            public void onDismissed() {
                showMandatoryDialog();
                finish();
            }

            @Override
            public void onLoaded() {

            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onShown() {

            }
        });
        ((ExitAdDialog)dialog).load(this);
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.Home) {
            Bundle params = new Bundle();
            params.putString("btun_MA_nav_home", "btun_MA_nav_home");
            mFirebaseAnalytics.logEvent("MatchActivity", params);

        } else if (item.getItemId() == R.id.share) {
            Bundle params = new Bundle();
            params.putString("btun_MA_nav_share", "btun_MA_nav_share");
            mFirebaseAnalytics.logEvent("MatchActivity", params);

            // Plain-text share of the sharing string followed by this package's store link.
            // createChooser asks the user to pick an app on every share.
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Title Of The Post");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.sharing)+" https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() );
            startActivity(Intent.createChooser(sharingIntent, "Share link!"));

        } else if (item.getItemId() == R.id.rate) {
            Bundle params = new Bundle();
            params.putString("btun_MA_nav_rate", "btun_MA_nav_rate");
            mFirebaseAnalytics.logEvent("MatchActivity", params);

            // Opens this package's store page with ACTION_VIEW, letting whichever installed app
            // handles that link show it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));

        } else if (item.getItemId() == R.id.live) {
            Bundle params = new Bundle();
            params.putString("btun_MA_nav_live", "btun_MA_nav_live");
            mFirebaseAnalytics.logEvent("MatchActivity", params);

            startActivity(new Intent(this, LiveComentry.class));

        }else if (item.getItemId() == R.id.upcomming) {
            Bundle params = new Bundle();
            params.putString("btun_MA_nav_upcomming", "btun_MA_nav_upcomming");
            mFirebaseAnalytics.logEvent("MatchActivity", params);

            startActivity(new Intent(this, Fixtures.class));

        }else if (item.getItemId() == R.id.result) {
            Bundle params = new Bundle();
            params.putString("btun_MA_nav_result", "btun_MA_nav_result");
            mFirebaseAnalytics.logEvent("MatchActivity", params);

            startActivity(new Intent(this, ResultsActivity.class));

        }else if (item.getItemId() == R.id.ranking) {
            Bundle params = new Bundle();
            params.putString("btun_MA_nav_ranking", "btun_MA_nav_ranking");
            mFirebaseAnalytics.logEvent("MatchActivity", params);

            startActivity(new Intent(this, RankingActivity.class));

        }else if (item.getItemId() == R.id.players) {
            Bundle params = new Bundle();
            params.putString("btun_MA_nav_players", "btun_MA_nav_players");
            mFirebaseAnalytics.logEvent("MatchActivity", params);

            startActivity(new Intent(this, PlayersActivity.class));

        }else if (item.getItemId() == R.id.news) {
            Bundle params = new Bundle();
            params.putString("btun_MA_nav_news", "btun_MA_nav_news");
            mFirebaseAnalytics.logEvent("MatchActivity", params);

            startActivity(new Intent(this, NewsActivity.class));

        }

        // Runs for every item, including ones that open another screen, so the drawer is closed
        // when the user comes back.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.share, menu);
        ImageView share = (ImageView) menu.findItem(R.id.gift).getActionView();
        if (share != null) {
            share.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle params = new Bundle();
                    params.putString("btun_MA_share_toolbar", "btun_MA_share_toolbar");
                    mFirebaseAnalytics.logEvent("MatchActivity", params);

                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Title Of The Post");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.sharing)+" https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() );
                    startActivity(Intent.createChooser(sharingIntent, "Share link!"));

                }
            });
        }
        return true;

    }

    /**
     * Builds a new untitled, cancelable dialog from exit_application on each call, centered and as
     * wide as the screen. Exit finishes the task's activities, rate closes the dialog and opens
     * the store page, and cancel only closes it; tapping outside or pressing back also closes it.
     */
    public void showExitDialog(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.exit_application);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears only the blur bit and keeps the window's other flags.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);

        // Set after setContentView so the full-width layout replaces the dialog's default width.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        MaterialFancyButton goBack = (MaterialFancyButton) dialog.findViewById(R.id.txt_exit_cancel);
        MaterialFancyButton exit = (MaterialFancyButton) dialog.findViewById(R.id.txt_exit_ok);
        LinearLayout hscrollContainer = (LinearLayout) dialog.findViewById(R.id.hscrollContainer);
        MaterialFancyButton rate = (MaterialFancyButton) dialog.findViewById(R.id.txt_exit_rate);

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle params = new Bundle();
                params.putString("btun_MA_Exit_ok", "btn_MA_Exit_ok");
                mFirebaseAnalytics.logEvent("MatchActivity", params);

                dialog.dismiss();
                // Finishes this activity and every activity below it in the task that shares its
                // affinity, rather than just this one.
                finishAffinity();
            }
        });

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle params = new Bundle();
                params.putString("btun_MA_Exit_rate", "btn_MA_Exit_rate");
                mFirebaseAnalytics.logEvent("MatchActivity", params);

                dialog.dismiss();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
            }
        });

        goBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle params = new Bundle();
                params.putString("btun_MA_Exit_cancel", "btn_MA_Exit_cancel");
                mFirebaseAnalytics.logEvent("MatchActivity", params);

                // Closes the dialog and leaves the user on this screen.
                dialog.cancel();
            }
        });
        dialog.show();

        // Advertisement inside Dialog
        AdBannerHelper adBannerHelper = new AdBannerHelper();
        adBannerHelper.loadBanner(this,hscrollContainer, "2");

    }


}
