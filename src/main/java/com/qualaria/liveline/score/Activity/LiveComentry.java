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
import unnamed.LiveScoreFragment2;

/**
 * Hosts LiveScoreFragment2 with a banner and preloads one full-screen ad. Leaving the screen shows
 * that ad first when it is ready.
 */
public class LiveComentry extends AppCompatActivity {

  private Toolbar toolbar;
  private LiveScoreFragment2 liveFragment;
  private String adType;
  private Object adHelper;
  private FirebaseAnalytics analytics;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_live_comentry);
    analytics = FirebaseAnalytics.getInstance(this);
    // Initialize the toolbar for the activity
    toolbar = findViewById(R.id.tool_bar);
    setSupportActionBar(toolbar);
    toolbar.setTitleTextColor(Color.WHITE); // Set the toolbar title color to white
    getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Enable the back button on the toolbar
    getSupportActionBar().setTitle("Live Cricket"); // Set the toolbar title

    liveFragment = new LiveScoreFragment2(); // Create an instance of the fragment
    getSupportFragmentManager().beginTransaction()
        .add(R.id.main_fragment, liveFragment)
        .commit(); // Place LiveScoreFragment2 in the layout

    // Initialize the banner ad in the activity layout
    LinearLayout adContainer = findViewById(R.id.ad_linear1);
    BannerAdHelper bannerAdHelper = new BannerAdHelper();
    bannerAdHelper.load(LiveComentry.this, adContainer); // Load the banner ad into the layout

    // Retrieve the ad type from preferences and display the corresponding ad
    adType = PrefsHelper.getString(PrefKeys.AD_TYPE, "0");
    // Only the exact string "0" counts as the interstitial type; every other stored value falls to
    // rewarded.
    if (adType.equals("0")) {
      showInterstitialAd(); // Show an interstitial ad if type is 0
    } else {
      showRewardedAd(); // Show a rewarded ad if type is not 0
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed(); // Handle back button press from the toolbar
        return true;
      default:
        return super.onOptionsItemSelected(item); // Default action for other menu items
    }
  }

  public void showRewardedAd() {
    adHelper = new ExitPromptDialog(); // Create a new ExitPromptDialog instance for the rewarded ad
    ExitPromptDialog exitPromptDialog = (ExitPromptDialog) adHelper;
    ExitPromptDialog.ExitPromptCallback callback = new ExitPromptDialog.ExitPromptCallback() {
      @Override
      public void onDismissed() {
        // The screen closes only after the ad is dismissed, not when it opens.
        showRewardedAd(); // Prepare the next ad
        finish(); // Close the current activity
      }

      @Override
      public void onLoaded() { }

      @Override
      public void onFailed() { }

      @Override
      public void onShown() { }
    };
    exitPromptDialog.setCallback(callback); // Set up the callback for handling ad events
    exitPromptDialog.load(LiveComentry.this); // Load the ad
  }

  public void showInterstitialAd() {
    adHelper = new ExitAdDialog(); // Create a new ExitAdDialog instance for the interstitial ad
    ExitAdDialog exitAdDialog = (ExitAdDialog) adHelper;
    ExitAdDialog.ExitAdCallback callback = new ExitAdDialog.ExitAdCallback() {
      @Override
      public void onDismissed() {
        showInterstitialAd(); // Prepare the next ad
        finish(); // Close the current activity
      }

      @Override
      public void onLoaded() { }

      @Override
      public void onFailed() { }

      @Override
      public void onShown() { }
    };
    exitAdDialog.setCallback(callback); // Set up the callback for handling ad events
    exitAdDialog.load(LiveComentry.this); // Load the ad
  }

  @Override
  public void onBackPressed() {
    // The event is logged on every back press, including presses that only show the ad.
    Bundle params = new Bundle();
    params.putString("btn_live_back", "btn_live_back");
    analytics.logEvent("LiveComentryActivity", params);
    // Handle back button press, showing an ad if it is ready
    if (adType.equals("0")) {
      // If adHelper's type does not match adType, back does nothing. When the ad shows, onDismissed
      // finishes the activity.
      if (adHelper instanceof ExitAdDialog) {
        ExitAdDialog exitAdDialog = (ExitAdDialog) adHelper;
        if (exitAdDialog.isLoaded()) {
          exitAdDialog.show(LiveComentry.this); // Show the ad
        } else {
          super.onBackPressed(); // Perform default back button behavior
          finish(); // Close the activity
        }
      }
    } else {
      if (adHelper instanceof ExitPromptDialog) {
        ExitPromptDialog exitPromptDialog = (ExitPromptDialog) adHelper;
        if (exitPromptDialog.isLoaded()) {
          exitPromptDialog.show(LiveComentry.this); // Show the ad
        } else {
          super.onBackPressed(); // Perform default back button behavior
          finish(); // Close the activity
        }
      }
    }
  }
}
