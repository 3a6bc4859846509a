package app.bottombar

import app.base2.MainActivityBase
import app.jobs.MapManager
import app.map.action.MapContent
import app.map.camera.CameraListener
import app.map.camera.CameraState
import app.map.codec.MapSourceType
import app.ui.infopanel.InfoPanel
import java.io.File
import java.util.WeakHashMap
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import locus.api.objects.extra.Location
import weltatra.android.locus.R

/*
 * The members that MainMapPanel reads from the activity and from the info panel under its own
 * names (same package, so no import is needed there).
 */

/** The map screen's coverage by offline maps, as MainMapPanel watches it. */
val MainActivityBase.mapScreenState: MapScreenState
    get() = MapScreenState(mapView.mapContent)

/**
 * Whether the centre of the map of [content] lies in an offline LoMap: a vector map from the
 * store (source type [MapSourceType.DRADENIA], "loSource") that the map registry knows and whose
 * coverage holds the centre ([MapManager.getMapsForArea2] leaves out maps whose file is gone).
 */
class MapScreenState(private val content: MapContent) {

    /**
     * The coverage at once, then again after the camera centre moves (at most once per
     * [MOVE_DEBOUNCE_MS], when the map stops); each value only when it changed. The maps are
     * looked up off the main thread.
     */
    val changes: Flow<Boolean>
        get() = callbackFlow {
            val listener = CameraListener { flags ->
                if (CameraState.hasFlag(flags, CameraState.Flag.LOCATION)) {
                    trySend(Unit)
                }
            }
            content.cameraState.listeners.add(listener)
            send(Unit)
            awaitClose { content.cameraState.listeners.remove(listener) }
        }.debounce(MOVE_DEBOUNCE_MS.milliseconds)
            .conflate()
            .map { hasOfflineCoverage(content.cameraState.location) }
            .flowOn(Dispatchers.Default)
            .distinctUntilChanged()

    companion object {
        private const val MOVE_DEBOUNCE_MS = 500L

        /** Whether an offline LoMap covers [location]. */
        @JvmStatic
        fun hasOfflineCoverage(location: Location): Boolean =
            MapManager.getMapsForArea2(location).any {
                it.getProperty("loSource") == MapSourceType.DRADENIA.name && File(it.filePath).exists()
            }
    }
}

/** Panels whose label ignores taps while a big info is shown ([InfoPanel.alwaysEnabled] false). */
private val panelsNotAlwaysEnabled = WeakHashMap<InfoPanel, Boolean>()

/**
 * The colour of the panel's label and its icons ([InfoPanel.textColor]); MainMapPanel sets the
 * base colour, with which the GPS state and the other modes are drawn.
 */
var InfoPanel.gpsState: Int
    get() = textColor
    set(value) {
        textColor = value
        label.setTextColor(value)
    }

/**
 * Whether the label keeps taking taps (a tap switches the panel's mode) while a big info
 * ([showBigInfo]) is shown. When false, taps are ignored until the info ends.
 */
var InfoPanel.alwaysEnabled: Boolean
    get() = synchronized(panelsNotAlwaysEnabled) { panelsNotAlwaysEnabled[this] != true }
    set(value) {
        synchronized(panelsNotAlwaysEnabled) {
            if (value) panelsNotAlwaysEnabled.remove(this) else panelsNotAlwaysEnabled[this] = true
        }
    }

/** The text of the panel's label; [showBigInfo] shows it as the big info. */
var InfoPanel.text: CharSequence
    get() = label.text
    set(value) {
        label.text = value
    }

/**
 * Shows [text] in the panel in the big (header) style for [seconds]; then the panel returns to
 * its mode's own info ([InfoPanel.scheduleRefresh] replaces any refresh that was queued). A
 * refresh that the panel's mode asks for earlier (a new location in the coordinates mode) ends
 * the info sooner. With [keep] the info stays until the panel is reset ([setOnReset]) or its mode
 * refreshes.
 */
fun InfoPanel.showBigInfo(seconds: Int, keep: Boolean) {
    setContent(R.style.TextAppearance_MyTheme_Header2, null, text)
    if (!alwaysEnabled) {
        label.isEnabled = false
    }
    if (!keep) {
        val delay = seconds * 1000L
        scheduleRefresh(delay)
        label.postDelayed({ label.isEnabled = true }, delay)
    }
}

/** Ends a big info and shows the current mode's info again at once. */
fun InfoPanel.setOnReset() {
    label.isEnabled = true
    setPanelMode(pref.getValue(), true)
}

/**
 * Whether the map is the screen that the user sees: the activity is active and no side panel or
 * screen fragment stands above the map in its back stack ([MainActivityBase.showPanelFragment]
 * adds each switchable panel to it). MainMapPanel asks it when the back stack changed, to refresh
 * the banner once the map shows again.
 */
fun MainActivityBase.isMapVisible(): Boolean =
    isActive() && supportFragmentManager.backStackEntryCount == 0
