package app.elmevio

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.context.ResourceUtils
import app.locus.util2.LocusUtils
import app.map.action.MapContent
import app.overlay.RepaintReason
import app.overlay.TrackItem
import app.track4.TrackCopyUtils
import app.track4.TrackUtils
import app.trackedit.TrackSessions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Track
import weltatra.android.locus.R

/**
 * View model of the track editor (ElmeVioActivity): the edited track and its map item, the state
 * of the screen, the action in progress and the one-off events for the screen.
 *
 * The screen is started with the extras "mode" (1 for the analyzer, 0 for the editor), "trackId"
 * (database id of the track) and "trackPointIndex" (point to select first, -1 for none); the
 * activity's default view model factory hands them in as [SavedStateHandle] defaults.
 */
class TrackEditViewModel(savedState: SavedStateHandle) : ViewModel() {

    /** Mode of the screen. */
    val mode: EditMode =
        if (savedState.get<Int>(KEY_MODE) == 1) EditMode.ANALYZER else EditMode.EDITOR

    /** Database id of the edited track. */
    @JvmField
    val trackId: Long = savedState.get<Long>(KEY_TRACK_ID) ?: -1L

    /** Index of the track point selected when the track is loaded, -1 for none. */
    private val initialPointIndex: Int = savedState.get<Int>(KEY_POINT_INDEX) ?: -1

    /** The edited track (in the editor a working copy of the stored one), null until loaded. */
    @JvmField
    var track: Track? = null

    /** Job that loads or processes the track, null while none runs. */
    @JvmField
    var loadJob: Job? = null

    /** State of the screen. */
    @JvmField
    val state: MutableStateFlow<ScreenState> = MutableStateFlow(ScreenState())

    /** State of the screen, as the screen collects and updates it. */
    val uiState: MutableStateFlow<ScreenState>
        get() = state

    /** State of the screen, as the action buttons read it. */
    val mutableUiState: MutableStateFlow<ScreenState>
        get() = state

    /** Holder of the state for the screen's track label. */
    @JvmField
    val screenState: StateHolder = StateHolder(state)

    /** Editing is possible: the track is loaded and no job runs over it. */
    @JvmField
    val isModeActive: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /** [isModeActive] as the toolbar collects it. */
    val isModeActiveFlow: StateFlow<Boolean>
        get() = isModeActive

    /** A save of the track runs. */
    val isSaving: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /** The screen is blocked: a job runs over the track or it is being saved. */
    val isBlockedFlow: StateFlow<Boolean> = combine(state, isSaving) { screen, saving ->
        screen.isLoading || saving
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /** The track was changed since it was loaded or last saved. */
    @JvmField
    val isModified: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /** [isModified], cleared when the user leaves without saving. */
    @JvmField
    val finishFlag: MutableStateFlow<Boolean> = isModified

    /** [isModified], as the track processing sets it. */
    val isTrackChanged: MutableStateFlow<Boolean>
        get() = isModified

    /** Map content of the screen, a copy of the main map's content. */
    val mapContent: MapContent = MapContent.copyOf(LocusUtils.getMapState())

    /** Map content of the screen, as the state handler redraws it. */
    val mapController: MapContent
        get() = mapContent

    /**
     * Map center to return to once the highlighted range of an action is dropped, null when the
     * map was not moved for it.
     */
    var highlightState: Location? = null

    /** Map item of the edited track, null until the track is loaded. */
    private var trackMapItem: TrackItem? = null

    /** Map item of the edited track, as the track processing refreshes it. */
    val path: TrackItem?
        get() = trackMapItem

    /** One-off events for the screen. */
    private val eventChannel = Channel<Any>(Channel.BUFFERED)

    /** One-off events for the screen, each received once. */
    val events: Flow<Any> = eventChannel.receiveAsFlow()

    init {
        loadTrack()
    }

    // TRACK

    /**
     * Load the edited track from the database and show it on the map.
     */
    private fun loadTrack() {
        state.update { it.copy(isLoading = true, version = it.version + 1) }
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            val stored = if (trackId >= 0L) TrackUtils.getTrack(trackId) else null
            // the editor works on a copy, tagged so that it is not taken for the stored track
            val loaded = if (stored != null && mode == EditMode.EDITOR) {
                TrackCopyUtils.copyTrack(stored).also { copy -> copy.a = EDITED_TRACK_ID }
            } else {
                stored
            }
            withContext(Dispatchers.Main) {
                loadJob = null
                if (loaded == null) {
                    state.update {
                        it.copy(
                            isLoading = false,
                            error = ResourceUtils.getStringRes(R.string.process_unsuccessful),
                            version = it.version + 1
                        )
                    }
                    return@withContext
                }
                onTrackLoaded(loaded)
            }
        }
    }

