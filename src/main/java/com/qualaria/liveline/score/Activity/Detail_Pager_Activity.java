/*
 * Builds the match screen from the launching intent's extras: on a fresh start it passes the key,
 * both team names, flags and status strings to LiveScoreFragment3.newInstance and adds the
 * resulting fragment as the whole content view. The static field lets other code reach the
 * activity.
 */
package com.qualaria.liveline.score.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import unnamed.LiveScoreFragment3;

/**
 * Shows the LiveScoreFragment3 of the match whose extras opened this screen.
 */
public class Detail_Pager_Activity extends AppCompatActivity {
    /**
     * Set on every onCreate, so it points at the most recently created instance, including one the
     * system recreated.
     */
    public static Detail_Pager_Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            LiveScoreFragment3 fragment = new LiveScoreFragment3().newInstance(intent.getStringExtra("key"),
                    intent.getStringExtra("team1"), intent.getStringExtra("team2"),
                    intent.getStringExtra("team1_full"), intent.getStringExtra("team2_full"),
                    intent.getStringExtra("flag1"), intent.getStringExtra("flag2"),
                    intent.getStringExtra("status"));
            // Adding to android.R.id.content makes the fragment fill the activity without any
            // layout file.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
