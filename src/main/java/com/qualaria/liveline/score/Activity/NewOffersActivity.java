/*
 * Full-screen offers page shown in a WebView with JavaScript enabled, while an interstitial ad
 * loads in the background. The close button shows the interstitial if it has finished loading and
 * then ends the activity. OffersWebViewClient sends links whose URL contains one of three store
 * names to the matching store app, loads every other link in the WebView, and falls back to the
 * WebView when the store app is not installed.
 */
package com.qualaria.liveline.score.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.qualaria.liveline.score.R;
import com.qualaria.liveline.score.Utils.Utility;

public class NewOffersActivity extends AppCompatActivity {

    private WebView webView;
    private TextView textView;
    private ImageView imageView;
    private InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.offer_activity);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);

        imageView = (ImageView) findViewById(R.id.close_btn);
        textView = (TextView) findViewById(R.id.offer);
        textView.setText("Offer");

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The ad is shown only if it has already loaded; finish runs either way, so the
                // close button never waits for the ad.
                if(interstitialAd.isLoaded()){
                    interstitialAd.show();
                }
                finish();
            }
        });
       webView = (WebView) findViewById(R.id.web);
        WebSettings settings = webView.getSettings();
        webView.setWebChromeClient(new WebChromeClient());
        // This client intercepts link taps; without it, store links would open in the WebView.
        webView.setWebViewClient(new OffersWebViewClient());
        settings.setJavaScriptEnabled(true);
        // When offline, only a toast appears and the WebView stays blank, with no retry.
        if(!Utility.isOnline(this)){
            Toast.makeText(this, "Please Connect Internet", Toast.LENGTH_SHORT).show();
        }else {
            webView.loadUrl("https://offers.example/offers/");
        }
    }
    class OffersWebViewClient extends WebViewClient {
        private OffersWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK starts the store app in its own task, separate from this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            boolean isNavigate = false;
            if (url.contains("flipkart")) {
                intent.setPackage("com.flipkart.android");
                isNavigate = true;
            } else if (url.contains("amzn") || url.contains("amazon")) {
                intent.setPackage("in.amazon.mShop.android.shopping");
                isNavigate = true;
                Log.e("Apps ", "Amazon");
            } else if (url.contains("snapdeal")) {
                intent.setPackage("com.snapdeal.main");
                isNavigate = true;
                Log.e("Apps ", "Snapdeal");
            } else {
                view.loadUrl(url);
                isNavigate = false;
            }
            if (isNavigate) {
                try {
                    startActivity(intent);
                    // The offers screen closes only once a store app has actually been opened.
                    finish();
                } catch (ActivityNotFoundException e) {
                    view.loadUrl(url);
                    Log.e("Apps ", "Not Found");
                }
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view,errorCode,description,failingUrl);
            //loading of the page failed, like "webpage not available"
        }
    }
}