    /**
     * Show the loaded [loaded] track on the map, select the initial point and enable editing.
     */
    private fun onTrackLoaded(loaded: Track) {
        track = loaded
        val item = TrackItem(loaded, true)
        mapContent.getItemManager().addItem(ITEM_TRACK, item, 0)
        trackMapItem = item
        if (initialPointIndex >= 0 && initialPointIndex < loaded.points.size) {
            item.setSelected(true, initialPointIndex, RepaintReason.UNDEFINED)
        }
        isModeActive.value = true
        state.update {
            ScreenState(false, it.action, null, true, it.version + 1)
        }
        sendEvent(TrackFirstLoaded(item.getSelectedIndex()))
    }

    /** Map item of the edited track, null until the track is loaded. */
    fun getTrackItem(): TrackItem? = trackMapItem

    /** Map item of the edited track, null until the track is loaded. */
    fun getTrackMapItem(): TrackItem? = trackMapItem

    /**
     * Whether the edited track holds changes that are not saved.
     */
    fun hasUnsavedChanges(): Boolean = mode == EditMode.EDITOR && isModified.value

    // SELECTION

    /**
     * Select the track point at [index] of the [selection] map item. While an action waits for
     * its second point, the selected point becomes that second point.
     */
    fun selectPoint(selection: TrackItem, index: Int) {
        val count = selection.track.points.size
        if (count == 0) {
            return
        }
        val newIndex = index.coerceIn(0, count - 1)
        selection.setSelected(true, newIndex, RepaintReason.MAP_REPAINT)

        // a range action takes the selected point as its second point
        val action = state.value.action
        if (action != null && action.type.needsSecondPoint && newIndex != action.firstIndex) {
            setAction(action.copy(secondIndex = newIndex))
            highlightRange(action.firstIndex, newIndex)
        } else {
            bumpVersion()
        }
        sendEvent(PointLabelRefresh)
    }

    /**
     * Move the selection from the point at [index] by [step] points along the track.
     */
    fun movePointSelection(selection: TrackItem?, index: Int, step: Int) {
        if (selection == null || index < 0) {
            return
        }
        selectPoint(selection, index + step)
    }

    /**
     * Select the track point at [index] of [trackItem] and refresh its label.
     */
    fun showPoint(trackItem: TrackItem, index: Int) {
        selectPoint(trackItem, index)
    }

    // ACTIONS

    /**
     * Start [action]: the screen shows its toolbar and waits for its confirmation (and, for range
     * actions, for the second point).
     *
     * @param refreshLabel refresh the label of the selected point
     * @param announce draw the user's attention to the action's hint
     */
    fun startAction(action: ActionState, refreshLabel: Boolean, announce: Boolean) {
        if (track == null) {
            return
        }
        setAction(action)
        if (action.secondIndex >= 0) {
            highlightRange(action.firstIndex, action.secondIndex)
        }
        if (refreshLabel) {
            sendEvent(PointLabelRefresh)
        }
        if (announce) {
            sendEvent(ClearHighlight)
        }
    }

    /**
     * Finish [action]: with [confirm] run it over the track, otherwise drop it.
     *
     * @param selection map item of the edited track
     */
    fun finishAction(selection: TrackItem?, action: ActionState?, confirm: Boolean) {
        if (action == null) {
            return
        }
        if (!confirm) {
            resetAction(true)
            return
        }
        val edited = track ?: return
        // a range action needs its second point first
        if (action.type.needsSecondPoint && action.secondIndex < 0) {
            sendEvent(ClearHighlight)
            return
        }
        val from = if (action.secondIndex >= 0) minOf(action.firstIndex, action.secondIndex) else action.firstIndex
        val to = if (action.secondIndex >= 0) maxOf(action.firstIndex, action.secondIndex) else action.firstIndex
        val last = edited.points.size - 1
        if (from < 0 || to > last) {
            resetAction(true)
            return
        }
        when (action.type) {
            ElmeVioAction2.STATISTICS -> {
                sendEvent(HighlightTrack(TrackUtils.getSubTrackShapeOnly2(edited, from, to)))
                clearAction()
            }
            ElmeVioAction2.CUT_PART -> applyEdit(selection, from + 1, to - 1)
            ElmeVioAction2.REMOVE_ALL_BEFORE -> applyEdit(selection, 0, from - 1)
            ElmeVioAction2.REMOVE_ALL_AFTER -> applyEdit(selection, from + 1, last)
            ElmeVioAction2.INSERT_DELETE -> applyEdit(selection, from, from)
        }
    }

