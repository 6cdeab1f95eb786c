package com.qualaria.liveline.score.Activity;

import android.content.Context;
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
import unnamed.FixturesFragment;

/**
 * Hosts FixturesFragment with a banner and preloads one full-screen ad. Leaving the screen shows
 * that ad first when it is ready.
 */
public class Fixtures extends AppCompatActivity {

  private Toolbar toolbar;
  private FixturesFragment fixturesFragment;
  private String adType;
  public static Context currentContext;
  private Object adHelper;
  private FirebaseAnalytics analytics;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fixtures);
    // Static field pointing at this activity; each new instance overwrites it, and onDestroy
    // clears it.
    currentContext = this;
    analytics = FirebaseAnalytics.getInstance(this);
    // Initialize toolbar for navigation and title
    toolbar = findViewById(R.id.tool_bar);
    setSupportActionBar(toolbar);
    toolbar.setTitleTextColor(Color.WHITE); // Set title color
    getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Enable back button
    getSupportActionBar().setTitle("UpComing"); // Set title to "UpComing"

    // Load fixtures fragment into the main view
    fixturesFragment = new FixturesFragment();
    getSupportFragmentManager().beginTransaction()
        .add(R.id.main_fragment, fixturesFragment)
        .commit();

    // Initialize and display banner ad in the layout
    LinearLayout adContainer = findViewById(R.id.ad_linear1);
    BannerAdHelper bannerAdHelper = new BannerAdHelper();
    bannerAdHelper.load(this, adContainer);

    // Show the appropriate ad type based on preferences
    adType = PrefsHelper.getString(PrefKeys.AD_TYPE, "0");
    // Only the exact string "0" selects the interstitial; any other stored value selects the
    // rewarded ad.
    if (adType.equals("0")) {
      showInterstitialAd(); // Show interstitial ad
    } else {
      showRewardedAd(); // Show rewarded ad
    }
  }

  @Override
  public void onDestroy() {
    // A newer instance may hold the field already; only this instance's own reference is dropped.
    if (currentContext == this) {
      currentContext = null;
    }
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed(); // Handle back button press
        return true; // Indicate the event was handled
      default:
        return super.onOptionsItemSelected(item); // Pass to parent class if not handled
    }
  }

  // Show a rewarded ad with callback for different states
  public void showRewardedAd() {
    adHelper = new ExitPromptDialog();
    ExitPromptDialog exitPromptDialog = (ExitPromptDialog) adHelper;

    // Define callback methods for rewarded ad events
    ExitPromptDialog.ExitPromptCallback callback = new ExitPromptDialog.ExitPromptCallback() {
      @Override
      public void onDismissed() {
        // The screen closes only after the ad is dismissed, not when it opens.
        showRewardedAd(); // Prepare the next ad
        finish(); // Close the current activity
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

    // Set callback and load the ad
    exitPromptDialog.setCallback(callback);
    exitPromptDialog.load(Fixtures.this);
  }

  // Show an interstitial ad with callback for different states
  public void showInterstitialAd() {
    adHelper = new ExitAdDialog();
    ExitAdDialog exitAdDialog = (ExitAdDialog) adHelper;

    // Define callback methods for interstitial ad events
    ExitAdDialog.ExitAdCallback callback = new ExitAdDialog.ExitAdCallback() {
      @Override
      public void onDismissed() {
        showInterstitialAd(); // Prepare the next ad
        finish(); // Close the current activity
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

    // Set callback and load the ad
    exitAdDialog.setCallback(callback);
    exitAdDialog.load(Fixtures.this);
  }

  @Override
  public void onBackPressed() {
    // The event is logged on every back press, including presses that only show the ad.
    Bundle params = new Bundle();
    params.putString("btn_fixtures_back", "btn_fixtures_back");
    analytics.logEvent("Fixtures", params);
    // Handle back button press with ad
    if (adType.equals("0")) {
      // If adHelper's type does not match adType, back does nothing.
      if (adHelper instanceof ExitAdDialog) {
        ExitAdDialog exitAdDialog = ((ExitAdDialog) adHelper);
        // When the ad shows, the activity is finished from onDismissed rather than here.
        if (exitAdDialog.isLoaded()) {
          exitAdDialog.show(Fixtures.this); // Show the ad if it is ready
        } else {
          super.onBackPressed();
          finish(); // Close current activity and proceed
        }
      }
    } else {
      if (adHelper instanceof ExitPromptDialog) {
        ExitPromptDialog exitPromptDialog = ((ExitPromptDialog) adHelper);
        if (exitPromptDialog.isLoaded()) {
          exitPromptDialog.show(Fixtures.this); // Show the ad if it is ready
        } else {
          super.onBackPressed();
          finish(); // Close current activity and proceed
        }
      }
    }
  }
}
