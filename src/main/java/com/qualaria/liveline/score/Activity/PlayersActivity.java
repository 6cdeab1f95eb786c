/*
 * Hosts the player list screen. onCreate sets up the toolbar, fills the banner row, adds a
 * PlayerListFragment to the main container and preloads one exit dialog. The saved MODE preference
 * picks the dialog type: ExitAdDialog for "0", which is also the default when nothing is saved,
 * and ExitPromptDialog for any other value. The same value steers onBackPressed. Back and the
 * toolbar Up arrow both log an analytics event, then either show the preloaded dialog if it has
 * finished loading or leave at once. Dismissing the dialog finishes the activity.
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
import unnamed.PlayerListFragment;

public class PlayersActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private String mode;
    private LinearLayout adLayout;
    private PlayerListFragment mainFragment;
    private FirebaseAnalytics analytics;
    private BannerAdHelper adHelper;
    /**
     * Typed as Object because it holds either dialog type, and onBackPressed recovers the type
     * with instanceof. The check matches because this field and mode are both set from the same
     * branch in onCreate.
     */
    private Object promptHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_players);
        analytics = FirebaseAnalytics.getInstance(this);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Players");
        adLayout = (LinearLayout) findViewById(R.id.ad_linear1);
        adHelper = new BannerAdHelper();
        adHelper.loadBanner(this, adLayout);
        mainFragment = new PlayerListFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.main_fragment, mainFragment).commit();

        // Loading starts during onCreate so the dialog has time to be ready before the first back
        // press; an unset MODE counts as "0".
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
            // Up goes through onBackPressed, so it is logged and may show the exit dialog just as
            // the hardware back key does.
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
                // A fresh dialog starts loading into promptHelper before the screen closes, so the
                // field holds a new instance rather than the one just dismissed.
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
                // Same pattern as showFirstPrompt for the ad dialog: a new ExitAdDialog replaces
                // the dismissed one, then the activity finishes.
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
        bundle.putString("btn_players_back", "btn_players_back");
        // The event is logged before the dialog check, so every back or Up press is counted
        // whether or not a dialog appears.
        analytics.logEvent("PlayersActivity", bundle);
        if (mode.equals("0")) {
            if (promptHelper instanceof ExitAdDialog) {
                ExitAdDialog helper = (ExitAdDialog) promptHelper;
                // A false isLoaded covers both a load still running and one that failed; either
                // way the default back handling runs and finish ends the activity.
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
