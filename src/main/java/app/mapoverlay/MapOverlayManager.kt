/*
 * Keeps one map overlay in slot 3 of the map's layers, driven by a stored enabled flag and a
 * stored last-overlay name. refreshOverlayState either removes that layer or starts a background
 * job running createOverlay. createOverlay turns the name into an online tile layer or another map
 * layer, retrying on a delay schedule, and hands the result to setOverlay on the main thread.
 * setOverlay swaps the slot-3 layer, saves the name, reorders the recent list and calls
 * applyOverlayParams, which applies the stored opacity, blend mode and zoom/scale limits.
 * currentOverlay publishes the active layer, or null, to observers.
 */
package app.mapoverlay

import android.graphics.PorterDuff
import app.alerts.OverlayAlerts
import app.constants.MapConst
import app.form.CoroutineLaunchers as AppScope
import scale.ScaleLimits
import app.locus.background.PaidStorage
import app.map.action.MapContent
import app.map.layers.OnlineMapSources
import app.dispatch2.MapUtils
import parsing.ParseUtils as NumberUtils
import app.online.OnlineMapStates
import app.map3.MapLayer
import app.overlays.OnlineTileLayer
import app.values.CacheConfig
import com.dradenia.android.library.androidCore.settings.values.PrefString
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.maps.gui.MapOverlayEnabledPref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.milliseconds

object MapOverlayManager {
    @JvmField
    val prefOverlayEnabled = MapOverlayEnabledPref()
    val mapLazy = lazy(CacheConfig(10))

    /**
     * Holds the job started by refreshOverlayState; every refresh cancels it before starting
     * another, and disabling the overlay cancels it too.
     */
    var job: Job? = null

    // waits before each attempt when creating an overlay with retries
    val retryDelaysOnline = longArrayOf(
        0, 5_000, 15_000, 45_000,
    )
    /**
     * One zero entry means a single immediate attempt. With retry, the online schedule waits 0, 5,
     * 15 and 45 seconds before its attempts, so they run about 0, 5, 20 and 65 seconds after the
     * start.
     */
    val retryDelaysOffline = longArrayOf(0)

    val recentOverlays = lazy(CacheConfig(11))
    /**
     * Null while no overlay is shown; set by setOverlay and cleared when the overlay is disabled.
     */
    val currentOverlay = MutableStateFlow(null as MapLayer?)

    fun getOpacity(): Int {
        return PaidStorage.prim.getPref(100, "KEY_I_MAP_OVERLAY_OPACITY")
    }

    fun getBlendMode(): PorterDuff.Mode? {
        // Stored index into PorterDuff.Mode.entries; the default -1 or any out-of-range value
        // gives no blend mode, e.g. 3 gives entries[3] but 100 gives null.
        val index = PaidStorage.prim.getPref(-1, "KEY_I_MAP_OVERLAY_BLEND_MODE")
        return if (index < 0 || index >= PorterDuff.Mode.entries.size) null
        else PorterDuff.Mode.entries[index]
    }

    fun getZoomScaleMin(): Int {
        return PaidStorage.prim.getPref(8, "KEY_I_MAP_OVERLAY_ZOOM_SCALE_MIN")
    }

    fun getZoomScaleMax(): Int {
        return PaidStorage.prim.getPref(30, "KEY_I_MAP_OVERLAY_ZOOM_SCALE_MAX")
    }

    fun getLastRescale(): Double {
        return PaidStorage.prim.getPref(
            MapConst.defaultRescale,
            "KEY_F_MAP_OVERLAY_LAST_RESCALE"
        )
    }

    fun getMap(): MapContent {
        // Fails with ClassCastException if the lazily produced value is not a MapContent.
        return mapLazy.value as MapContent
    }

    fun getLastOverlay(): String {
        return PaidStorage.prim.getPref("", "KEY_S_LAST_MAP_OVERLAY")
    }

    fun applyOverlayParams() {
        // slot 3 of the map layers holds the overlay
        val overlay = getMap().mapLayers[3] ?: return
        // Passes the renderer's current state back in, so only colour and opacity change.
        overlay.setOverlayColor(getOpacity(), getBlendMode(), overlay.overlayRenderer.state)
        when {
            // A stored minimum above the default 8 pins the zoom floor, e.g. 10 gives minZoom 10
            // and minScale 0.95; at 8 or less the floor is Int.MIN_VALUE with half the base scale.
            getZoomScaleMin() > 8 -> {
                overlay.minScale = 0.95
                overlay.minZoom = getZoomScaleMin()
            }

            else -> {
                overlay.minScale = ScaleLimits.getBaseScale() / 2.0
                overlay.minZoom = Int.MIN_VALUE
            }
        }
        when {
            // Likewise, a maximum below the default 30 caps maxZoom, while 30 or more leaves it at
            // Int.MAX_VALUE.
            getZoomScaleMax() < 30 -> {
                overlay.maxScale = getLastRescale()
                overlay.maxZoom = getZoomScaleMax()
            }

            else -> {
                overlay.maxScale = getLastRescale()
                overlay.maxZoom = Int.MAX_VALUE
            }
        }
        // Repaints so the new parameters show at once.
        getMap().repaintView()
    }

