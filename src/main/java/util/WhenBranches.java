package util;

import kotlin.NoWhenBranchMatchedException;

/**
 * Throw helper of the compiled code: the failure of an exhaustive {@code when} that met a value
 * none of its branches names (OnlineMapProvider's per-mapId switches). A call site reads
 * {@code WhenBranches.noMatch(); throw null;}, and the second statement is never reached.
 */
public final class WhenBranches {

    private WhenBranches() {
    }

    /** Throws NoWhenBranchMatchedException, as Kotlin's exhaustive {@code when} does. */
    public static void noMatch() {
        throw new NoWhenBranchMatchedException();
    }
}
