/*
 * Shows a NewsFragment below a toolbar and banner, and preloads an exit dialog chosen by the
 * stored ad mode. Back, or the up button, logs an event and then shows the preloaded dialog if it
 * is ready, otherwise it closes the screen normally. Once a shown dialog is dismissed, its
 * callback loads a fresh one and finishes the activity, so the dialog field always holds the
 * latest instance.
 */
package com.qualaria.liveline.score.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.qualaria.liveline.score.R;

import unnamed.BannerAdHelper;
import unnamed.ExitAdDialog;
import unnamed.ExitPromptDialog;
import unnamed.NewsFragment;
import unnamed.PrefKeys;
import unnamed.PrefsHelper;

public class NewsActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private NewsFragment newsFragment;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Holds either an ExitAdDialog or an ExitPromptDialog; the show methods set it, and
     * onBackPressed checks its type against adMode.
     */
    private Object dialog;
    private String adMode="";
    // Advertisements
    private BannerAdHelper bannerAdHelper;
    private LinearLayout adlinear;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        toolbar=(Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("News");
        adlinear = (LinearLayout) findViewById(R.id.ad_linear1);
        bannerAdHelper = new BannerAdHelper();
        bannerAdHelper.load(this,adlinear);

        newsFragment=new  NewsFragment();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The fragment goes into the main_fragment container; commit schedules the transaction
        // rather than running it immediately.
        transaction.add(R.id.main_fragment,newsFragment);
        transaction.commit();


        /* Check Advertisement Mode */
        adMode = PrefsHelper.getString(PrefKeys.AD_MODE,"0");
        // "0", also the default when nothing is stored, picks the ExitAdDialog; any other value
        // picks the ExitPromptDialog. adMode is set only here, so onBackPressed sees the same
        // choice.
        if (adMode.equals("0")){
            showMandatoryDialog();
        }else {
            showOptionalDialog();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            // The up arrow goes through onBackPressed so it gets the same dialog handling as the
            // back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates and starts loading an ExitPromptDialog. On dismiss it stores a newly loading one and
     * then finishes the activity; the other callbacks are empty.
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
     * ExitAdDialog version of showOptionalDialog: on dismiss it reloads into the dialog field and
     * then finishes the activity.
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
    public void onBackPressed() {
        Bundle params = new Bundle();
        params.putString("btn_news_back", "btn_news_back");
        mFirebaseAnalytics.logEvent("NewsActivity", params);

        if (adMode.equals("0")){
            if (dialog instanceof ExitAdDialog){
                ExitAdDialog adDialog = (ExitAdDialog)dialog;
                if(adDialog.isLoaded()){
                    adDialog.show(this);
                }else{
                    super.onBackPressed();
                    finish();
                }
            }
        }else{
            if (dialog instanceof ExitPromptDialog){
                ExitPromptDialog promptDialog = (ExitPromptDialog)dialog;
                if(promptDialog.isLoaded()){
                    promptDialog.show(this);
                }else{
                    super.onBackPressed();
                    finish();
                }
            }
        }
    }
}
