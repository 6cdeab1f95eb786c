/*
 * Shows one news item inside a WebView. onCreate reads the "title", "content" and "discription"
 * extras, puts the title in the header, and joins content and description into an HTML body that
 * it loads. FeedWebViewClient and FeedWebChromeClient drive the progress bar while the page loads.
 * A banner ad is loaded below, and an exit dialog is preloaded so a back press can show it before
 * the screen closes.
 */
package com.qualaria.liveline.score.News;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualaria.liveline.score.R;

import unnamed.BannerAdHelper;
import unnamed.ExitDialog;
import unnamed.PrefKeys;
import unnamed.PrefsHelper;

public class FeedActivity extends AppCompatActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private ImageView backButton;
    private LinearLayout bannerContainer;
    private BannerAdHelper bannerAd;
    private String bannerAdId;
    private String adZoneId = "YOUR_AD_APP_ID";
    private TextView headerText;
    private ExitDialog exitDialog;

    private String title, description, content;
    private String contentType = "video";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);
        webView = findViewById(R.id.feed_web);
        backButton = findViewById(R.id.img_back);
        headerText = findViewById(R.id.tv_header);
        progressBar = findViewById(R.id.prgBar_BookingTab);
        Intent intent = getIntent();
        // getExtras() returns null when the launching intent carries no extras, which would throw
        // here, so callers must always supply a Bundle. A missing key only yields null.
        title = intent.getExtras().getString("title");
        content = intent.getExtras().getString("content");
        description = intent.getExtras().getString("discription");
        headerText.setText(title);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new FeedWebViewClient());
        String newsDescription;
        // The body is content alone, description alone when content is null, or content followed
        // by description. The joining newline is ordinary HTML whitespace, so without markup the
        // two parts run together on one line.
        if (content == null){
            newsDescription = description;
        }else if(description != null){
            newsDescription = content + "\n" + description;
        }else{
            newsDescription = content;
        }
        // Replaces the plain WebChromeClient set earlier; only this client forwards load progress
        // to the bar.
        webView.setWebChromeClient(new FeedWebChromeClient());
        // With a null base URL, relative image or link paths in the item cannot resolve, so only
        // absolute URLs load. The inline CSS shrinks images to the screen width and keeps their
        // aspect ratio.
        webView.loadDataWithBaseURL(null, "<style>img{display: inline; height: auto; max-width: 100%;} </style>\n" + "<style>iframe{ height: auto; width: auto;}</style>\n" + newsDescription, null, "utf-8", null);
        bannerAdId = PrefsHelper.getString(PrefKeys.BANNER_AD_ID, "0");
        bannerContainer = findViewById(R.id.banner_container);
        bannerAd = new BannerAdHelper();
        bannerAd.loadBanner(FeedActivity.this, bannerContainer);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setupExitDialog();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history, but only while the WebView holds focus. Otherwise
        // the exit dialog shows if it has finished loading; if it has not, the activity finishes
        // at once.
        if (webView.isFocused() && webView.canGoBack()) {
            webView.goBack();
        } else {
            if (exitDialog.isLoaded()) {
                exitDialog.show(FeedActivity.this);
            } else {
                finish();
            }
        }
    }
    public void setupExitDialog() {
        exitDialog = new ExitDialog();
        exitDialog.setCallback(new ExitDialog.ExitDialogCallback() {
            @Override
            public void onDismissed() {
                finish();
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onLoaded() {

            }
        });
        exitDialog.load(FeedActivity.this);
    }
    class FeedWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(100);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links open in this same WebView, and onPageFinished hides the bar shown here.
            progressBar.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            return false;
        }
    }

    class FeedWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
        }
    }
}
