package app.utils;

import androidx.compose.runtime.Composer;

import kotlin.NoWhenBranchMatchedException;

/**
 * Helpers shared by the composable functions of the app.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * The error of a composable {@code when} over a value none of whose branches matched: the
     * replace group {@code key} of the missing branch is opened and closed (so the slot table stays
     * balanced, as the compiled branches do), then the exception is returned for the caller to throw.
     *
     * @param composer the current composer
     * @param key the group key of the unmatched branch
     * @param groupOpen whether the caller already opened that group (then it is only closed)
     */
    public static RuntimeException composeError(Composer composer, int key, boolean groupOpen) {
        if (!groupOpen) {
            composer.startReplaceGroup(key);
        }
        composer.endReplaceGroup();
        return new NoWhenBranchMatchedException();
    }
}
