package d2;

import kotlin.NoWhenBranchMatchedException;

/**
 * Throw helper of the compiled code under its short name: the failure of an exhaustive
 * {@code when} (or switch over an enum's ordinal) that met a value none of its branches names.
 */
public final class b_2 {

    private b_2() {
    }

    /** Throws NoWhenBranchMatchedException, as Kotlin's exhaustive {@code when} does. */
    public static void b() {
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Throws a RuntimeException with {@code message}: a plugin command that the service answered
     * with a failure code (the ANT+ device-list request, for example).
     */
    public static void g(String message) {
        throw new RuntimeException(message);
    }
}
