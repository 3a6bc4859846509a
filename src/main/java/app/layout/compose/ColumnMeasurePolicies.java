package app.layout.compose;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

/**
 * Java entry to Compose's Column measure policy. The compiled composables of this project build
 * their columns by hand with an explicit Composer; Kotlin can't pass that Composer to the
 * library's composable (and ColumnKt is a file facade Kotlin can't name), so they call it here.
 */
public final class ColumnMeasurePolicies {

    private ColumnMeasurePolicies() {
    }

    /** The measure policy of a Column with the given arrangement and horizontal alignment. */
    public static MeasurePolicy columnMeasurePolicy(Arrangement.Vertical verticalArrangement,
            Alignment.Horizontal horizontalAlignment, Composer composer, int changed) {
        return ColumnKt.columnMeasurePolicy(verticalArrangement, horizontalAlignment, composer, changed);
    }
}
