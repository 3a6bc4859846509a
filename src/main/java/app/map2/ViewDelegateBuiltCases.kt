package app.map2

import android.app.Activity
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.data.directions.nogo.NoGoPlace
import com.dradenia.locus.data.directions.sources.ComputeType
import com.dradenia.locus.utils.audio.TtsSettingsActivity
import app.picker.StoragePaths
import app.export3.TrackExporter as DataExporter
import app.export3.KmlExporter
import app.dialog.BaseDrawerActivity
import files.toTypeItem
import app.ui6.ContentHolder
import app.livetracking.LiveTrackingManager
import app.actions7.ActionItem
import app.actions7.ActionRegistry2
import locus.api.objects.geoData.Track
import app.share.api.LinkProvider
import app.mapoverlay.MapOverlayManager
import app.dispatch3.AbstractPreference
import progress.ProgressListener
import app.actions5.ActionSource
import app.store.items.AbstractPurchaseItem
import app.context.Texts
import app.common.AppUtils as StorageDirs
import app.tasks4.MapManagerViewModel as TaskProgress
import app.action4.Action2 as ToggleItem
import app.action4.ActionResult as ToggleResult
import app.sound.TtsPlayer as TtsEngine
import app.sound.TtsInitCallback as TtsInitListener
import app.geocache.ToolsScreenTask as TtsInitState
import app.events2.ActionTask as UiRunnable
import java.util.concurrent.ConcurrentHashMap

/**
 * The kinds of ViewDelegate that the build holds, one per building site:
 * 20 (MapSettingsViewModel: the map overlays layer item, a ToggleItem), 9 (ToolsScreenTask: the
 * TTS engine's init listener), 21 (RouteRequest, RouteRecalculator: the no-go places filter),
 * 23 (DownloadItem: download progress), 2 (TrackMenuHandler: the KML export path) and
 * 12 (LiveTrackingDradeniaService: the item source). Their lines are those of ViewDelegate.kt,
 * whose class (ViewDelegateUnbuiltCases) keeps every first-commit kind out of the build: the
 * map label rendering of kind 11, the layout and observer kinds, and the live-tracking room
 * menu, which no site builds.
 */
class ViewDelegate : LinkProvider, TtsInitListener, ProgressListener, ToggleItem {

    // selects which of the implemented behaviors this instance serves
    @JvmField
    val kind: Int

    @JvmField
    var target: Any?

    constructor(kind: Int) {
        this.kind = kind
        // Kind 20 starts on the map overlays action (id 10037); every other kind gets an empty
        // concurrent map.
        target = when (kind) {
            20 -> ActionRegistry2.getAction(10037L)
            else -> ConcurrentHashMap<Any, Any>(16)
        }
    }

    /**
     * The Boolean only tells this overload apart from the others; the target starts out null.
     */
    constructor(kind: Int, unused: Boolean) {
        this.kind = kind
        target = null
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * A LiveTrackingManager always gets kind 12.
     */
    constructor(source: LiveTrackingManager) {
        kind = 12
        target = source
    }

    override fun getExtraInfo(): AbstractPurchaseItem {
        return (target as ActionItem).formatter
    }

    override fun onReady(engine: TtsEngine) {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 3) {
            val logger = Logger.instance
            (logger ?: LoggerDefault).debug(Logger.buildTag(category, null), "initSuccess()", null)
        }
        val state = target as TtsInitState
        // Status 0 marks success. It has to be set before the runnable is posted, because the
        // runnable reads the state.
        state.status = 0
        val activity: Activity = state.screen as TtsSettingsActivity
        activity.runOnUiThread(UiRunnable(9, activity, state))
    }

    override fun getLink(): String? {
        try {
            // The file name carries the current time in milliseconds. Any failure during export is
            // logged and gives null instead of a path.
            val file = StorageDirs.getDirCache2(StoragePaths.EXPORT)
            val exporter: DataExporter = KmlExporter(
                file.toTypeItem(), "ge_" + System.currentTimeMillis() + ".kml", true, true, true,
                false, true
            )
            val track = target as Track
            exporter.exportTrack(track.b, "", track)
            return exporter.finishExport()
        } catch (e: Exception) {
            val category = LogCategory.CORE
            if (category.minPriority.value <= 6) {
                val logger = Logger.instance
                (logger ?: LoggerDefault).error(Logger.buildTag(category, null), "filepath(), showTrack", e)
            }
            return null
        }
    }

    override fun onError2(status: Int) {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 3) {
            val logger = Logger.instance
            (logger ?: LoggerDefault).debug(
                Logger.buildTag(category, null),
                "initFailed(${Texts.getString(status)})",
                null
            )
        }
        val state = target as TtsInitState
        state.status = status
        val activity: Activity = state.screen as TtsSettingsActivity
        activity.runOnUiThread(UiRunnable(9, activity, state))
    }

    override fun getIcon(): ContentHolder {
        return (target as ActionItem).buildIcon2()
    }

    override fun getName(): CharSequence {
        return (target as ActionItem).getTitle()
    }

    override fun onProgress(progress: Int, text: String?) {
        (target as TaskProgress).onProgress(progress / 2 + 50, text)
    }

    override fun isEnabled(): Boolean {
        return MapOverlayManager.prefOverlayEnabled.getValue() as Boolean
    }

    /** Kind 12 (LiveTrackingDradeniaService's item source): the list it offers is empty, as in the first commit. */
    fun getItems(flag: Boolean): List<Any?> {
        return ArrayList()
    }

    override fun setEnabled(enabled: Boolean): ToggleResult {
        val item = target as ActionItem
        val feature = "ACTION_" + item.actionId
        // Turning the layer on without access starts a feature request and fails, and the
        // preference is left untouched. Turning it off always succeeds.
        if (enabled && !item.formatter.isAvailable()) {
            AbstractPurchaseItem.dispatchAction(item.formatter, feature)
            return ToggleResult.FAILED
        }
        AbstractPreference.setValueWithDefaults(MapOverlayManager.prefOverlayEnabled, enabled, false, false, 14)
        return ToggleResult.SUCCESS_REFRESH
    }

    override fun isPaused(): Boolean {
        return (target as TaskProgress).task.paused
    }

    fun filterPlaces(type: ComputeType): ArrayList<NoGoPlace> {
        // The filter works on a copy, so the target list is never changed.
        val list = ArrayList(target as List<NoGoPlace>)
        val referenceType = type.referenceType
        var checkFoot = false
        // The three reference-type groups do not overlap, so at most one flag is set. A type
        // outside all groups keeps every place.
        val checkCar = referenceType == 6 || referenceType == 0 || referenceType == 1 || referenceType == 7
        val checkBike = referenceType == 2 || referenceType == 4 || referenceType == 9 || referenceType == 5 ||
            referenceType == 13 || referenceType == 8
        if (referenceType == 3 || referenceType == 10 || referenceType == 11) {
            checkFoot = true
        }
        // Walking backwards means a removal never shifts the indices still to be visited. An empty
        // list is returned as is.
        var index = list.size - 1
        if (index >= 0) {
            while (true) {
                val next = index - 1
                val place = list[index]
                if (checkCar && !place.enabled) {
                    list.remove(place)
                } else if (checkBike && !place.visible) {
                    list.remove(place)
                } else if (checkFoot && !place.active) {
                    list.remove(place)
                }
                if (next < 0) {
                    return list
                }
                index = next
            }
        }
        return list
    }

    override fun execute(activity: BaseDrawerActivity) {
        ActionItem.performAction(target as ActionItem, activity, null, ActionSource.MAP_LAYERS_PANEL, null, 8)
    }
}
