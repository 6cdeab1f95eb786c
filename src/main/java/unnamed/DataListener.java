package unnamed;

/**
 * Receives the value of a DataRequest on the main thread.
 */
public interface DataListener {
    void onDataReceived(DataResponse response);

    void onDataError(DataError error);
}