    fun refreshOverlayState() {
        // Disabled: removes the slot-3 layer, stops any pending creation and publishes null.
        if (!(prefOverlayEnabled.getValue() as Boolean)) {
            getMap().mapLayers[3]?.let { layer ->
                getMap().destroyMapLayer2(layer, false)
            }
            job?.cancel()
            currentOverlay.value = null
        } else {
            job?.cancel()
            // Runs on IO with retries and no failure alert, so an unavailable source fails
            // silently after the last retry.
            job = AppScope.scope.launch(Dispatchers.IO) {
                createOverlay(getLastOverlay(), false, true)
            }
        }
    }

    fun setOverlay(overlay: MapLayer?) {
        // Clears slot 3 first even when overlay is null, so passing null just removes the overlay.
        val existing = getMap().mapLayers[3]
        if (existing != null) {
            getMap().destroyMapLayer2(existing, false)
        }

        val name = MapUtils.getMapName(overlay)
        // Stored before the null check, so clearing also overwrites the saved last-overlay name.
        PaidStorage.prim.putPref(name, "KEY_S_LAST_MAP_OVERLAY")
        if (overlay != null) {
            getMap().setMapLayer2(3, overlay, true)
            applyOverlayParams()
            // move the current overlay to the top of the recent list
            val items = (recentOverlays.value as PrefString).splitTrimmed(";").toMutableList()
            // Removing before inserting keeps each name once, e.g. "A;B;C" with B selected is
            // saved as B, A, C.
            items.remove(getLastOverlay())
            items.add(0, getLastOverlay())
            PrefString.saveList(recentOverlays.value as PrefString, items)
        }
        currentOverlay.value = overlay
    }

    suspend fun createOverlay(name: String, notifyOnFailure: Boolean, withRetry: Boolean) {
        // An empty name returns without changing any state.
        if (name.isEmpty()) return
        val delays = if (withRetry) retryDelaysOnline else retryDelaysOffline
        for (i in delays.indices) {
            val delayMs = delays[i]
            if (delayMs > 0) delay(delayMs.milliseconds)
            // Checked before every attempt, so disabling during a wait stops the remaining
            // retries.
            if (!(prefOverlayEnabled.getValue() as Boolean)) break
            // names starting with "O" refer to online maps by their numeric id
            val mapId = if (name.startsWith("O")) name else null
            val onlineMap = if (mapId != null) {
                // The text after "O" is parsed to the id looked up in OnlineMapSources; names
                // without "O" go to MapUtils.createMapLayer2.
                OnlineMapSources.getById(NumberUtils.parseInt(0, mapId.substring(1)))
            } else {
                null
            }
            val mapState = if (onlineMap != null) OnlineMapStates.getState(onlineMap) else null
            val layer = if (onlineMap != null) {
                // A found online map whose state is missing or unavailable yields no layer and
                // counts as a failed attempt.
                if (mapState != null && mapState.isAvailable()) OnlineTileLayer(getMap(), onlineMap) else null
            } else {
                MapUtils.createMapLayer2(name, getMap(), true)
            }
            if (layer != null) {
                // setOverlay changes map layers and the state flow, so it runs on the main thread.
                withContext(Dispatchers.Main) {
                    setOverlay(layer)
                }
                return
            }
            val category = LogCategory.CORE
            if (category.level.priority <= 5) {
                val logger: ILogger = Logger.logger ?: LoggerDefault.INSTANCE
                logger.warn(
                    Logger.buildTag(category, null),
                    "createOverlay('" + name + "'), creation failed (online: " + (onlineMap != null) + ")",
                    null
                )
            }
            // With retry, a failure moves on to the next delay, and the loop ends with no alert
            // after the last one. Without retry, an alert appears only when notifyOnFailure is
            // set.
            if (withRetry) continue
            if (!notifyOnFailure) return
            withContext(Dispatchers.Main) {
                // Both arguments are null when the name was not an online map.
                OverlayAlerts.showCreationFailed(onlineMap, mapState)
            }
            return
        }
    }
}
