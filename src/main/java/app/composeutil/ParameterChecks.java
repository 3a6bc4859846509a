package app.composeutil;

import kotlin.jvm.internal.Intrinsics;

/**
 * The parameter checks a compiled composable lambda makes on entry, before it builds its dirty
 * flags from the caller's changed flags.
 */
public final class ParameterChecks {

    private ParameterChecks() {
    }

    /**
     * Entry of a composable lambda with a receiver scope and one value parameter: both must be
     * non-null (as Kotlin requires of non-null parameters), and the dirty flags start as the
     * caller's changed flags.
     */
    public static int dirtyFlags(Integer changed, Object receiverScope, Object value) {
        Intrinsics.checkNotNullParameter(receiverScope, "<this>");
        Intrinsics.checkNotNullParameter(value, "it");
        return changed.intValue();
    }
}
