package f2;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.LazyListStateKt;
import androidx.compose.runtime.Composer;

/**
 * Compose foundation's rememberLazyListState for the compiled composables, which pass their
 * composer by hand and so cannot call the composable itself.
 */
public final class LazyListStates {

    private LazyListStates() {
    }

    /**
     * {@code rememberLazyListState()} at this point of the composition, with the caller's changed
     * flags and default mask (3: first visible item 0, scroll offset 0).
     */
    public static LazyListState rememberLazyListState(int changed, int defaults, Composer composer) {
        return LazyListStateKt.rememberLazyListState(0, 0, composer, changed, defaults);
    }
}
