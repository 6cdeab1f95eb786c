/*
 * Consent screen shown after the loader. onCreate binds the views, shows a progress bar and fades
 * in the app name, and onStart decides what happens next. If the "Privacy" flag in PreferenceStore
 * is already true, it goes straight to MatchActivity and closes. Otherwise it hides the progress
 * bar and shows the checkbox, start image and underlined policy link. Tapping start with the box
 * ticked saves the flag and opens MatchActivity, while an unticked box only shows a toast.
 */
package com.qualaria.liveline.score.Activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSettings;
import com.qualaria.liveline.score.R;

import unnamed.PreferenceStore;

public class SplashActivity extends AppCompatActivity {
    private PreferenceStore preferences;
    private CheckBox privacyCheck;
    private LinearLayout bottomLayout;
    private Animation slideUpAnimation, slideDownAnimation;
    private ImageView startImage;
    private TextView privacyText;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        progressBar.setVisibility(View.VISIBLE);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");
        preferences = new PreferenceStore(getApplicationContext());
        privacyCheck = (CheckBox) findViewById(R.id.mPrivacyCheck);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_ll);
        startImage = (ImageView) findViewById(R.id.img_start);
        privacyText = (TextView) findViewById(R.id.mPrivacy_text);
        // ORing in the underline flag keeps the paint flags already set on the link text.
        privacyText.setPaintFlags(privacyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        believe.cht.fadeintextview.TextView textView = (believe.cht.fadeintextview.TextView) findViewById(R.id.textView);
        textView.setLetterDuration(125);
        textView.isAnimating();
        textView.setText(getString(R.string.app_name));

        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
    }

    /**
     * onStart calls this on every start while consent is missing, for example after returning from
     * the browser, and each call replaces the previous click listeners.
     */
    private void showPrivacyContent() {
        privacyCheck.setVisibility(View.VISIBLE);
        startImage.setVisibility(View.VISIBLE);
        privacyText.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        startImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (privacyCheck.isChecked()) {
                    // Saved before leaving, so the next onStart skips straight to MatchActivity.
                    preferences.putBoolean("Privacy", true);
                    Intent intent = new Intent(SplashActivity.this, MatchActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(SplashActivity.this, "Please Check Privacy Policy to move forward...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW hands the policy link to an app that handles web URLs, while this
                // screen stays in the back stack.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.privacy-policy.example/"));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // preferences is created in onCreate, which runs before onStart, so it is set here; false
        // is the default when the flag was never saved.
        if (!preferences.getBoolean("Privacy", false)) {
            showPrivacyContent();
        } else {
            Intent intent = new Intent(SplashActivity.this, MatchActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The empty body swallows the back key, so this screen is left only through the start image or
     * by the system.
     */
    @Override
    public void onBackPressed() {
    }
}
