package result;

/**
 * Outcome of a geometry validation: whether it passed, and a message saying why it did not.
 */
public final class Callbacks {

    private final boolean valid;

    private final String message;

    public Callbacks(boolean valid, String message) {
        this.valid = valid;
        this.message = message;
    }

    /**
     * A failed outcome without a message of its own (the geometry's topology check failed; the
     * reason is logged by the caller).
     */
    public Callbacks(byte unused) {
        this(false, "");
    }

    public boolean isValid() {
        return valid;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "Callbacks(isValid=" + valid + ", message=" + message + ")";
    }
}
