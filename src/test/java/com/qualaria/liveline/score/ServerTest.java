package com.qualaria.liveline.score;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;

import appserver.AppServer;
import unnamed.PrefKeys;
import unnamed.PrefsHelper;

/**
 * Starts the app server stand-in on a free port of this machine and points the app's server
 * setting at it, as a run of the app would.
 */
public abstract class ServerTest {
    protected AppServer server;

    @Before
    public void startServer() throws IOException {
        server = AppServer.start(0);
        PrefsHelper.putString(PrefKeys.SERVER_URL, server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; network answers are posted to it. */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
