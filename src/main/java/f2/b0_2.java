package f2;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.LazyListStateKt;
import androidx.compose.runtime.Composer;

/**
 * Compose foundation's remembered lazy-list state under the short name the compiled composables
 * use.
 */
public final class b0_2 {

    private b0_2() {
    }

    /**
     * {@code rememberLazyListState()} at this point of the composition, with the caller's changed
     * flags and default mask (3: first visible item 0, scroll offset 0).
     */
    public static LazyListState a(int changed, int defaults, Composer composer) {
        return LazyListStateKt.rememberLazyListState(0, 0, composer, changed, defaults);
    }
}
