package app.dashboard.view

import android.util.SparseArray
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.dashboard3.VariableDef
import app.dashboard4.DashboardChartUtils
import app.legend.ChartLegend
import locus.api.objects.geoData.Track

/** Size (dp) of the main text of a [VariableItem]. */
private const val VARIABLE_ITEM_TEXT_SIZE = 18f

/**
 * One dashboard value of [track]: the dashboard's value view of [variable] (its icon, label and
 * value), filled from the track's statistics by the variable's refresher, and filled again
 * whenever the track changes.
 */
@Composable
fun VariableItem(variable: VariableDef, track: Track, modifier: Modifier = Modifier) {
    AndroidView(
        factory = { context -> ChartLegend.createIcon(VARIABLE_ITEM_TEXT_SIZE, variable.id, context) },
        modifier = modifier,
        update = { view ->
            val items = SparseArray<View>()
            items.put(variable.id, view)
            DashboardChartUtils.applyTrackToItems(track, items)
        }
    )
}
