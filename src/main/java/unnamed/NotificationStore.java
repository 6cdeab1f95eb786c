/*
 * Persists push messages per category. save reads the category's JSON array from the
 * "notifications" preferences, appends one object and writes the whole array back, and getItems
 * rebuilds the list in stored order. JSON errors are logged, and they leave the stored data
 * unchanged or return the items read so far.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the received push messages per category, as a JSON array in the "notifications"
 * preferences.
 */
public class NotificationStore {
    private SharedPreferences prefs;

    public NotificationStore(Context context) {
        prefs = context.getSharedPreferences("notifications", Context.MODE_PRIVATE);
    }

    public void save(NotificationItem item, String category) {
        try {
            // A category that was never saved starts as "[]", and the array keeps growing with the
            // oldest entries first.
            JSONArray array = new JSONArray(prefs.getString(category, "[]"));
            JSONObject object = new JSONObject();
            // JSONObject.put with a null value removes the key, so a null field is not stored and
            // reads back as an empty string.
            object.put("title", item.getTitle());
            object.put("msg", item.getMsg());
            object.put("link", item.getLink());
            object.put("image", item.getImage());
            array.put(object);
            prefs.edit().putString(category, array.toString()).apply();
        } catch (JSONException e) {
            Log.e("NotificationStore", "save " + category, e);
        }
    }

    public List<NotificationItem> getItems(String category) {
        List<NotificationItem> items = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs.getString(category, "[]"));
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws on an entry that is not an object, which ends the loop and
                // returns the entries before it.
                JSONObject object = array.getJSONObject(i);
                items.add(new NotificationItem(object.optString("title"), object.optString("msg"),
                        object.optString("link"), object.optString("image")));
            }
        } catch (JSONException e) {
            Log.e("NotificationStore", "read " + category, e);
        }
        return items;
    }
}
