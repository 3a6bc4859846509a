package errors;

/**
 * Shared throw helpers.
 */
public final class ErrorUtils {

    private ErrorUtils() {
    }

    /**
     * Reports an index outside a collection (e.g. RecyclerView item decorations): throws
     * IndexOutOfBoundsException with the given message.
     */
    public static void reportInvalidIndex(String message) {
        throw new IndexOutOfBoundsException(message);
    }
}
