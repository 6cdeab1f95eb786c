/*
 * Resolves server addresses against the SERVER_URL preference, falling back to DEFAULT_BASE.
 * sendToken stores the push token locally first, then sends it as a query parameter of a GET to
 * /register and only logs the outcome.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * The app server's addresses. The base URL is the SERVER_URL setting.
 */
public class ApiUrl {
    public static final String DEFAULT_BASE = "http://localhost:8080";

    public static String endpoint(String path) {
        return PrefsHelper.getString(PrefKeys.SERVER_URL, DEFAULT_BASE) + path;
    }

    /**
     * Keeps the push token in the "GCM" preferences and registers it with the server.
     */
    public static void sendToken(Context context, String token) {
        // apply writes in the background, and the token stays stored even when the registration
        // request later fails.
        context.getSharedPreferences("GCM", Context.MODE_PRIVATE).edit()
                .putString(AppKeys.REGISTRATION_ID, token).apply();
        ApiRequest.get(endpoint("/register"))
                .header(AppKeys.HEADER_NAME, AppKeys.HEADER_VALUE)
                .param(AppKeys.REGISTRATION_PARAM, token)
                .priority(Priority.MEDIUM)
                .build()
                .listen(new ResponseListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("ApiUrl", "registered: " + response);
                    }

                    @Override
                    public void onError(ApiError error) {
                        Log.e("ApiUrl", "" + error);
                    }
                });
    }
}
