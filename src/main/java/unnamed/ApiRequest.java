/*
 * Performs one HTTP GET whose body must be a JSON object, configured through Builder: get(url)
 * starts the builder, header and param add request headers and URL-encoded query pairs, and build
 * fixes the URL. listen runs fetch on a new thread and posts one callback to the main looper,
 * either onResponse with the parsed object or onError with an ApiError. DataRequest also calls
 * fetch directly and does its own parsing.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTTP GET that answers a JSON object. It runs on its own thread and answers on the main
 * thread.
 */
public class ApiRequest {
    private final String url;
    private final Map<String, String> headers;

    private ApiRequest(String url, Map<String, String> headers) {
        this.url = url;
        // This is the builder's own map, not a copy, so headers added to the builder after build()
        // also reach this request.
        this.headers = headers;
    }

    public static Builder get(String url) {
        return new Builder(url);
    }

    public void listen(final ResponseListener listener) {
        // The handler is bound to the main looper rather than the caller's, so listen may be
        // called from any thread and the listener still runs on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject response = null;
                ApiError error = null;
                try {
                    String body = fetch(url, headers);
                    // A body that is valid JSON but not an object, such as an array, makes the
                    // JSONObject constructor throw a JSONException, which becomes an ApiError.
                    response = new JSONObject(body);
                } catch (IOException e) {
                    error = new ApiError("GET " + url + " failed: " + e);
                } catch (JSONException e) {
                    error = new ApiError("GET " + url + " answered no JSON object: " + e.getMessage());
                }
                // The anonymous Runnable can only capture effectively final locals; at this point
                // exactly one of the two is non-null.
                final JSONObject finalResponse = response;
                final ApiError finalError = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalError != null) {
                            listener.onError(finalError);
                        } else {
                            listener.onResponse(finalResponse);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Reads the body of a GET; a status other than 2xx is an IOException.
     */
    static String fetch(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // getResponseCode sends the request, so every header must be set before this call.
            int status = connection.getResponseCode();
            // For example, 404 or 500 throws here, while 204 passes and its empty body then fails
            // the JSON parse in listen.
            if (status < 200 || status >= 300) {
                throw new IOException("status " + status);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, and only the n bytes actually read are
            // copied, so a short last chunk adds no stale buffer bytes.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The whole body is decoded as UTF-8, whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            // Runs even when the status check or a read throws.
            connection.disconnect();
        }
    }

    public static class Builder {
        private final StringBuilder url;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private boolean hasQuery;

        private Builder(String url) {
            this.url = new StringBuilder(url);
        }

        public Builder header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder param(String name, String value) {
            try {
                url.append(hasQuery ? '&' : '?')
                        .append(URLEncoder.encode(name, "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this is not expected to happen.
                throw new RuntimeException(e);
            }
            hasQuery = true;
            return this;
        }

        /**
         * Accepted for the callers' form; every request runs on its own thread at once.
         */
        public Builder priority(Priority priority) {
            return this;
        }

        public ApiRequest build() {
            return new ApiRequest(url.toString(), headers);
        }
    }
}
