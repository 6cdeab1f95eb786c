package unnamed;

/**
 * Client of the realtime data tree on the app server (GET base/path.json).
 */
public class ApiClient {
    private static ApiClient instance;

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public DataRequest newRequest(String path) {
        return new DataRequest(path);
    }

    /** The root of the tree. */
    public DataRequest getDataRequest() {
        return new DataRequest("");
    }
}
