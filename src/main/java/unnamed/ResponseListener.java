package unnamed;

import org.json.JSONObject;

/**
 * Receives the answer of an ApiRequest on the main thread.
 */
public interface ResponseListener {
    void onResponse(JSONObject response);

    void onError(ApiError error);
}
