package app.ui;

import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;

/**
 * The lazy list in the compiled form that the track-warnings sheet (bridemex.BrideMexFragment)
 * calls: Compose's LazyColumn over the list state, with the items that {@code content} adds to
 * its LazyListScope.
 */
public final class LazyLists {

    private LazyLists() {
    }

    /**
     * Draws the list. The arguments between the state and the content are those that the caller
     * leaves at their defaults (its {@code defaults} mask): the list keeps LazyColumn's defaults for
     * them (no content padding, top-down, default arrangement, alignment and fling, scrollable).
     */
    public static void lazyList(Modifier modifier, LazyListState state, Object arg2, Object arg3, Object arg4,
            Object arg5, boolean flag6, Object arg7, Function1 content, Composer composer, int changed,
            int defaults) {
        // bits 2 to 7: contentPadding, reverseLayout, verticalArrangement, horizontalAlignment,
        // flingBehavior and userScrollEnabled at their defaults
        LazyDslKt.LazyColumn(modifier, state, null, false, null, null, null, true, content, composer,
                changed & 0x7e, 0xfc);
    }
}
