package app.geocache3

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.dialog.EventViewModel
import app.error.ErrorInfo
import app.geo.intent.PointUtils
import app.geocache.WaypointUtils
import app.geocache2.GeocacheFailureHandler
import app.geocache2.GetGeocacheLogs
import app.geocache2.GetGeocacheLogsWithImages
import app.maps.actions.MapPointActions
import app.resource.BackupError
import app.resource.BackupResult
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import com.dradenia.android.library.geocaching.domain.model.GeocacheLogsRequest
import com.dradenia.locus.settings.Prefs
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import locus.api.objects.geocaching.GeocachingLog

/**
 * View model of the geocache logs screen ([GeocachingLogsFragment]).
 *
 * The screen is opened with the geocache under the argument "point". Its first tab lists all logs
 * of the cache: the logs stored with the point at once, replaced by the logs downloaded from the
 * geocaching server (the first page is downloaded when the screen opens, again on [refresh], and
 * further pages as the list is scrolled to its end). The second tab lists the logs of the user's
 * friends, downloaded page by page as that tab is shown and scrolled. In both tabs the logs of
 * the current user ([currentUser]) come first.
 */
class PresentationEvent(savedState: SavedStateHandle) : EventViewModel() {

    /** The geocache whose logs are shown. */
    val point: Point = requireNotNull(PointUtils.getPointFromSavedState(savedState, "point")) {
        "geocache logs opened without a point"
    }

    /**
     * Names under which the current user writes logs (the geocaching owner name of the settings,
     * when one is set), for [WaypointUtils.containsLogAuthor].
     */
    val currentUser: ArrayList<String> = ArrayList<String>().apply {
        val ownerName = Prefs.gcOwnerName.value
        if (ownerName.isNotEmpty()) {
            add(ownerName)
        }
    }

    /** Index of the selected tab: 0 all logs, 1 the friends' logs. */
    val selectedTab: StateFlow<Int> get() = selectedTabState
    private val selectedTabState = MutableStateFlow(0)

    /** True while a refresh the user asked for ([refresh]) downloads the first page again. */
    val isRefreshing: StateFlow<Boolean> get() = refreshingState
    private val refreshingState = MutableStateFlow(false)

    /** Logs of the first tab, the current user's first. */
    val logs: StateFlow<List<GeocachingLog>> get() = logsState
    private val logsState = MutableStateFlow(ownFirst(point.H0?.Q0 ?: emptyList()))

    private val repository = GeocacheFailureHandler()

    /** All logs of the cache, page by page (first tab). */
    val allLogsSource = LoadStateHolder(viewModelScope, "all", pageSource(false))

    /** Logs of the user's friends, page by page (second tab). */
    val userLogsSource = LoadStateHolder(viewModelScope, "friends", pageSource(true))

    init {
        // every downloaded list of all logs replaces the logs of the first tab; the end of a
        // download also ends a refresh
        viewModelScope.launch {
            allLogsSource.liveState.collect { state ->
                if (state is ResourceSuccess) {
                    @Suppress("UNCHECKED_CAST")
                    logsState.value = ownFirst(allLogsSource.state.value as List<GeocachingLog>)
                }
                if (state !is ResourceLoading) {
                    refreshingState.value = false
                }
            }
        }

        // first download of the logs
        allLogsSource.refresh(0, true)
    }

    fun selectTab(index: Int) {
        selectedTabState.value = index
    }

    /** Downloads the first page of all logs again (the toolbar's refresh button). */
    fun refresh() {
        refreshingState.value = true
        allLogsSource.refresh(0, true)
        // a download that already runs is not restarted, and then it ends the refresh
        if (allLogsSource.liveState.value !is ResourceLoading) {
            refreshingState.value = false
        }
    }

    /**
     * Downloads the next page of the source of tab [pageIndex] (0 all logs, 1 the friends' logs):
     * the first page while the source holds no logs, else the page after the last one loaded.
     * Nothing happens while the source loads or after it reported its last page.
     */
    fun loadNextPage(pageIndex: Int) {
        val source = if (pageIndex == 1) userLogsSource else allLogsSource
        if (source.loading || source.finished) {
            return
        }
        if (source.items.isEmpty()) {
            source.refresh(0, true)
        } else {
            source.refresh(source.page + 1, false)
        }
    }

    /** Puts the place where [log] was written on the map as a point named by its finder. */
    fun showOnMap(log: GeocachingLog) {
        val location = Location(log.E0, log.Z)
        val logPoint = Point(log.d, location)
        MapPointActions.displayPoint(MapPointActions.SHOW or MapPointActions.CENTER, logPoint, false)
    }

    /** [logs] with the logs of the current user first, otherwise in their order. */
    private fun ownFirst(logs: List<GeocachingLog>): List<GeocachingLog> {
        val (own, others) = logs.partition { WaypointUtils.containsLogAuthor(currentUser, it) }
        return own + others
    }

    /**
     * Source of [LoadStateHolder]: downloads one page (of [GeocacheLogsRequest.MAX_PAGE_SIZE]
     * logs) of the cache's logs, or of its friends' logs with [friends]. A failure becomes a
     * [BackupError] with the server's message.
     */
    @Suppress("UNCHECKED_CAST")
    private fun pageSource(friends: Boolean): Function2<Any?, Any?, Any?> {
        val load: suspend (Int) -> BackupResult = { page ->
            val request = GeocacheLogsRequest(
                referenceCode = point.H0?.b ?: "",
                skip = page * GeocacheLogsRequest.MAX_PAGE_SIZE,
                take = GeocacheLogsRequest.MAX_PAGE_SIZE,
            )
            try {
                if (friends) {
                    GetGeocacheLogsWithImages(repository, request).invoke()
                } else {
                    GetGeocacheLogs(repository, request).invoke()
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                BackupError(GeocacheFailureHandler.createFailedResult(repository, e)
                    ?: ErrorInfo(-1).also { it.message = e.message })
            }
        }
        return load as Function2<Any?, Any?, Any?>
    }
}
