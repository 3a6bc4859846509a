package app.geocaching

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.collections.LongList
import app.ui6.ComponentsKt
import com.dradenia.android.sensors.SensorInfo
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.ReorderableLazyListState
import theme.ColorScheme
import theme.ThemeSelector
import ui.AppText
import weltatra.android.locus.R

/**
 * The sensors the view model lists (SensorManager2.getSensors(), refreshed on every sensor
 * event), read as state so the list follows them.
 */
@Suppress("UNCHECKED_CAST")
val RoutePlannerHolder.sensors: ArrayList<SensorInfo>
    @Composable
    get() = sensorState.itemsFlow.collectAsState().value as ArrayList<SensorInfo>

/**
 * The sensor of the active GNSS source (SensorViewModel.selectedSensor), as a set: empty when no
 * sensor or several match it.
 */
val RoutePlannerHolder.selectedSensors: Set<SensorInfo>
    @Composable
    get() = setOfNotNull(sensorState.selectedSensor.collectAsState().value as SensorInfo?)

/**
 * Number of ids in a stored order (LocusUtils.getArray). 0 means no order is stored, so the list
 * keeps the order it comes in.
 */
val LongList.sortType: Int
    get() = size

/**
 * Top bar of the sensors manager: the screen title of [config], a back button that runs
 * [onClose] and the button that adds a sensor.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SensorsHeader(fragment: SensorsManagerFragment, config: SensorScreenModel, onClose: () -> Unit) {
    TopAppBar(
        title = { AppText(config.title) },
        navigationIcon = {
            IconButton(onClick = onClose) {
                Icon(painterResource(R.drawable.ic_arrow_complex_left), contentDescription = null)
            }
        },
        actions = {
            IconButton(onClick = { fragment.addSensor() }) {
                Icon(painterResource(R.drawable.ic_add), contentDescription = stringResource(R.string.sen_add_new_device))
            }
        },
    )
}

/**
 * One row per sensor of [items], in their order, each draggable by its handle. A row shows the
 * sensor as SensorScreens.showSensorScreen draws it for [model] and [holder], on the background
 * colour of the theme. It is followed by a divider, except the last row and the rows of [set],
 * which get the list's end spacer instead.
 */
fun LazyListScope.sensorItems(
    model: SensorScreenModel,
    reorderState: ReorderableLazyListState,
    items: SnapshotStateList<SensorInfo>,
    holder: RoutePlannerHolder,
    set: Set<SensorInfo>,
) {
    itemsIndexed(items, key = { _, sensor -> sensor.createdAt }) { index, sensor ->
        ReorderableItem(reorderState, key = sensor.createdAt) { _ ->
            val background = Color((ThemeSelector.primaryStyle.current as ColorScheme).background.toULong())
            Column(Modifier.background(background)) {
                SensorScreens.showSensorScreen(
                    sensor, model, holder, Modifier.draggableHandle(), currentComposer, 0, 0
                )
                // SensorInfo equals by createdAt, the id the compiled row looks up in its set.
                if (index >= items.lastIndex || set.contains(sensor)) {
                    ComponentsKt.ItemSpacer(this, currentComposer)
                } else {
                    HorizontalDivider(Modifier.padding(start = 72.dp, end = 16.dp))
                }
            }
        }
    }
}
