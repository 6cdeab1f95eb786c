/*
 * Results screen, built like the other list screens. It has a toolbar titled Results, a
 * LiveScoreFragment in the main container, a banner in the ad row and a preloaded exit dialog. The
 * banner helper and ad layout live only inside onCreate. A MODE of "0", or no saved MODE, picks
 * ExitAdDialog; anything else picks ExitPromptDialog. onBackPressed logs the press, then shows the
 * loaded dialog or leaves directly, and dismissing the dialog closes the activity.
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
import unnamed.LiveScoreFragment;

public class ResultsActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private String mode;
    private LiveScoreFragment resultsFragment;
    private FirebaseAnalytics analytics;
    /**
     * One field holds either dialog type. Because it and mode come from the same branch in
     * onCreate, the instanceof test in onBackPressed finds the type its branch expects.
     */
    private Object promptHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_comentry);
        analytics = FirebaseAnalytics.getInstance(this);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Results");

        resultsFragment = new LiveScoreFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.main_fragment, resultsFragment).commit();
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_linear1);
        BannerAdHelper adHelper = new BannerAdHelper();
        adHelper.loadBanner(this, adLayout);
        // Dialog loading starts during onCreate so the dialog can be ready by the first back
        // press.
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
            // Up behaves as back: the press is logged and may be answered with the exit dialog.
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
                // A new ExitPromptDialog starts loading before the activity finishes, replacing
                // the one just dismissed.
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
                // The ad variant follows the same order: reload a fresh ExitAdDialog, then finish.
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
        bundle.putString("btn_results_back", "btn_results_back");
        // Each back or Up press is logged under the activity name, with a parameter whose key and
        // value are the same string.
        analytics.logEvent("ResultsActivity", bundle);
        if (mode.equals("0")) {
            if (promptHelper instanceof ExitAdDialog) {
                ExitAdDialog helper = (ExitAdDialog) promptHelper;
                // With no loaded dialog, super.onBackPressed and finish close the screen straight
                // away.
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