    /**
     * Remove the track points from [start] to [end] (both included) of the edited track, then
     * refresh its map item, move the selection out of the removed range and drop the action.
     */
    private fun applyEdit(selection: TrackItem?, start: Int, end: Int) {
        val edited = track ?: return
        if (start > end) {
            // nothing lies in the range
            clearAction()
            return
        }
        val current = selection?.getSelectedIndex() ?: -1
        isModeActive.value = false
        state.update { it.copy(isLoading = true, version = it.version + 1) }
        loadJob = viewModelScope.launch(Dispatchers.Default) {
            val success = try {
                TrackSessions.deletePoints2(TrackSessions.createTrackSession(edited, null), start, end)
                true
            } catch (e: Exception) {
                false
            }
            withContext(Dispatchers.Main) {
                loadJob = null
                state.update { it.copy(isLoading = false, version = it.version + 1) }
                isModeActive.value = true
                if (!success) {
                    sendEvent(ErrorMessage(ResourceUtils.getStringRes(R.string.process_unsuccessful) ?: ""))
                    clearAction()
                    return@withContext
                }
                isModified.value = true
                val item = trackMapItem ?: return@withContext
                item.refresh(true)
                // keep the selection outside the removed range and inside the track
                val count = edited.points.size
                var index = current
                if (index > end) {
                    index -= end - start + 1
                } else if (index >= start) {
                    index = minOf(start, count - 1)
                }
                item.setSelected(true, index.coerceIn(0, maxOf(0, count - 1)), RepaintReason.MAP_REPAINT)
                clearAction()
            }
        }
    }

    /**
     * Drop the action in progress and its highlighted range.
     *
     * @param notify let the screen redraw its map labels
     */
    fun resetAction(notify: Boolean) {
        mapContent.getItemManager().removeItem(ITEM_HIGHLIGHT)
        setAction(null)
        if (notify) {
            sendEvent(ResetEvent)
        }
    }

    /**
     * Drop the action in progress.
     */
    fun clearAction() {
        resetAction(false)
    }

    /**
     * Continue the action in progress with the point at [index] as its second point.
     */
    fun onSecondPointSelected2(index: Int) {
        val item = trackMapItem ?: return
        selectPoint(item, index)
    }

    /**
     * Draw the range between the two points over the track.
     */
    private fun highlightRange(first: Int, second: Int) {
        val edited = track ?: return
        val from = minOf(first, second)
        val to = maxOf(first, second)
        if (from < 0 || to >= edited.points.size || from == to) {
            return
        }
        val range = TrackUtils.getSubTrackShapeOnly2(edited, from, to)
        mapContent.getItemManager().addItem(ITEM_HIGHLIGHT, TrackItem(range, false), 1)
        if (mode == EditMode.ANALYZER) {
            sendEvent(HighlightTrack(range))
        }
    }

    private fun setAction(action: ActionState?) {
        state.update { ScreenState(it.isLoading, action, it.error, it.isTrackLoaded, it.version + 1) }
    }

    private fun bumpVersion() {
        state.update { it.copy(version = it.version + 1) }
    }

    // EVENTS

    /**
     * Send a one-off [event] to the screen.
     */
    fun sendEvent(event: Any) {
        eventChannel.trySend(event)
    }

    /**
     * Send a one-off [event] to the screen.
     */
    fun postEvent(event: Any) {
        sendEvent(event)
    }

    override fun onCleared() {
        loadJob?.cancel()
        mapContent.getItemManager().removeItem(ITEM_HIGHLIGHT)
        mapContent.getItemManager().removeItem(ITEM_TRACK)
        mapContent.destroyMapContent2()
        super.onCleared()
    }

    /**
     * Holder of the screen state, as the screen's track label reads it.
     */
    class StateHolder(@JvmField val flow: MutableStateFlow<ScreenState>)

    companion object {

        /** Intent extra: 1 opens the analyzer, 0 the editor. */
        const val KEY_MODE = "mode"

        /** Intent extra: database id of the track. */
        const val KEY_TRACK_ID = "trackId"

        /** Intent extra: index of the track point selected first. */
        const val KEY_POINT_INDEX = "trackPointIndex"

        /** Id of the working copy of the edited track. */
        const val EDITED_TRACK_ID = 1000000002L

        /** Name of the edited track's map item. */
        const val ITEM_TRACK = "TRACK_MAP_ITEM_BASE"

        /** Name of the map item of the highlighted range. */
        const val ITEM_HIGHLIGHT = "TRACK_MAP_ITEM_HIGHLIGHT ACTION"
    }
}
