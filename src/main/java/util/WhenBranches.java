package util;

import d2.b_2;

/**
 * Throw helper of the compiled code: the failure of an exhaustive {@code when} that met a value
 * none of its branches names (OnlineMapProvider's per-mapId switches). A call site reads
 * {@code WhenBranches.noMatch(); throw null;}, and the second statement is never reached.
 */
public final class WhenBranches {

    private WhenBranches() {
    }

    /**
     * Throws NoWhenBranchMatchedException, as Kotlin's exhaustive {@code when} does: the same throw
     * helper as {@link b_2#b()}, under the name that these call sites use.
     */
    public static void noMatch() {
        b_2.b();
    }
}
