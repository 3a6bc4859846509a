package branches;

import kotlin.NoWhenBranchMatchedException;

/**
 * The end of an exhaustive `when` that no branch matched.
 */
public final class Branches {

    private Branches() {
    }

    /** Throws NoWhenBranchMatchedException: the value matched none of the expected cases. */
    public static void unmatched() {
        throw new NoWhenBranchMatchedException();
    }
}
