/*
 * Shows a fixed policy page in a WebView with a progress bar, a banner ad and a preloaded exit
 * dialog. onCreate tints the status bar, configures and loads the WebView, then starts loading the
 * dialog. Links open inside the same WebView, so back first walks its history. Only at the first
 * page does back show the dialog, or close the screen if the dialog has not loaded. onResume and
 * onPause record a "1" or "0" foreground flag in PreferenceStore, while the toolbar home item
 * closes the screen directly.
 */
package com.qualaria.liveline.score.Activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.qualaria.liveline.score.R;

import unnamed.PreferenceStore;
import unnamed.PrefKeys;
import unnamed.BannerAdHelper;
import unnamed.ExitDialog;
import unnamed.PrefsHelper;
import android.support.v4.content.ContextCompat;

public class PrivacyPolicyActivity extends AppCompatActivity {

    private String appId = "YOUR_APP_ID";

    private String pageUrl;
    private ExitDialog exitDialog;
    private String mode;
    private LinearLayout adLayout;
    /**
     * Created in setupWebView, which runs in onCreate, so it exists before onResume first writes
     * the foreground flag.
     */
    PreferenceStore preferences;

    private WebView webView;

    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netbanking_detail_activity);
        Window window = this.getWindow();
        // setStatusBarColor needs API 21; this guard applies the colour only from API 23 (M)
        // upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        setupWebView();
        showExitPrompt();
    }

    private void setupWebView() {
        preferences = new PreferenceStore(this);
        pageUrl = "https://www.privacy-policy.example/";
        webView = (WebView) findViewById(R.id.webView_BookingTab);
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ProgressClient());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        // Together with the wide viewport, an initial scale of 1 percent starts the page at its
        // most zoomed-out view.
        webView.setInitialScale(1);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // progressBar must be found before loadPage, which calls setVisibility on it; swapping
        // these two lines would dereference null.
        progressBar = (ProgressBar) findViewById(R.id.prgBar_BookingTab);
        loadPage();
        mode = PrefsHelper.getString(PrefKeys.MODE, "0");
        adLayout = (LinearLayout) findViewById(R.id.ad_linear1);
        BannerAdHelper adHelper = new BannerAdHelper();
        // The ad row here is filled by loadAlternateBanner, not by the loadBanner call the list
        // screens use.
        adHelper.loadAlternateBanner(this, adLayout);
    }

    private void loadPage() {
        progressBar.setVisibility(View.VISIBLE);
        webView.loadUrl(pageUrl);
    }

    @Override
    public void onBackPressed() {
        // Back steps through pages visited inside the WebView before the exit dialog is
        // considered.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // exitDialog is assigned in showExitPrompt, called at the end of onCreate, so it is
            // set by the time back can be pressed.
            if (exitDialog.isLoaded()) {
                exitDialog.show(this);
            } else {
                super.onBackPressed();
                finish();
            }
        }

    }

    class ProgressClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
        }
    }

    class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            progressBar.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // When a page is done the bar is hidden; onPageStarted shows it again at 0 for the
            // next page, and ProgressClient moves it in between.
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(100);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag under foregroundKey reads "0" while this screen is paused and "1" while it is
        // resumed.
        preferences.putString(preferences.foregroundKey, "0");
    }

    @Override
    public void onResume() {
        super.onResume();
        preferences.putString(preferences.foregroundKey, "1");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home closes the screen at once, skipping both the WebView history and the exit
            // dialog that onBackPressed would use.
            case android.R.id.home: {
                finish();
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    public void showExitPrompt() {
        exitDialog = new ExitDialog();
        exitDialog.setCallback(new ExitDialog.ExitDialogCallback() {
            @Override
            public void onDismissed() {
                finish();
            }

            @Override
            public void onLoaded() {

            }

            @Override
            public void onFailed() {

            }
        });
        exitDialog.load(this);
    }
}
