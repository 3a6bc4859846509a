package app.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy
import app.layout.compose.ColumnMeasurePolicies

/** The measure policy of a Column, for the compiled composables that build columns by hand. */
object ColumnPolicies {

    @JvmStatic
    fun measurePolicy(
        verticalArrangement: Arrangement.Vertical,
        horizontalAlignment: Alignment.Horizontal,
        composer: Composer,
        changed: Int,
    ): MeasurePolicy = ColumnMeasurePolicies.columnMeasurePolicy(verticalArrangement, horizontalAlignment, composer, changed)
}
