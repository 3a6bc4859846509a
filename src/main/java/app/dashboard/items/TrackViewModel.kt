package app.dashboard.items

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import app.chart.SelectedLocation
import app.database.Databases
import app.context.AppContextHolder
import app.db.FolderRepository
import app.dialog.EventViewModel
import app.error.ErrorInfo
import app.event.OnTaskResult
import app.db2.ContentHolder2 as DatabaseEvent
import app.events3.LengthHolder
import app.events3.OnRoutePlanSaved
import app.events3.TrackIdHolder
import app.form.UiStateHolder
import app.geotagged2.ServiceHolder
import app.locus.util2.LocusUtils
import app.overlay.RepaintReason
import app.prefs.AppPrefs
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import app.share2.OnTrackShareChangedEvent
import app.track4.TrackUtils
import app.track4.TrackUtils2
import app.track4.getTrackFullDb2
import app.util7.AppUtils

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logD
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import com.dradenia.android.library.geotaggedMedia.domain.model.GeotaggedMedia

import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlinx.coroutines.flow.SharingStarted
import app.form.showLoading
import app.form.setError

/**
 * Holds one track for the track screen. It opens from either a "track_id" or a "track" entry in
 * saved state, and the event handlers below reload or replace it.
 */
class TrackViewModel(
    handle: SavedStateHandle,
    private val dataSource: ServiceHolder,
    private val navigator: FolderRepository,
) : EventViewModel() {

    /**
     * Every public flow derives from this holder. Loading, error and success states all carry an
     * item.
     */
    private val trackHolder = UiStateHolder()

    /**
     * The held track's state as it is (loading, error, or success carrying the track in its data),
     * read only; the track detail sheet renders only a success.
     */
    @Suppress("UNCHECKED_CAST")
    val trackResult: kotlinx.coroutines.flow.StateFlow<Any?>
        get() = trackHolder as kotlinx.coroutines.flow.StateFlow<Any?>

    /**
     * Statistics are computed off the main thread. The value is null until a success state
     * arrives, and it returns to null while loading or on error.
     */
    val statsFlow = trackHolder
        .map { state -> (state as? ResourceSuccess)?.let { app.chart.track.TrackStatsItems.buildStatsItems(it.item as Track) } }
        .flowOn(Dispatchers.Default)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)
    /**
     * Falls back to an empty title unless the state is success.
     */
    val titleFlow = trackHolder
        .map { state -> ((state as? ResourceSuccess)?.item as? Track)?.name ?: "" }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), "")
    /**
     * Falls back to 0 points unless the state is success.
     */
    val countFlow = trackHolder
        .map { state -> ((state as? ResourceSuccess)?.item as? Track)?.points?.size ?: 0 }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), 0)

    // mutable selected point index
    @JvmField
    val selectedIndex = MutableStateFlow<SelectedLocation?>(null)

    /**
     * The point of the track that the chart marks: the selected point index above.
     */
    val chartTrackState: StateFlow<SelectedLocation?>
        get() = selectedIndex

    private val chartDataFlow = MutableStateFlow<app.sensor4.TrackChartDataset?>(null)

    /**
     * The chart values shown for the held track (null until the chart hands them over through
     * [setChartData]).
     */
    val chartData: StateFlow<app.sensor4.TrackChartDataset?>
        get() = chartDataFlow

    /** Keeps [data] as the chart values of the held track. */
    fun setChartData(data: app.sensor4.TrackChartDataset?) {
        chartDataFlow.value = data
    }

    /**
     * The track that the sheet's action buttons act on: the held track once the state is
     * success (null before), so that the buttons are built again when the track is reloaded.
     */
    val actions: StateFlow<Track?> = trackHolder
        .map { state -> (state as? ResourceSuccess)?.item as? Track }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * Puts the track's action buttons into [bar] (the track panel's buttons: add, next waypoint,
     * directions, share, edit and the rest, as TrackButtonsBuilder builds them) for [current], or
     * for [track] while no track is held; [activity] runs them.
     */
    fun fillActions(
        bar: com.dradenia.android.library.androidCore.ui.containers.ButtonsBar,
        track: Track,
        activity: app.dialog.BaseDrawerActivity,
        current: Track?,
    ) {
        TrackButtonsBuilder(ButtonsBarHolder(bar), current ?: track, activity, null).invoke()
    }

    /**
     * Second line of the sheet's header: the length of the held track in the user's units, empty
     * unless the state is success.
     */
    val headerSubtitle: StateFlow<String> = trackHolder
        .map { state ->
            ((state as? ResourceSuccess)?.item as? Track)?.let {
                app.context.FormatUtils.lengthUnits.formatValue(it.stats.totalLength.toDouble(), true)
            } ?: ""
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), "")

    /**
     * The geotagged-media source (the second dependency), under the name the media loader
     * (MediaLoadLambda, mode 7) reads.
     */
    val mediaRepository: ServiceHolder
        get() = dataSource

    /**
     * Geotagged media taken while the held track was recorded, for the attachments section:
     * between the times of its first and last timed points, renewed when the media database
     * changes. Empty until a success state arrives, and for a track without timed points.
     */
    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    val geotaggedMedia: StateFlow<List<GeotaggedMedia>> = trackHolder
        .flatMapLatest { state -> TrackMediaQuery.mediaOfTrack(dataSource, (state as? ResourceSuccess)?.item as? Track) }
        .flowOn(Dispatchers.IO)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    init {
        // "track_id" wins when both keys are present. If neither key is present, the holder keeps
        // its initial state. The stored value must be a non-null Long.
        if (handle.contains("track_id")) {
            // only identifier of track was set
            val trackId = handle.get<Long>("track_id")!!
            // Opening by id never creates a backup.
            loadTrack(trackId, false)
        } else if (handle.contains("track")) {
            // directly set track
            val track = TrackUtils2.getTrackFromSavedState(handle)

            // check track
            if (track == null) {
                // A saved-state track that can't be restored becomes error code -1, the same code
                // a failed load uses.
                trackHolder.setError(ErrorInfo(-1))
            } else {
                selectTrack(track)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()

        // get current track
        val track = getTrack() ?: return
        val activity = AppContextHolder.currentActivity ?: return

        // check if track is selected - update that case. If track is connected with existing map
        // item, then do not update state
        val item = (activity as? MainActivityMap)?.getViewModel()?.panelState?.value as? Point
        // When the map's selected point is tied to this track, the layer item stays visible.
        if (item == null || item.e("default") != track) {
            LocusUtils.getMapState().getItems().getTrackItemById(track.id)?.apply {
                // hide track and set repaint reason
                setSelected(false, -1, RepaintReason.UNDEFINED)
            }
            // Repaints the map after the visibility change.
            LocusUtils.getMapState().refresh()
        }

        // release track
        TrackUtils.updateMetaIdDb2(track, true)
    }

    /**
     * Get currently processed track.
     */
    fun getTrack(): Track? {
        // During a reload this returns the track held before it, or the blank placeholder Track()
        // set by loadTrack when none was held.
        return when (val state = trackHolder.value) {
            is ResourceSuccess -> state.item as Track?
            is ResourceError -> state.item as Track?
            is ResourceLoading -> state.item as Track?
            else -> null
        }
    }

    /**
     * Perform proper selection of new track.
     */
    private fun selectTrack(track: Track) {
        // Success is set first, so the index below is computed for this track.
        trackHolder.setSuccess(track)

        // inject index that should be selected, negative index means no selection
        val index = TrackUtils2.getNavigationIndex(track, LocusUtils.getMapState().getItems())
        // A negative index clears the selection. For example, -1 gives null and 3 gives
        // SelectedLocation(3).
        selectedIndex.value = index.takeIf { it >= 0 }?.let { SelectedLocation(it) }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onEvent(event: OnTaskResult) {
        logD(category = LogCategory.CORE) { "onEvent($event)" }

        // Only results with request code 15013 are handled here. A handled result navigates back.
        if (event.requestCode == 15013) {
            OnTaskResult.handleResult(event) {
                navigator.backAction()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: OnTrackShareChangedEvent) {
        // get identifier of opened track
        val track = getTrack() ?: return
        // The event identifies tracks by share UUID, so the database id is mapped before
        // comparing.
        val trackId = AppUtils.getTracksDatabase().getItemUuid(track.id)

        // check if we should react to shared track
        if (event.trackId != trackId) {
            return
        }

        // reload opened track but do not create backup
        loadTrack(track.id, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnRoutePlanSaved) {
        // get identifier of opened track
        val track = getTrack() ?: return
        if (track.id != event.oldTrackId) {
            return
        }

        // update
        loadTrack(event.newTrackId, false)
    }

    /**
     * Always opens the event's track, whichever track is shown, and stores a backup of it.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: TrackIdHolder) {
        // get identifier of opened track
        val id = event.trackId
        val track = getTrack()
        if (track != null) {
            val currentId = track.id
            val cmp = if (id < currentId) -1
            else if (id == currentId) 0
            else 1
        }

        // open new track
        loadTrack(id, true)
    }

    /**
     * Reselects only when event.length equals the held track id. The selected index is then
     * recomputed from the last location.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LengthHolder) {
        // get identifier of opened track
        val track = getTrack()?.takeIf { it.id == event.length } ?: return

        // select new track
        selectTrack(track)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DatabaseEvent) {
        logD(category = LogCategory.CORE) { "onEvent($event)" }

        // check currently opened track
        val track = getTrack() ?: return

        // update events
        when (event.dataType) {
            // Type 1 reloads when the changed item contains the track. Type 2 reloads when the
            // changed item is the track itself. Other types are ignored.
            1 -> {
                // reload current track
                if (Databases.getTracksDb().containsTrack(event.itemId, track.id)) {
                    loadTrack(track.id, false)
                }
            }

            2 -> {
                if (event.itemId == track.id) {
                    // reload track
                    loadTrack(track.id, false)
                }
            }
        }
    }

    /**
     * Loads run uncancelled, so with overlapping calls the last one to finish sets the state. A
     * backup is made only on success and when requested.
     */
    private fun loadTrack(trackId: Long, createBackup: Boolean) {
        // reload track
        trackHolder.showLoading(item = getTrack() ?: Track())
        viewModelScope.launch(Dispatchers.IO) {
            // load track
            val track = getTrackFullDb2(trackId)
            if (track == null) {
                trackHolder.setError(ErrorInfo(-1))
            } else {
                trackHolder.setSuccess(track)
            }

            // copy track to "recent tracks"
            if (track != null && createBackup) {
                TrackUtils2.createTrackBackup(track)
            }
        }
    }
}
