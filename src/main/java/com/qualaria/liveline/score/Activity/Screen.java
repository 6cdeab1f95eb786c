/*
 * Entry screen that plays a loader animation, refreshes stored data at most once per calendar day
 * and, after a two-second delay, hands over to SplashActivity. onCreate resets data through
 * DataResetHelper when the saved date or stored data is missing. It also resets when the saved
 * date is before today, and in that case stamps today's date. It then posts a delayed step and
 * preloads an exit dialog chosen by MODE: ExitAdDialog for "0" or no saved value, ExitPromptDialog
 * otherwise. The delayed step shows the dialog if it is loaded, and its dismissal opens
 * SplashActivity; otherwise SplashActivity opens at once.
 */
package com.qualaria.liveline.score.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.qualaria.liveline.score.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.bumptech.glide.Glide;
import unnamed.PrefKeys;
import unnamed.DataResetHelper;
import unnamed.ExitAdDialog;
import unnamed.ExitPromptDialog;
import unnamed.PrefsHelper;

public class Screen extends AppCompatActivity {
    /**
     * The pattern is day, abbreviated month name and four-digit year. Both stamping and comparing
     * the saved date use it, and with no locale given, the month names follow the device's default
     * locale.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
    private String lastDate;
    private String mode;
    private Object promptHelper;
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        // Glide loads the raw loader resource into the splash image view.
        Glide.with(this)
                .load(R.raw.loader)
                .into((ImageView) findViewById(R.id.imageView));
        lastDate = PrefsHelper.getString(PrefKeys.LAST_DATE, "");
        String storedData = PrefsHelper.getString(PrefKeys.STORED_DATA, "");
        // An empty string is the default for both keys, so a first launch lands here and resets.
        if (lastDate.equals("") || storedData.equals("")) {
            DataResetHelper.reset();
        } else {
            // Reset once the saved date is older than today
            if (isBeforeToday(lastDate)) {
                DataResetHelper.reset();
                PrefsHelper.putString(PrefKeys.LAST_DATE, getCurrentDate());
            }
        }
        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                if (mode.equals("0")) {
                    if (promptHelper instanceof ExitAdDialog) {
                        ExitAdDialog helper = (ExitAdDialog) promptHelper;
                        // Showing the dialog does not navigate by itself; its onDismissed callback
                        // opens SplashActivity and finishes.
                        if (helper.isLoaded()) {
                            helper.show(Screen.this);
                        } else {
                            Intent intent = new Intent(Screen.this, SplashActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                } else {
                    if (promptHelper instanceof ExitPromptDialog) {
                        ExitPromptDialog helper = (ExitPromptDialog) promptHelper;
                        if (helper.isLoaded()) {
                            helper.show(Screen.this);

                        } else {
                            Intent intent = new Intent(Screen.this, SplashActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }
        };
        // The step runs on the main thread 2000 ms later, after onCreate has returned, so mode,
        // assigned further down, is already set when run reads it.
        handler.postDelayed(r, 2000);

        // The dialog starts loading now and has the two-second delay to become ready; if it is
        // still not loaded then, the delayed step skips it.
        mode = PrefsHelper.getString(PrefKeys.MODE, "0");
        if (mode.equals("0")) {
            showSecondPrompt();
        } else {
            showFirstPrompt();
        }
    }

    @Override
    public void onDestroy() {
        // A screen left within the delay takes its pending step with it.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void showFirstPrompt() {
        promptHelper = new ExitPromptDialog();
        ((ExitPromptDialog) promptHelper).setCallback(new ExitPromptDialog.ExitPromptCallback() {
            @Override
            public void onDismissed() {
                // Loads a new dialog, then moves on to SplashActivity and closes this screen.
                showFirstPrompt();
                Intent intent = new Intent(Screen.this, SplashActivity.class);
                startActivity(intent);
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
        ((ExitPromptDialog) promptHelper).load(this);
    }

    public void showSecondPrompt() {
        promptHelper = new ExitAdDialog();
        ((ExitAdDialog) promptHelper).setCallback(new ExitAdDialog.ExitAdCallback() {
            @Override
            public void onDismissed() {
                // Same sequence for the ad dialog: reload, open SplashActivity, finish.
                showSecondPrompt();
                Intent intent = new Intent(Screen.this, SplashActivity.class);
                startActivity(intent);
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
        ((ExitAdDialog) promptHelper).load(this);
    }

    private String getCurrentDate() {
        // Returns today formatted with dateFormat, so isBeforeToday parses it back to midnight of
        // today.
        Calendar calendar = Calendar.getInstance();
        System.out.println("Current time => " + calendar.getTime());
        return dateFormat.format(calendar.getTime());
    }

    /**
     * An unparseable saved date leaves savedDate null, so compareTo throws. The catch block then
     * returns true, so such a date (one saved under another locale, say) triggers a reset and is
     * stamped again.
     */
    private boolean isBeforeToday(String date) {
        Date savedDate = null;
        try {
            savedDate = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String currentDate = getCurrentDate();
        Date today = null;
        try {
            today = dateFormat.parse(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            // Both dates pass through the same day-level format, so only the day counts. A date
            // saved on any earlier day compares below today and gives true, while one saved today
            // compares equal and gives false.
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
}
