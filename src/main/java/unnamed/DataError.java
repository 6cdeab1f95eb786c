package unnamed;

/**
 * A failed read of a DataRequest; the message says what failed.
 */
public class DataError extends Exception {

    public DataError(String message) {
        super(message);
    }
}
