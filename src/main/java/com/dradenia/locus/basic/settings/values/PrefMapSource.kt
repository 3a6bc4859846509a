/*
 * Stores the id of the chosen map layer and applies it to the map view. Instead of opening a
 * dialog, a click starts MapManagerActivity for a result and registers this object on the
 * EventBus. onEvent then takes the ActivityResultEvent with the matching request code,
 * unregisters, parses the picked layer and commits its id through setPrefValue. onShow turns the
 * stored id back into a layer for the map view, and the summary shows the matching map item's
 * title.
 */
package com.dradenia.locus.basic.settings.values

import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Place
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.features.mapManager.old.MapManagerActivity
import o.Scheduler
import content.ContentUtils
import app.context.AppContextHolder as AppContext
import o.AppEvents.ActivityResultEvent
import app.dispatch6.y_2
import listui.PrefListItem
import mapcore.MapCore
import mappicker.MapPickerResult
import app.map.action.MapContent as MapViewState
import weltatra.android.locus.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.locus.background.PaidStorage
import app.dispatch3.PrefDialogFragment
import prefui.setPrefValue
import theme.LocalAppColors
import ui.AppText
import app.ui6.AnnotatedText as UiText
import ui.uiTextOf

class PrefMapSource : PrefCustom(
    R.string.pref_map_choose_source,
    R.string.pref_map_choose_source_desc,
    "KEY_DIA_MAP_SOURCE",
    Unit,
    null
) {

    // map layer
    var mapId: String = ""

    // map source request code
    val requestCode: Int = (System.currentTimeMillis() % 65535L).toInt()

    init {
        attachPrefs(PaidStorage.prim)
    }

    override fun createDialog(activity: y_2): PrefDialogFragment<*>? {
        // result is delivered over the event bus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val types = longArrayOf(1L, 5L)
        val intent = Intent(activity, MapManagerActivity::class.java)
        intent.putExtra("EXTRA_L_PICK_SUB_ITEM_FROM_TYPES", types)
        activity.startActivityForResult(intent, requestCode)
        // Returning null means no dialog fragment is shown; the choice arrives later through
        // onEvent.
        return null
    }

    override fun loadSettings(storage: PaidStorage) {
        // No check is made here. An id that ContentUtils can't resolve shows the no-map summary,
        // and onShow returns early when no layer can be made from it.
        mapId = storage.getValue("", "KEY_S_MAP_SOURCE")
        val category = LogCategory.DEFAULT
        if (category.level.priority <= 3) {
            val logger: ILogger = Logger.instance ?: LoggerDefault
            logger.debug(Logger.buildTag(category, null), "loadPrivate($storage), layerTextId: $mapId", null)
        }
    }

    override fun saveSettings(storage: PaidStorage) {
        val category = LogCategory.DEFAULT
        if (category.level.priority <= 3) {
            val logger: ILogger = Logger.instance ?: LoggerDefault
            logger.debug(Logger.buildTag(category, null), "savePrivate($storage), layerTextId: $mapId", null)
        }
        storage.putPref(mapId, "KEY_S_MAP_SOURCE")
    }

    @Composable
    override fun drawPreference(activity: y_2) {
        val enabled = isEnabledInCompose()
        val summaryText = buildSummaryComposable()
        val summary: (@Composable () -> Unit)? = if (summaryText == null) {
            null
        } else (@Composable {
            AppText(summaryText, LocalAppColors.current.textSecondary)
        })
        // The click calls createDialog directly, which launches the picker. It is remembered per
        // this and activity, so the action is rebuilt when the activity changes.
        val onClickAction: () -> Unit = remember(this, activity) {
            { createDialog(activity) }
        }

        PrefListItem(
            title = {
                Text(stringResource(R.string.pref_map_choose_source))
            },
            summary = summary,
            iconStart = {
                Icon(Icons.Filled.Place, contentDescription = null)
            },
            padding = 4f,
            enabled = enabled,
            modifier = Modifier.clickable(enabled = enabled, onClick = onClickAction)
        )
    }

    override fun defaultSummary(): UiText {
        val mapItem = ContentUtils.findMapItem(mapId)
            ?: return UiText(R.string.no_selected_map)

        return uiTextOf { mapItem.title }
    }

    override fun onShow() {
        val category = LogCategory.DEFAULT
        if (category.level.priority <= 3) {
            val logger: ILogger = Logger.instance ?: LoggerDefault
            logger.debug(Logger.buildTag(category, null), "onValueChanged(), id: $mapId", null)
        }

        val mapView = MapCore.getMapView()
        // When no layer can be made from mapId, the map view's current layer is left as it is.
        val layer = ContentUtils.createLayer(mapId, mapView, false) ?: return
        mapView.setMapLayer2(2, layer, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActivityResultEvent) {
        if (event.requestCode == requestCode) {
            // Unregistering happens for every result with this code, a cancel included, so each
            // pick needs a new click before results are heard again.
            EventBus.getDefault().unregister(this)
            // -1 is Activity.RESULT_OK; any other result code changes nothing.
            if (event.resultCode == -1) {
                val mapView = MapViewState(false, 0)
                // An OK result must carry an Intent, or the non-null assertion throws.
                val data = event.data!!
                val layer = MapPickerResult.parseLayer(data, mapView)
                if (layer == null) {
                    // The toast is posted 250 ms later, and mapId keeps its old value.
                    Scheduler.postDelayed(250L) {
                        Toast.makeText(AppContext.app, R.string.no_selected_map, Toast.LENGTH_SHORT).show()
                    }
                    return
                }
                mapId = ContentUtils.getLayerId(layer)
                // This runs only after mapId is updated, so whatever setPrefValue saves or shows
                // reads the new id.
                setPrefValue(this, Unit, true)
            }
        }
    }
}
