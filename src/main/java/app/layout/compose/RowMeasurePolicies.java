package app.layout.compose;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

/**
 * Java entry to Compose's Row measure policy. The compiled composables of this project build their
 * rows by hand with an explicit Composer; Kotlin can't pass that Composer to the library's
 * composable (and RowKt is a file facade Kotlin can't name), so they call it through here.
 */
public final class RowMeasurePolicies {

    private RowMeasurePolicies() {
    }

    /** The measure policy of a Row with the given arrangement and vertical alignment. */
    public static MeasurePolicy rowMeasurePolicy(Arrangement.Horizontal horizontalArrangement,
            Alignment.Vertical verticalAlignment, Composer composer, int changed) {
        return RowKt.rowMeasurePolicy(horizontalArrangement, verticalAlignment, composer, changed);
    }
}
