/*
 * Shows the IPL schedule screen: onCreate loads a banner, closes the screen when there is no
 * network, sets up the toolbar, adds IplScheduleFragment and preloads one of two ad helpers chosen
 * by the stored ad type. Back, from the device or the toolbar's up arrow, logs an analytics event
 * and shows the preloaded ad when it is ready. After the ad is dismissed the activity preloads a
 * fresh helper and finishes; without a ready ad it finishes at once.
 */
package com.qualaria.liveline.score.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.qualaria.liveline.score.R;
import com.qualaria.liveline.score.Utils.Utility;

import unnamed.PrefKeys;
import unnamed.ExitAdDialog;
import unnamed.BannerAdHelper;
import unnamed.ExitPromptDialog;
import unnamed.PrefsHelper;
import unnamed.IplScheduleFragment;

public class IPL_ScheduleActivity extends AppCompatActivity {

  private Toolbar toolbar;
  private IplScheduleFragment iplFragment;
  private BannerAdHelper bannerAdHelper;
  /**
   * Holds an ExitAdDialog for ad type "0" and an ExitPromptDialog otherwise; each show call
   * replaces it with a new instance.
   */
  private Object adHelper;
  private String adType;
  private LinearLayout adContainer;
  private FirebaseAnalytics analytics;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ipl__schedule);

    // Initialize and set up the banner ad
    adContainer = findViewById(R.id.ad_linear1);
    bannerAdHelper = new BannerAdHelper();
    // The banner starts loading before the network check, so it is requested even when the screen
    // closes straight away.
    bannerAdHelper.load(this, adContainer);
    analytics = FirebaseAnalytics.getInstance(this);
    // Check for internet connectivity
    if (!Utility.isNetworkAvailable(IPL_ScheduleActivity.this)) {
      Toast.makeText(this, "Please Connect Internet", Toast.LENGTH_SHORT).show();
      // finish does not return from onCreate, so the toolbar, fragment and ad setup below still
      // run before the activity closes.
      finish();
    }

    // Initialize the toolbar
    toolbar = findViewById(R.id.tool_bar);
    setSupportActionBar(toolbar);
    toolbar.setTitleTextColor(Color.WHITE);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle("IPL Schedule");

    // Load IPL schedule fragment
    iplFragment = new IplScheduleFragment();
    getSupportFragmentManager().beginTransaction()
        .add(R.id.main_fragment, iplFragment)
        .commit();

    // Determine the ad type and show the corresponding ad
    adType = PrefsHelper.getString(PrefKeys.AD_TYPE, "0");
    // "0", also the default when nothing is stored, picks ExitAdDialog; any other value picks
    // ExitPromptDialog.
    if (adType.equals("0")) {
      showInterstitialAd();
    } else {
      showRewardedAd();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // The up arrow goes through onBackPressed, so it gets the same analytics event and ad
        // handling as the device back button.
        onBackPressed();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  // Show a rewarded ad
  public void showRewardedAd() {
    // Loads only; the ad is shown later from onBackPressed.
    adHelper = new ExitPromptDialog();
    ExitPromptDialog exitPromptDialog = ((ExitPromptDialog) adHelper);
    ExitPromptDialog.ExitPromptCallback callback = new ExitPromptDialog.ExitPromptCallback() {
      @Override
      public void onDismissed() {
        // Prepare the next ad and close the screen
        showRewardedAd();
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
    };
    exitPromptDialog.setCallback(callback);
    exitPromptDialog.load(IPL_ScheduleActivity.this);
  }

  // Show an interstitial ad
  public void showInterstitialAd() {
    adHelper = new ExitAdDialog();
    ExitAdDialog exitAdDialog = ((ExitAdDialog) adHelper);
    ExitAdDialog.ExitAdCallback callback = new ExitAdDialog.ExitAdCallback() {
      @Override
      public void onDismissed() {
        // Prepare the next ad and close the screen
        showInterstitialAd();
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
    };
    exitAdDialog.setCallback(callback);
    exitAdDialog.load(IPL_ScheduleActivity.this);
  }

  @Override
  public void onBackPressed() {
    Bundle params = new Bundle();
    params.putString("btun_iplschedule_bckprs", "btun_iplschedule_bckprs");
    // The event is logged on every back press, before the ad check, including presses that only
    // show the ad.
    analytics.logEvent("IplScheduleActivity", params);
    // Check the ad type and handle it accordingly
    if (adType.equals("0")) {
      // If adHelper's type does not match adType, back does nothing. When the ad shows, onDismissed
      // finishes the activity.
      if (adHelper instanceof ExitAdDialog) {
        ExitAdDialog exitAdDialog = ((ExitAdDialog) adHelper);
        if (exitAdDialog.isLoaded()) {
          exitAdDialog.show(IPL_ScheduleActivity.this);
        } else {
          super.onBackPressed();
          finish();
        }
      }
    } else {
      if (adHelper instanceof ExitPromptDialog) {
        ExitPromptDialog exitPromptDialog = ((ExitPromptDialog) adHelper);
        if (exitPromptDialog.isLoaded()) {
          exitPromptDialog.show(IPL_ScheduleActivity.this);
        } else {
          super.onBackPressed();
          finish();
        }
      }
    }
  }
}
