/*
 * Holds whether the coordinate grid is on and which MapGridMode it uses, stores the mode by its
 * enum name, and adds or removes the grid layer on the map in onShow. loadSettings reads both
 * values. When the stored name matches nothing it keeps the current mode and logs a warning, and
 * it turns TILES_HUNTERS into WGS while that feature is off. The dialog changes only the mode,
 * choosing it by matching titles, and closes on the first choice; the on/off flag is never touched
 * by it.
 */
package com.dradenia.locus.basic.settings.values

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import dialogui.PrefDialog
import features.FeaturePrefs
import app.dispatch6.y_2
import mapcore.MapCore
import app.grid.GridLinesLayer as GridMapItem
import weltatra.android.locus.R
import app.locus.background.PaidStorage
import settings.MapGridMode
import theme.LocalAppColors
import theme.AppTheme.LocalTypography
import ui.AppText
import ui.RadioItem
import app.ui6.ResourceImage as UiIcon
import app.ui6.AnnotatedText as UiText

/**
 * Preference for map coordinate grid.
 */
class PrefMapGrid : PrefCustom(
    R.string.coordinates_grid,
    R.string.coordinates_grid_desc,
    "KEY_PREF_MAP_GRID",
    Unit,
    null
) {

    // if grid is enabled
    var enabled = false

    // current mode for coordinates
    var mode = MapGridMode.WGS

    init {
        attachPrefs(PaidStorage.prim)
    }

    override fun needsDialog() = true

    override fun loadSettings(storage: PaidStorage) {
        enabled = storage.getValue(enabled, "KEY_B_MAP_GRID_ENABLED")
        val modeName = storage.getValue("", "KEY_S_MAP_GRID_MODE")

        // find mode by its name, keep current one if not found
        var newMode = mode
        // Names are matched after trimming and ignoring case, so a stored " wgs " resolves to WGS.
        // A name that matches no entry keeps the current mode, which is WGS on a fresh instance.
        val modeNameTrimmed = modeName.trim()
        val found = MapGridMode.values().firstOrNull {
            it.name.equals(modeNameTrimmed, ignoreCase = true)
        }
        if (found == null) {
            val category = LogCategory.DEFAULT
            // The warning is built and sent only when the default category's level priority passes
            // this check.
            if (category.level.priority <= 5) {
                val logger: ILogger = Logger.instance ?: LoggerDefault
                logger.w(
                    Logger.getTag(category, null),
                    "valueOfEnum<${MapGridMode::class.simpleName}>(\"$modeName\"), " +
                            "unable to find item, returning default: $newMode",
                    null
                )
            }
        } else {
            newMode = found
        }
        mode = newMode

        // This runs after the lookup, so a stored TILES_HUNTERS is overridden too while the
        // feature flag is off. The stored name stays as it was until saveSettings writes WGS.
        if (!FeaturePrefs.tilesHuntersEnabled.value && mode == MapGridMode.TILES_HUNTERS) {
            mode = MapGridMode.WGS
        }
    }

    override fun saveSettings(storage: PaidStorage) {
        storage.putPref(enabled, "KEY_B_MAP_GRID_ENABLED")
        // Writes the exact enum name, which loadSettings matches back whatever its case.
        storage.putPref(mode.name, "KEY_S_MAP_GRID_MODE")
    }

    override fun defaultSummary(): UiText {
        return if (enabled) {
            UiText(R.string.enabled)
        } else {
            UiText(R.string.disabled)
        }
    }

    override fun onShow() {
        // set grid in map if needed
        if (enabled) {
            // A new grid layer is built from the current mode on each call, so a changed mode
            // shows on the map once this runs.
            MapCore.getItems().addItem("MAP_ITEM_GRID", GridMapItem(mode), 1000)
        } else {
            MapCore.getItems().removeItem("MAP_ITEM_GRID")
        }
        // The refresh runs in both branches, so removing the grid redraws the map as well.
        MapCore.getMapView().refresh()
    }

    @Composable
    override fun drawDialogContent(
        activity: y_2,
        onDismiss: () -> Unit
    ) {
        val selected = remember {
            mutableStateOf(mode.title)
        }
        // Keyed on this and onDismiss, so the lambda is rebuilt when the dismiss callback changes.
        // Choosing an item sets the mode and closes the dialog at once.
        val onSelect: (UiText) -> Unit = remember(this, onDismiss) {
            { label ->
                selected.value = label
                // The mode is found by title equality, so if two modes had equal titles the first
                // in entry order would win. A title with no match changes only the highlighted
                // radio.
                MapGridMode.entries.firstOrNull { it.title == label }?.let {
                    mode = it
                }
                onDismiss()
            }
        }

        PrefDialog(
            onDismiss,
            icon = UiIcon(R.drawable.ic_coordinates),
            title = UiText(R.string.coordinates_grid),
            content = {
                MapGridMode.entries.forEach {
                    GridModeItem(onSelect, selected, it)
                }
            },
            buttons = {
                TextButton(onClick = onDismiss) {
                    Text(stringResource(android.R.string.ok))
                }
            }
        )
    }

    companion object {

        /**
         * Draw a single selectable grid mode with its description.
         */
        @JvmStatic
        @Composable
        fun GridModeItem(
            onSelect: (UiText) -> Unit,
            selected: MutableState<UiText>,
            mode: MapGridMode
        ) {
            val label = mode.title
            // The radio is checked when this mode's title equals the shared selected title, and a
            // tap passes the same title to onSelect.
            RadioItem(label, label == selected.value, onSelect)
            AppText(
                mode.description,
                LocalAppColors.current.textSecondary,
                style = LocalTypography.current.bodySmall,
                modifier = Modifier.padding(start = 72.dp)
            )
        }
    }
}
