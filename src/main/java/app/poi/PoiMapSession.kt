package app.poi

import app.map.action.MapContent
import app.map.action.MapEventListener
import app.poi.PoiMapUpdater
import app.poi.SessionLauncher
import app.poi.manager.PoiDatabaseManager
import app.tracking.TrackingRegistration
import com.dradenia.android.library.drariNoV1.LopAutomaticHandlerEnabled
import java.util.ArrayDeque
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * The POI map session: the DB POI module's automatic handler (LopInit's LopAutomaticHandler, the
 * shrunk PoiMapSession that PoiSessionActivity builds on INITIALIZED_SECONDARY for the map's [MapContent] and
 * tears down on DESTROYING). While its [enabledPref] is on, it keeps the POI databases of the visible
 * map sources open in [databases] and shows their points around the map's view as the dynamic map item
 * "TEMP_DB_POI_MAP_ITEM_DYNAMIC" (the work of [PoiMapUpdater]).
 *
 * Its tasks run one at a time on [scope]: [launchOrQueue] launches a task or, while one runs, queues it, and
 * [launchNext] (called by the finished task's coroutine, ActionItem kind 0) launches the next queued one.
 * Task [reloadPointsTask] reloads the points of the view from the open databases; task [checkSourcesTask]
 * checks which databases the visible map sources have and reloads the points when that set changed.
 */
class PoiMapSession(mapContent: MapContent) {

    /** The map the points are shown on. */
    @JvmField
    val mapContent: MapContent = mapContent

    /** The open POI databases of the visible map sources, and those dropped on the last check. */
    @JvmField
    val databases: PoiDatabaseManager = PoiDatabaseManager()

    /** The module's enable preference (LopAutomaticHandler's `enabled`); its changes rerun [checkSourcesTask] and [reloadPointsTask]. */
    @JvmField
    val enabledPref: LopAutomaticHandlerEnabled = LopAutomaticHandlerEnabled(this)

    /** Whether the module is enabled ([enabledPref]'s value), as the tasks check it before and after their work. */
    @JvmField
    val isEnabled: () -> Boolean = { enabledPref.value }

    /** Fires once for each change of the map's view; [PoiMapUpdater] kind 0 turns each into task [checkSourcesTask]. */
    @JvmField
    val viewChanges: MutableSharedFlow<Unit> = MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST)

    /** The session's job: cancelling it (PoiSessionActivity's teardown) stops every task. */
    @JvmField
    val job: Job = SupervisorJob()

    /** Where the tasks run, off the main thread, under [job]. */
    @JvmField
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Default + job)

    /** The task running now (set by [SessionLauncher], cleared by the task's coroutine when it ends). */
    @JvmField
    var runningTask: Job? = null

    /** Tasks waiting for the running one, in order, each at most once. */
    @JvmField
    val queue: ArrayDeque<SessionLauncher> = ArrayDeque()

    /** Reloads the points of the map's view (PoiMapUpdater kind 1). */
    @JvmField
    val reloadPointsTask: SessionLauncher = SessionLauncher(this, 0)

    /** Checks the databases of the visible map sources (PoiMapUpdater kind 2), then reloads the points on a change. */
    @JvmField
    val checkSourcesTask: SessionLauncher = SessionLauncher(this, 1)

    /** The view of the map that [registration] saw last: the two corners' coordinates and the zoom. */
    private var lastView: DoubleArray? = null

    /** The session's listener on the map; PoiSessionActivity removes it on teardown. */
    @JvmField
    val registration: TrackingRegistration = TrackingRegistration(mapContent, object : MapEventListener {
        override fun onReset() {
            // called after every drawing of the map: only a moved or zoomed view counts
            if (viewChanged()) {
                onMapChanged()
            }
        }

        override fun onFlagsChanged(updateFlag: Boolean, zoomFlag: Boolean) {
            if (viewChanged()) {
                onMapChanged()
            }
        }
    })

    init {
        scope.launch {
            viewChanges.collect { PoiMapUpdater(this@PoiMapSession, 0).invoke(it) }
        }
        // the databases of the sources that are visible now
        launchOrQueue(checkSourcesTask)
    }

    /**
     * Launches [task], or queues it while another task runs (a task already waiting is not queued
     * twice).
     */
    fun launchOrQueue(task: SessionLauncher) {
        synchronized(this) {
            val running = runningTask
            if (running != null && running.isActive) {
                if (!queue.contains(task)) {
                    queue.addLast(task)
                }
                return
            }
            task.launch()
        }
    }

    /** Launches the next queued task, if any; the running task's coroutine calls it as it ends. */
    fun launchNext() {
        synchronized(this) {
            val next = queue.pollFirst() ?: return
            next.launch()
        }
    }

    /** The map's view changed: with the module on, the points are reloaded and the sources checked. */
    private fun onMapChanged() {
        if (isEnabled()) {
            launchOrQueue(reloadPointsTask)
            viewChanges.tryEmit(Unit)
        }
    }

    /** Whether the map's view differs from the one seen last time; remembers the current one. */
    private fun viewChanged(): Boolean {
        val corners = mapContent.positionProvider.getCorners()
        if (corners.size < 2) {
            return false
        }
        val view = doubleArrayOf(
            corners[0].latitude, corners[0].longitude,
            corners[1].latitude, corners[1].longitude,
            mapContent.getCameraZoom().toDouble(),
        )
        synchronized(this) {
            val last = lastView
            if (last != null && last.contentEquals(view)) {
                return false
            }
            lastView = view
            return true
        }
    }
}
