/*
 * Builds the app's start screen, where onCreate runs everything in a fixed order. It copies live
 * TV settings from a data listener into preferences, signs in anonymously and starts two banner
 * ads. It then runs a once-a-day data reset and shows recommended apps from a cached JSON or a
 * fresh fetch. Both daily checks go through getCurrentDate and isDateOutdated, which share one
 * dd-MMM-yyyy formatter. Depending on the stored ad type it preloads one of two ad helpers into
 * adHelper; the start button shows it when ready, and MatchActivity opens either at once or from
 * the helper's dismiss callback.
 */
package com.qualaria.liveline.score.Activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSettings;
import com.github.mylibrary.Notification.Push.FCMActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.qualaria.liveline.score.R;
import com.qualaria.liveline.score.Utils.Utility;
import com.rilixtech.materialfancybutton.MaterialFancyButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppKeys;
import unnamed.ApiUrl;
import unnamed.DataResponse;
import unnamed.DataError;
import unnamed.DataRequest;
import unnamed.ApiClient;
import unnamed.DataListener;
import unnamed.PrefKeys;
import unnamed.DataResetHelper;
import unnamed.ExitAdDialog;
import unnamed.AdBannerHelper;
import unnamed.ExitPromptDialog;
import unnamed.PrefsHelper;
import unnamed.RecommendedAppsAdapter;
import unnamed.RecommendedApp;
import android.support.v4.content.ContextCompat;
import unnamed.ApiRequest;
import unnamed.Priority;
import unnamed.ApiError;
import unnamed.ResponseListener;

public class First_activity extends FCMActivity {

