package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import rows.ListItemRowKt;

/**
 * The list row in the compiled form that the track-warnings sheet (bridemex.BrideMexFragment)
 * calls: the title, subtitle, leading and trailing slots and the row's modifier (which carries the
 * click), drawn by the project's {@link ListItemRowKt#ListItemRow} row.
 */
public final class ListItems {

    private ListItems() {
    }

    /**
     * Draws the row. The other arguments (an overline slot, flags and sizes) are those that the
     * caller leaves at their defaults (bits 0 and 5 to 11 of {@code defaults}): the row has no
     * settings of its own for them.
     */
    public static void listItem(Object overline, Function2 title, Function2 subtitle, Function2 leading,
            Function2 trailing, boolean flag5, float size6, float size7, Object arg8, Object arg9,
            boolean flag10, boolean flag11, Modifier modifier, Composer composer, int changed, int changed1,
            int defaults) {
        // padding (bit 4 of the row's own mask) stays at its default
        ListItemRowKt.ListItemRow(title, subtitle, leading, trailing, 0f, modifier, composer, 0, 16);
    }
}
