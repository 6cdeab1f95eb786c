package unnamed;

/**
 * A request's priority, as the callers name it.
 */
public enum Priority {
    LOW, MEDIUM, HIGH
}
