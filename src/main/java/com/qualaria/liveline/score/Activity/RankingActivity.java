/*
 * Rankings screen. It sets up the toolbar titled Ranking, places a RankingsFragment in the main
 * container, fills the banner row and preloads an exit dialog whose type follows the MODE
 * preference. A MODE of "0", which is also the value used when nothing is saved, selects
 * ExitAdDialog; any other string selects ExitPromptDialog. Back and Up log an analytics event,
 * then either show that dialog if it is loaded or close the activity. Dismissing the dialog loads
 * a replacement and closes the screen.
 */
package com.qualaria.liveline.score.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.qualaria.liveline.score.R;

import unnamed.PrefKeys;
import unnamed.ExitAdDialog;
import unnamed.BannerAdHelper;
import unnamed.ExitPromptDialog;
import unnamed.PrefsHelper;
import unnamed.RankingsFragment;

public class RankingActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private String mode;
    private LinearLayout adLayout;
    private RankingsFragment rankingFragment;
    private FirebaseAnalytics analytics;
    private BannerAdHelper adHelper;
    /**
     * Holds the ExitAdDialog or ExitPromptDialog built in onCreate. It is an Object so one field
     * serves both types, and onBackPressed casts it back after an instanceof check.
     */
    private Object promptHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        analytics = FirebaseAnalytics.getInstance(this);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Ranking");


        rankingFragment = new RankingsFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.main_fragment, rankingFragment).commit();
        adLayout = (LinearLayout) findViewById(R.id.ad_linear1);
        adHelper = new BannerAdHelper();
        adHelper.loadBanner(this, adLayout);
        // mode is read once here and reused in onBackPressed, so both places agree on which dialog
        // type promptHelper holds.
        mode = PrefsHelper.getString(PrefKeys.MODE, "0");
        if (mode.equals("0")) {
            showSecondPrompt();
        } else {
            showFirstPrompt();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Routed through onBackPressed rather than finish, so Up is also logged and can show
            // the dialog.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    public void showFirstPrompt() {
        promptHelper = new ExitPromptDialog();
        ((ExitPromptDialog) promptHelper).setCallback(new ExitPromptDialog.ExitPromptCallback() {
            @Override
            public void onDismissed() {
                // A replacement dialog starts loading before finish, leaving promptHelper pointing
                // at a new instance.
                showFirstPrompt();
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
        ((ExitPromptDialog) promptHelper).load(this);
    }

    public void showSecondPrompt() {
        promptHelper = new ExitAdDialog();
        ((ExitAdDialog) promptHelper).setCallback(new ExitAdDialog.ExitAdCallback() {
            @Override
            public void onDismissed() {
                // Mirrors showFirstPrompt for the ad dialog: reload, then close.
                showSecondPrompt();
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
        ((ExitAdDialog) promptHelper).load(this);
    }

    @Override
    public void onBackPressed() {
        Bundle bundle = new Bundle();
        bundle.putString("btn_ranking_back", "btn_ranking_back");
        // Logging comes first, so the event fires for each press even when the dialog is shown
        // instead of leaving.
        analytics.logEvent("RankingActivity", bundle);
        if (mode.equals("0")) {
            if (promptHelper instanceof ExitAdDialog) {
                ExitAdDialog helper = (ExitAdDialog) promptHelper;
                // An unfinished or failed load both leave isLoaded false, so the press falls
                // through to normal back handling plus finish.
                if (helper.isLoaded()) {
                    helper.show(this);
                } else {
                    super.onBackPressed();
                    finish();
                }
            }
        } else {
            if (promptHelper instanceof ExitPromptDialog) {
                ExitPromptDialog helper = (ExitPromptDialog) promptHelper;
                if (helper.isLoaded()) {
                    helper.show(this);
                } else {
                    super.onBackPressed();
                    finish();
                }
            }
        }
    }
}
