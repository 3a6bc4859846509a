package app.checks;

/**
 * Argument checks of the grid cell specs (a failed Kotlin {@code require}).
 */
public final class SpanPreconditions {

    private SpanPreconditions() {
    }

    /**
     * Reports an invalid argument; callers reach this only after their own test failed.
     *
     * @param message what was wrong, e.g. "Provided min size should be larger than zero."
     * @throws IllegalArgumentException always
     */
    public static void check(String message) {
        throw new IllegalArgumentException(message);
    }
}
