/*
 * Runs the app once under Robolectric against a local AppServer on a free port and prints what it
 * shows after the launch delay. The server URL goes into the preferences before Screen is built,
 * so the setting is already in place when the activity is created. The main looper is idled so
 * that Screen's posted start can fire. The intent Screen started is then turned into the next
 * activity, which is built and idled in the same way before its view tree is walked. The server is
 * stopped in finally, so a launch that throws still frees the port.
 */
package com.qualaria.liveline.score;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualaria.liveline.score.Activity.Screen;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;
import unnamed.PrefKeys;
import unnamed.PrefsHelper;

/**
 * The README's start command (not part of the test suite): starts the app server stand-in on this
 * machine, points the app's server setting at it, launches the launcher activity Screen under
 * Robolectric, and prints the screen shown after the launch delay with its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and getUrl then reports the port that was
        // chosen.
        AppServer server = AppServer.start(0);
        try {
            PrefsHelper.putString(PrefKeys.SERVER_URL, server.getUrl());
            System.out.println("App server stand-in at " + server.getUrl());
            Activity screen = Robolectric.buildActivity(Screen.class).setup().get();
            System.out.println("Launched " + screen.getClass().getSimpleName());
            // Two seconds of main-looper time lets Screen's delayed start run. If nothing was
            // started, getNextStartedActivity returns null and the next line throws.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(screen).getNextStartedActivity();
            Class<? extends Activity> shown = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // Building from the captured intent hands its extras to the new activity.
            Activity activity = Robolectric.buildActivity(shown, next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            System.out.println("After the 2 s launch delay the app shows " + shown.getSimpleName() + ":");
            printTexts(activity.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    /**
     * Prints, depth first, each visible TextView whose text is non-empty. A hidden view returns
     * before its children are reached, so nothing under a hidden group is printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
