/*
 * Keeps the coordinate-grid setting for the map: whether a grid is drawn and which GridMode it
 * uses. loadSettings reads both values from the store and accepts the mode name in any case and
 * with spaces around it. It falls back when the name is unknown or when the tiles-hunters feature
 * is off. onChanged adds or removes the grid map item and refreshes the map. The dialog fragment
 * edits only the mode, through a Compose list whose selection is written to the preference at
 * once.
 */
package com.dradenia.locus.basic.settings.dialogs

import android.os.Bundle

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp

import com.dradenia.android.library.core.settings.values.PrefCustom

import core.AppServices

import app.dialog.DialogBuilder
import dialog.DialogSetup

import features.FeatureFlags

import layers.GridMapItem

import logger.Logger

import logsetup.LogSetup

import logutil.LogUtils

import weltatra.android.locus.R

import options.GridMode

import prefs.PrefCustomDialog

import androidx.fragment.app.FragmentActivity

import app.ui4.AnalyticsParams as ScreenInfo

import app.locus.background.PaidStorage as SettingsEx

import theme.LocalAppColors
import theme.LocalAppTypography

import ui.StyledCard
import ui.StyledCheckableText
import ui.StyledText
import app.ui6.AnnotatedText as UiText

import app.context.ResourceUtils

/**
 * Setup structure specifying currently applied
 * coordinate grid on map.
 */
class PrefMapGrid : PrefCustom(
    titleId = R.string.coordinates_grid,
    summaryId = R.string.coordinates_grid_desc,
    key = "KEY_PREF_MAP_GRID",
    emptyList(),
    null) {

    /**
     * These defaults apply when the store holds nothing, and gridMode's current value is also the
     * fallback for a mode name that cannot be matched.
     */
    var gridEnabled = false
    var gridMode = GridMode.WGS

    init {
        initialize(SettingsEx.prim)
    }

    override fun loadSettings(settingsEx: SettingsEx) {
        // load enabled state
        gridEnabled = settingsEx.getValue(gridEnabled, "KEY_B_MAP_GRID_ENABLED")

        // load current projection system
        val projText = settingsEx.getValue("", "KEY_S_MAP_GRID_MODE")
        var mode = gridMode
        val projTextTrimmed = projText.trim()
        // Matching ignores case and surrounding spaces, so a stored " utm " resolves to UTM. An
        // empty string matches nothing and takes the logging branch.
        val foundMode = GridMode.values().firstOrNull { it.name.equals(projTextTrimmed, ignoreCase = true) }
        if (foundMode == null) {
            val logSetup = LogSetup.DEFAULT
            // The fallback is logged only when the default log setup's level order is at most 5.
            // Either way, the mode keeps its previous value, which is WGS initially.
            if (LogUtils.levelOrder(logSetup.level) <= 5) {
                Logger.log(
                    null,
                    LogUtils.createTag(0, logSetup.tag, StringBuilder()),
                    "valueOfEnum<${GridMode::class.simpleName}>(\"$projText\"), " +
                            "unable to find item, returning default: $mode")
            }
        } else {
            mode = foundMode
        }
        gridMode = mode

        // tiles hunters grid is allowed only when the feature is enabled
        if (!FeatureFlags.tilesHunters.value && gridMode == GridMode.TILES_HUNTERS) {
            // This runs after parsing, so a stored TILES_HUNTERS becomes WGS while the feature is
            // off. That matches the dialog, which lists this mode only when the flag is on.
            gridMode = GridMode.WGS
        }
    }

    override fun saveSettings(settingsEx: SettingsEx) {
        settingsEx.putPref(gridEnabled, "KEY_B_MAP_GRID_ENABLED")
        // The enum name is written, and the case-insensitive parsing in loadSettings reads it back
        // unchanged.
        settingsEx.putPref(gridMode.name, "KEY_S_MAP_GRID_MODE")
    }

    override fun getSummary(): CharSequence {
        return if (gridEnabled) {
            ResourceUtils.getStringRes(R.string.enabled)
        } else {
            ResourceUtils.getStringRes(R.string.disabled)
        }
    }

    override fun onChanged() {
        // When enabled, a GridMapItem built from the current mode is registered under the fixed
        // id; when disabled, that id is removed. The map is refreshed in both cases.
        if (gridEnabled) {
            AppServices.getMapItems().addItem(
                "MAP_ITEM_GRID",
                GridMapItem(gridMode),
                1000)
        } else {
            AppServices.getMapItems().removeItem("MAP_ITEM_GRID")
        }
        AppServices.getMap().refresh()
    }

    override fun createDialog(act: FragmentActivity): PrefCustomDialog<*> {
        return PrefMapGridFragment()
    }

    class PrefMapGridFragment : PrefCustomDialog<PrefMapGrid>() {
        @Composable
        fun composeContent() {
            // The selection is held as a title, not a mode. Because remember has no key, it keeps
            // the title chosen in this dialog across recompositions.
            var selectedMode by remember { mutableStateOf(pref.gridMode.title) }
            // Titles are mapped back with first, which throws NoSuchElementException if no mode
            // has that title, and duplicate titles would resolve to the earliest mode. The choice
            // goes straight into the preference and marks it changed.
            val onSelected: (UiText) -> Unit = { title ->
                selectedMode = title
                pref.gridMode = GridMode.values().first { it.title == title }
                valuesChanged = true
            }

            // draw single selectable mode with its description
            @Composable
            fun drawModeItem(mode: GridMode) {
                // An item is shown as selected when its title equals the stored title, so with
                // distinct titles exactly one listed mode is checked.
                StyledCheckableText(
                    text = mode.title,
                    isSelected = mode.title == selectedMode,
                    onSelected = onSelected
                )
                // The description is indented 72dp from the start, so it sits under the title
                // rather than under the check mark.
                StyledText(
                    text = mode.description,
                    color = LocalAppColors.current.textSecondary,
                    style = LocalAppTypography.current.bodySmall,
                    modifier = Modifier.padding(start = 72.dp)
                )
            }

            Column(
                modifier = Modifier
                    .padding(top = 16.dp)
            ) {
                // draw all standard positioning modes
                drawModeItem(GridMode.WGS)
                drawModeItem(GridMode.DISTANCE)
                drawModeItem(GridMode.UTM)

                // draw tiles hunter item
                if (FeatureFlags.tilesHunters.value) {
                    drawModeItem(GridMode.TILES_HUNTERS)
                }

                // draw attribution
                StyledCard {
                    GridAttribution()
                }
            }
        }

        override fun createDialogContent(bundle: Bundle?, custom: PrefCustom): DialogSetup {
            // prepare main view
            val mainView = ComposeView(requireContext())
            mainView.setContent {
                SetupDialogTheme {
                    composeContent()
                }
            }

            // prepare dialog itself
            val builder = DialogBuilder(requireContext(), true)
            builder.setTitle(R.string.coordinates_grid, R.drawable.ic_coordinates)
            builder.contentView = mainView
            builder.scrollable = true
            return builder.create(builder.size)
        }

        override fun getState(): ScreenInfo {
            return ScreenInfo(
                screenClass = "PrefMapGrid.PrefFragment",
                screenName = "Map grid",
                startMode = null,
                )
        }
    }
}
