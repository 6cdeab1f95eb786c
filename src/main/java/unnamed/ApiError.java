package unnamed;

/**
 * A failed ApiRequest; the message says what failed.
 */
public class ApiError extends Exception {

    public ApiError(String message) {
        super(message);
    }
}
