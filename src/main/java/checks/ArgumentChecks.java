package checks;

/**
 * Argument checks of the Compose layout calls (a row or column weight that is not above zero).
 */
public final class ArgumentChecks {

    private ArgumentChecks() {
    }

    /** Throws an {@link IllegalArgumentException} with the given message. */
    public static void fail(String message) {
        app.checks.SpanPreconditions.check(message);
    }
}