  /**
   * Read from preferences in onCreate and used only for the daily reset check.
   */
  private String savedVersionDate;
  private String adType;
  private FirebaseAuth firebaseAuth;
  private ScrollView scrollView;
  private RecyclerView tradingRecycler;
  private RecyclerView newUpdateRecycler;
  private ProgressBar loadingProgress;
  private RecommendedAppsAdapter tradingAdapter;
  private RecommendedAppsAdapter newUpdateAdapter;
  /**
   * Kept as a field so onDestroy can detach the listener that onCreate sets on it.
   */
  private DataRequest liveTvReference;
  /**
   * Accumulates every parsed app; populateApps appends to it and then splits the whole list by
   * type into the two cards.
   */
  private ArrayList<RecommendedApp> recommendedApps = new ArrayList<>();
  /**
   * Shared by getCurrentDate and isDateOutdated; writing and parsing use the same pattern and the
   * default locale, so a date formatted today parses back to today's midnight and comparisons work
   * by whole days.
   */
  SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
  private LinearLayout topBannerContainer;
  private LinearLayout bottomBannerContainer;
  private TextView topLoadingText, bottomLoadingText;
  private AdBannerHelper topBannerLoader;
  private AdBannerHelper bottomBannerLoader;
  /**
   * Holds an ExitAdDialog when adType is "0" and an ExitPromptDialog otherwise; each
   * showInterstitialAd or showRewardedAd call replaces it with a fresh instance.
   */
  private Object adHelper;
  private ImageView startButton, rateAppButton, shareButton, moreButton;
  private TextView privacyText;
  private CardView newUpdateCard;
  private CardView tradingCard;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.start_activity);

    getWindow().setStatusBarColor(
        ContextCompat.getColor(this, R.color.colorPrimaryDark));

    // Listen for the live TV settings and store them in the preferences
    liveTvReference = ApiClient.getInstance().newRequest("CJ_LiveTv");
    // Each delivery overwrites both preference values with the new data converted by toString;
    // errors are ignored, so the preferences keep whatever was stored last.
    liveTvReference.setListener(new DataListener() {
      private String liveUrl, liveTvStatus;

      @Override
      public void onDataReceived(DataResponse response) {
        liveTvStatus = response.get("LiveTvStatus").getData().toString();
        liveUrl = response.get("LiveUrl").getData().toString();
        PrefsHelper.putString(PrefKeys.LIVE_URL, liveUrl);
        PrefsHelper.putString(PrefKeys.LIVE_TV_STATUS, liveTvStatus);
      }

      @Override
      public void onDataError(DataError error) {

      }
    });

    // Initialize authentication
    firebaseAuth = FirebaseAuth.getInstance();
    // Sign-in runs asynchronously; the rest of onCreate goes on without waiting for its result.
    signInAnonymously();

    scrollView = findViewById(R.id.scrollView);
    // Together these let the ScrollView itself take focus ahead of its children instead of handing
    // first focus to a descendant.
    scrollView.setFocusableInTouchMode(true);
    scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

    loadingProgress = findViewById(R.id.progress_HistoryLoader);
    newUpdateCard = findViewById(R.id.cardview_new_update);
    tradingRecycler = findViewById(R.id.recycler_view_trading_app);
    tradingCard = findViewById(R.id.cardview_treading);
    newUpdateRecycler = findViewById(R.id.recycler_view_new_update_app);
    topBannerContainer = findViewById(R.id.hscrollContainer);
    bottomBannerContainer = findViewById(R.id.hscrollContainer2);
    topLoadingText = findViewById(R.id.text_load);
    bottomLoadingText = findViewById(R.id.text_load2);

    // Banners start loading before the reset, recommendation and ad setup below.
    setupBannerAds();

    // Reset the stored data when nothing is saved or the saved date is older than today
    savedVersionDate = PrefsHelper.getString(PrefKeys.LAST_RESET_DATE, "");
    // The empty-value branch resets without writing LAST_RESET_DATE; only the outdated branch
    // stores today's date, which makes later launches on the same day skip the reset.
    String savedCheckValue = PrefsHelper.getString(PrefKeys.DAILY_DATA, "");

    if (savedVersionDate.equals("") || savedCheckValue.equals("")) {
      DataResetHelper.reset();
    } else if (isDateOutdated(savedVersionDate)) {
      DataResetHelper.reset();
      PrefsHelper.putString(PrefKeys.LAST_RESET_DATE, getCurrentDate());
    }

    // Retrieve saved app recommendations, fetching them again when missing or older than today
    String savedResponse = PrefsHelper.getString(PrefKeys.RECOMMENDED_JSON, "");
    // Three outcomes: a missing JSON or date fetches from the server, a date from an earlier day
    // refetches, and a same-day cache is parsed and shown with no network call; a cached string
    // that fails to parse is only logged, so neither card gets an adapter.
    String savedResponseDate = PrefsHelper.getString(PrefKeys.RECOMMENDED_DATE, "");

    if (savedResponseDate.equals("") || savedResponse.equals("")) {
      fetchRecommendedApps();
    } else if (isDateOutdated(savedResponseDate)) {
      fetchRecommendedApps();
    } else {
      try {
        JSONObject jsonObject = new JSONObject(savedResponse);
        populateApps(jsonObject);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    // Unset falls back to "0", which picks the ExitAdDialog path; any other stored value, not only
    // one specific number, selects the ExitPromptDialog path.
    adType = PrefsHelper.getString(PrefKeys.AD_TYPE, "0");
    if (adType.equals("0")) {
      showInterstitialAd();
    } else {
      showRewardedAd();
    }

    // Both recommendation rows scroll horizontally, left to right.
    newUpdateRecycler.setLayoutManager(new LinearLayoutManager(First_activity.this, LinearLayoutManager.HORIZONTAL, false));
    tradingRecycler.setLayoutManager(new LinearLayoutManager(First_activity.this, LinearLayoutManager.HORIZONTAL, false));

    AdSettings.addTestDevice("1d0aa4c7-8620-4ba3-a241-a91243b8ed8c");

    startButton = findViewById(R.id.start);
    startButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // If adHelper is not the type that matches adType, the tap does nothing. While the ad is
        // shown, MatchActivity is opened by its onDismissed, not here.
        if (adType.equals("0")) {
          if (adHelper instanceof ExitAdDialog) {
            ExitAdDialog exitAdDialog = ((ExitAdDialog) adHelper);
            // When the ad is not ready the user goes straight to the matches instead of waiting
            // for a load.
            if (exitAdDialog.isLoaded()) {
              exitAdDialog.show(First_activity.this);
            } else {
              Intent intent = new Intent(First_activity.this, MatchActivity.class);
              startActivity(intent);
            }
          }
        } else if (adHelper instanceof ExitPromptDialog) {
          ExitPromptDialog exitPromptDialog = ((ExitPromptDialog) adHelper);
          // Same rule as the branch above, for the ExitPromptDialog helper used when adType is
          // anything but "0".
          if (exitPromptDialog.isLoaded()) {
            exitPromptDialog.show(First_activity.this);
          } else {
            Intent intent = new Intent(First_activity.this, MatchActivity.class);
            startActivity(intent);
          }
        }
      }
    });

    rateAppButton = findViewById(R.id.btnRateApp_Recomended);
    shareButton = findViewById(R.id.share);
    moreButton = findViewById(R.id.more);
    privacyText = findViewById(R.id.privacy);

    rateAppButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The store link is built from the runtime package name, so it always points at the
        // installed app's own id.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
            + getApplicationContext().getPackageName())));
      }
    });

    shareButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Share with others
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // FLAG_ACTIVITY_NEW_DOCUMENT lets the chosen share target open as its own document task in
        // the recents list.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Title Of The Post");
        String shareText = getString(R.string.sharing) + " https://play.google.com/store/apps/details?id="
            + getApplicationContext().getPackageName();
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        // createChooser shows the app picker every time, even when the user has set a default
        // share app.
        startActivity(Intent.createChooser(shareIntent, "Share link!"));
      }
    });

    moreButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        try {
          // An ActivityNotFoundException, thrown when no installed app handles ACTION_VIEW for the
          // link, becomes a short toast instead of a crash.
          startActivity(new Intent(Intent.ACTION_VIEW,
              Uri.parse("https://play.google.com/store/search?q=pub%3ASample%20Publisher&c=apps&hl=en")));
        } catch (ActivityNotFoundException e) {
          Toast.makeText(First_activity.this, "No app can open the link.", Toast.LENGTH_SHORT).show();
        }
      }
    });

    privacyText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent privacyIntent = new Intent(First_activity.this, PrivacyPolicyActivity.class);
        startActivity(privacyIntent);
      }
    });
  }

  private void signInAnonymously() {
    // The listener is bound to this activity, so Play services removes it when the activity stops
    // and onComplete is then not called.
    firebaseAuth.signInAnonymously()
        .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
          @Override
          public void onComplete(Task<AuthResult> task) {
            if (task.isSuccessful()) {
              Log.d("First", "signInAnonymously:success");
              firebaseAuth.getCurrentUser();
            } else {
              // Failure is logged with its exception and shown as a toast; nothing here retries
              // the sign-in.
              Log.w("First", "signInAnonymously:failure", task.getException());
              Toast.makeText(First_activity.this, "Authentication failed.",
                  Toast.LENGTH_SHORT).show();
            }
          }
        });
  }

  @Override
  public void onDestroy() {
    // Stops the live TV listener, which would otherwise keep reading for this activity.
    liveTvReference.setListener(null);
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    // Back never finishes this activity directly; leaving goes through the exit dialog's confirm
    // button.
    showExitDialog();
  }

  private String getCurrentDate() {
    // Formatting with the shared pattern keeps only day, month and year; the print writes the full
    // time to standard output first.
    Calendar c = Calendar.getInstance();
    System.out.println("Current time => " + c.getTime());
    return dateFormat.format(c.getTime());
  }

  /**
   * Returns true when date is a strictly earlier day than today; the same day or a later one
   * gives false. An unparseable date leaves savedDate null, and the NullPointerException is caught,
   * so such a date (one saved under another locale, say) counts as outdated too.
   */
  private boolean isDateOutdated(String date) {
    Date savedDate = null;
    try {
      savedDate = dateFormat.parse(date);
    } catch (ParseException e) {
      e.printStackTrace();
    }

    Date today = null;
    try {
      // Today is reparsed from its formatted string, which drops the time of day, so both dates
      // sit at midnight and a value stored earlier today compares equal rather than smaller.
      today = dateFormat.parse(getCurrentDate());
    } catch (ParseException e) {
      e.printStackTrace();
    }

    try {
      // compareTo below zero means savedDate is an earlier day than today; equal dates fall
      // through to false.
      if (savedDate.compareTo(today) < 0) {
        System.out.println("strCurrentDate is Greater than strDate");
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
      return true;
    }
    return false;
  }

  public void showRewardedAd() {
    // Loads only; showing waits for the start button. Each call builds a new ExitPromptDialog and
    // replaces adHelper, dropping the previous one.
    adHelper = new ExitPromptDialog();
    ExitPromptDialog exitPromptDialog = ((ExitPromptDialog) adHelper);
    ExitPromptDialog.ExitPromptCallback callback = new ExitPromptDialog.ExitPromptCallback() {
      @Override
      public void onDismissed() {
        // Prepare the next ad and open the matches
        showRewardedAd();
        // The replacement starts loading before MatchActivity opens, so on return the start button
        // finds a fresh helper rather than the one just shown.
        Intent intent = new Intent(First_activity.this, MatchActivity.class);
        startActivity(intent);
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
    exitPromptDialog.load(First_activity.this);
  }

  public void showInterstitialAd() {
    // Same flow as showRewardedAd but with ExitAdDialog; reached when adType is "0".
    adHelper = new ExitAdDialog();
    ExitAdDialog exitAdDialog = ((ExitAdDialog) adHelper);
    ExitAdDialog.ExitAdCallback callback = new ExitAdDialog.ExitAdCallback() {
      @Override
      public void onDismissed() {
        // Prepare the next ad and open the matches
        showInterstitialAd();
        Intent intent = new Intent(First_activity.this, MatchActivity.class);
        startActivity(intent);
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
    exitAdDialog.load(First_activity.this);
  }

  private void populateApps(JSONObject jsonObject) {
    try {
      // A missing App_Version throws to the outer catch before the progress bar is hidden or any
      // card changes, and that catch also clears the cached date.
      PrefsHelper.putString(AppKeys.APP_VERSION, jsonObject.getString("App_Version"));
      loadingProgress.setVisibility(View.GONE);
      // A bad entry, missing any of the six fields, ends the loop, but apps parsed before it are
      // kept and still shown.
      try {
        JSONArray jsonArray = jsonObject.getJSONArray("RecomendedApps");
        for (int i = 0; i < jsonArray.length(); i++) {
          JSONObject appObject = jsonArray.getJSONObject(i);
          RecommendedApp recommendedApp = new RecommendedApp();
          recommendedApp.setName(appObject.getString("name"));
          recommendedApp.setIcon(appObject.getString("icon"));
          recommendedApp.setIcon2(appObject.getString("icon2"));
          recommendedApp.setIcon3(appObject.getString("icon3"));
          recommendedApp.setLink(appObject.getString("link"));
          recommendedApp.setType(appObject.getString("type"));
          recommendedApps.add(recommendedApp);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
      ArrayList<RecommendedApp> updateRecommendedApps = new ArrayList<>();
      ArrayList<RecommendedApp> tradingsRecommendedApps = new ArrayList<>();
      // Type "1" goes to the new-update card and "3" to the trading card; any other type is parsed
      // but shown in neither.
      for (int i = 0; i < recommendedApps.size(); i++) {
        if (recommendedApps.get(i).getType().equals("1")) {
          updateRecommendedApps.add(recommendedApps.get(i));
        } else if (recommendedApps.get(i).getType().equals("3")) {
          tradingsRecommendedApps.add(recommendedApps.get(i));
        }
      }
      // An empty group hides its card, so a response with no apps of that type leaves no empty row
      // on screen.
      if (updateRecommendedApps.isEmpty()) {
        newUpdateCard.setVisibility(View.GONE);
      } else {
        newUpdateCard.setVisibility(View.VISIBLE);
        newUpdateAdapter = new RecommendedAppsAdapter(First_activity.this, updateRecommendedApps, 2, "1");
        newUpdateRecycler.setAdapter(newUpdateAdapter);
      }
      if (tradingsRecommendedApps.isEmpty()) {
        tradingCard.setVisibility(View.GONE);
      } else {
        tradingCard.setVisibility(View.VISIBLE);
        tradingAdapter = new RecommendedAppsAdapter(First_activity.this, tradingsRecommendedApps, 4, "2");
        tradingRecycler.setAdapter(tradingAdapter);
      }
      String savedVersionCode = PrefsHelper.getString(AppKeys.APP_VERSION, AppKeys.DEFAULT_APP_VERSION + "");
      if (!savedVersionCode.isEmpty()) {
        Double savedVersionDouble = Double.parseDouble(PrefsHelper.getString(AppKeys.APP_VERSION, AppKeys.DEFAULT_APP_VERSION + ""));
        Double newVersionDouble = Double.parseDouble("1.0");
        
      }
    } catch (JSONException e) {
      // With the date cleared, the next onCreate treats the cache as missing and fetches again
      // instead of reusing the stored JSON.
      PrefsHelper.putString(PrefKeys.RECOMMENDED_DATE, "");
      e.printStackTrace();
    }
  }

  private void fetchRecommendedApps() {
    // Without a network nothing happens here: no request, no progress bar and no change to the
    // cards.
    if (Utility.isNetworkAvailable(this)) {
      loadingProgress = findViewById(R.id.progress_HistoryLoader);
      loadingProgress.setVisibility(View.VISIBLE);
      // Fetch the app recommendations from the server and cache them with today's date
      ApiRequest.get(ApiUrl.endpoint("/recommended"))
          .param(AppKeys.QUERY_PARAM, AppKeys.QUERY_VALUE + "")
          .param(AppKeys.CODE_PARAM, "1234")
          .priority(Priority.MEDIUM)
          .build()
          .listen(new ResponseListener() {
            @Override
            public void onResponse(final JSONObject jsonObject) {
              loadingProgress.setVisibility(View.GONE);
              // JSON and date are stored before populateApps runs, so a relaunch on the same day
              // reads this copy instead of fetching.
              PrefsHelper.putString(PrefKeys.RECOMMENDED_JSON, jsonObject.toString());
              PrefsHelper.putString(PrefKeys.RECOMMENDED_DATE, getCurrentDate());
              populateApps(jsonObject);
            }

            @Override
            public void onError(ApiError error) {
              // The empty date forces a refetch on the next launch; any older JSON stays stored
              // but is not read while the date is empty.
              PrefsHelper.putString(PrefKeys.RECOMMENDED_DATE, "");
              Log.e("Error", "" + error);
              loadingProgress.setVisibility(View.GONE);
            }
          });
    }
  }

  private void setupBannerAds() {
    // Initialize and set up the top banner ad
    topBannerLoader = new AdBannerHelper();
    topBannerLoader.load(First_activity.this, topBannerContainer, "2");
    topBannerLoader.setListener(new AdBannerHelper.BannerAdListener() {
      @Override
      public void onLoadStarted() {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
          }
        });
      }

      @Override
      public void onLoaded() {
        // The UI changes are posted with runOnUiThread, so they run on the main thread whichever
        // thread calls onLoaded.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // Banner is loaded, hide loading indicator
            topBannerContainer.setBackgroundColor(getResources().getColor(R.color.white));
            topLoadingText.setVisibility(View.GONE);
          }
        });
      }

      @Override
      public void onLoadFailed() {
      }
    });

    // Initialize and set up the bottom banner ad
    bottomBannerLoader = new AdBannerHelper();
    // The bottom banner repeats the top one with its own container and loading text.
    bottomBannerLoader.load(First_activity.this, bottomBannerContainer, "2");
    bottomBannerLoader.setListener(new AdBannerHelper.BannerAdListener() {
      @Override
      public void onLoadStarted() {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
          }
        });
      }

      @Override
      public void onLoaded() {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // Banner is loaded, hide loading indicator
            bottomBannerContainer.setBackgroundColor(getResources().getColor(R.color.white));
            bottomLoadingText.setVisibility(View.GONE);
          }
        });
      }

      @Override
      public void onLoadFailed() {
      }
    });
  }

  // Show the exit dialog when the user attempts to leave the application
  public void showExitDialog() {
    // A new dialog and a new exit banner are built on every back press.
    final Dialog exitDialog = new Dialog(this);
    exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    exitDialog.setCancelable(true);
    exitDialog.setContentView(R.layout.exit_application);
    Window window = exitDialog.getWindow();
    WindowManager.LayoutParams wlp = window.getAttributes();
    wlp.gravity = Gravity.CENTER;
    // Clears only the blur flag and keeps every other flag.
    wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
    window.setAttributes(wlp);
    // The dialog fills the screen width and wraps its height to the layout content.
    exitDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    MaterialFancyButton exitCancel = exitDialog.findViewById(R.id.txt_exit_cancel);
    MaterialFancyButton exitOk = exitDialog.findViewById(R.id.txt_exit_ok);
    LinearLayout exitBannerContainer = exitDialog.findViewById(R.id.hscrollContainer);
    TextView exitLoadingText = exitDialog.findViewById(R.id.text_load);

    // Add listener for the exit button
    exitOk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        exitDialog.dismiss();
        // finishAffinity closes this activity and the activities below it in the task that share
        // its affinity, ending the app's visible screens.
        finishAffinity();
      }
    });

    // Add listener for the cancel button
    exitCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        exitDialog.cancel();
      }
    });

    // Display the exit dialog
    exitDialog.show();

    // Load ad in the exit dialog
    AdBannerHelper exitAdHelper = new AdBannerHelper();
    // This banner loads into the dialog's own container after the dialog is shown, separate from
    // the two banners on the activity.
    exitAdHelper.load(this, exitBannerContainer, "2");
  }
}
