package unnamed;

import org.json.JSONObject;

/**
 * One value of the data tree: a JSONObject, JSONArray, String, Number, Boolean, or null.
 */
public class DataResponse {
    private final Object value;

    public DataResponse(Object value) {
        this.value = value;
    }

    /** The child value under key; its data is null when missing or when this is not an object. */
    public DataResponse get(String key) {
        if (!(value instanceof JSONObject)) {
            return new DataResponse(null);
        }
        Object child = ((JSONObject) value).opt(key);
        return new DataResponse(child == JSONObject.NULL ? null : child);
    }

    public Object getData() {
        return value;
    }
}
