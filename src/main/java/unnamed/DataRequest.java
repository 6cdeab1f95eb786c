/*
 * Polls one path of the server's JSON tree and reports changes. setListener starts a new
 * generation, read fetches /path.json on a background thread, and deliver, on the main thread,
 * reports an error or a changed body and then schedules the next read 5 s later. The generation
 * counter ties each chain of reads to one listener, so replacing or clearing the listener stops
 * the old chain at its next step.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.util.Collections;

/**
 * A path of the data tree. While a listener is set the path is read every 5 s; the listener
 * hears the first value and each change, on the main thread.
 */
public class DataRequest {
    private static final long INTERVAL_MS = 5000;

    private final String path;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DataListener listener;
    private String lastText;
    // Counts setListener calls; reads started under an older listener are dropped.
    private int generation;

    DataRequest(String path) {
        this.path = path;
    }

    public DataRequest child(String name) {
        // The root path is the empty string, so its children get no leading slash: child("a") of
        // the root is "a", and child("b") of that is "a/b".
        return new DataRequest(path.isEmpty() ? name : path + "/" + name);
    }

    public void setListener(DataListener listener) {
        this.listener = listener;
        generation++;
        // Clearing lastText makes a new listener hear the current value even when it equals what
        // the old listener last saw.
        lastText = null;
        if (listener != null) {
            read(generation);
        }
    }

    private void read(final int readGeneration) {
        // Example: path "players" reads base + "/players.json", and the root reads base +
        // "/.json".
        final String url = ApiUrl.endpoint("/" + path + ".json");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String text = null;
                String failure = null;
                try {
                    text = ApiRequest.fetch(url, Collections.<String, String>emptyMap());
                } catch (IOException e) {
                    failure = "GET " + url + " failed: " + e;
                }
                final String finalText = text;
                final String finalFailure = failure;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(readGeneration, url, finalText, finalFailure);
                    }
                });
            }
        }).start();
    }

    private void deliver(final int readGeneration, String url, String text, String failure) {
        // Drops the result of a read started before the latest setListener, including when the
        // listener is now null.
        if (readGeneration != generation) {
            return;
        }
        if (failure != null) {
            listener.onDataError(new DataError(failure));
        } else if (!text.equals(lastText)) {
            Object value = null;
            try {
                value = new JSONTokener(text).nextValue();
            } catch (JSONException e) {
                failure = "GET " + url + " answered no JSON: " + e.getMessage();
            }
            if (failure != null) {
                listener.onDataError(new DataError(failure));
            } else {
                // lastText changes only after a successful parse, so a body that fails to parse is
                // reported again on every poll that returns it.
                lastText = text;
                // A JSON null body reaches the listener as a DataResponse holding Java null.
                listener.onDataReceived(new DataResponse(value == JSONObject.NULL ? null : value));
            }
        }
        // The listener may have been changed or removed by the call above.
        if (readGeneration == generation) {
            // Errors also schedule the next read, so polling goes on through failures until the
            // listener changes.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (readGeneration == generation) {
                        read(readGeneration);
                    }
                }
            }, INTERVAL_MS);
        }
    }
}
