/*
 * Drives the map search screen: it holds the current SearchParams, turns query and focus changes
 * into debounced searches, and publishes the hits through one StateFlow of SearchResults.
 * loadPoiHits fills that state with Suggestions from the nearby repository, and loadSearchHits
 * replaces them with OnlineResults from the place repository; both raise and lower loadingState
 * around their call. The link rows come from a separate mapping of the same params. onItemClicked
 * routes a tapped hit by its type: history entries show their query above the map or put it back
 * in the field, and categories and points open map views, with most paths ending in a
 * DashboardItemState event. Every coroutine here runs in viewModelScope, so none outlives the
 * ViewModel.
 */
package app.map.search

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import com.dradenia.android.library.dataCollector.domain.model.DcEventPoiUseEvent
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import altitude.LocationTracker
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.coroutine.steps.CoroutineStep
import app.dialog.EventViewModel
import app.dispatch20.PathUtils
import app.fragment.SuspendWrapper
import app.location.ui.LinkMenuItem
import app.ui6.AnnotatedText
import app.links.AutoCoroutine
import app.locus.action.FlowProvider
import util.AppHelpers
import app.locus.util2.LocusUtils
import app.resource.BackupError
import app.resource.BackupSuccess
import app.search.SearchParams
import app.search.SearchResult
import app.search.SearchScope
import app.search5.QueryDetail
import app.search5.QueryResults
import app.search5.SearchCategory
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.Toaster
import geo.model.BoundingBox2
import geo.CategoryItem
import geo.model.GeoItem
import geo.HistoryItem
import geo.model.HitsNearbyQuery
import geo.model.HitsQuery
import geo.PoiItem
import geo.SearchType
import search3.PlaceSearchRepository
import repository.SearchRepository
import prefs.SearchPrefs
import app.dispatch3.AbstractPreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.onEach
import app.toast.ToastDuration
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import weltatra.android.locus.R
import java.util.concurrent.CancellationException

@OptIn(FlowPreview::class)
class SearchViewModel(
    params: SearchParams,
    private val searchScope: SearchScope,
    private val onAction: (TextFieldValue) -> Unit,
    val map: MainActivityMap?,
    private val placeSearchRepository: SearchRepository,
    private val poiSearchRepository: SearchRepository,
    internal val searchStore: PlaceSearchRepository,
) : EventViewModel() {
    /**
     * Observes the SearchPrefs.enabled preference, with the observation tied to viewModelScope so
     * it ends when the ViewModel is cleared.
     */
    val enabledFlow = AbstractPreference.observeChanges(SearchPrefs.enabled, viewModelScope)

    /**
     * Starts true, so the screen shows loading until the first load finishes; both load methods
     * set it true before their repository call and false after a returned result of either kind.
     */
    val loadingState = MutableStateFlow(true)

    /**
     * Carries focus requests into the combine in init. With no replay, a value emitted while
     * nothing collects is lost, and combine produces nothing until this flow has emitted at least
     * once; the one extra buffer slot gives tryEmit in onItemClicked room to succeed without
     * suspending.
     */
    private val eventChannel = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    /** The same event flow, for the search field's focus handler (actions7/DispatchLambda) to emit into. */
    val focusRequests: MutableSharedFlow<Boolean> get() = eventChannel

    /**
     * Holds the latest params; as a StateFlow it ignores a value equal to the current one, so
     * setting the same params again does not re-run the links mapping.
     */
    private val filterFlow = MutableStateFlow(params)

    /**
     * The link items (the library, the functions, the settings: StepDispatcher 21 puts them before
     * the other items, KindFlow kind 5) whose list holds this search's scope, each with the label
     * that its quick search gives the current params (none under three characters or without a
     * match): the rows that SearchContent shows with the hits.
     */
    @Suppress("UNCHECKED_CAST")
    val links: StateFlow<List<Pair<LinkMenuItem, AnnotatedText>>> = filterFlow
        .map { params ->
            (SuspendWrapper(flowOf(emptyList<LinkMenuItem>()), 5).first() as List<LinkMenuItem>)
                .filter { searchScope in it.list }
                .mapNotNull { item -> (item.doQuickSearch as suspend (SearchParams) -> AnnotatedText?)(params)?.let { item to it } }
        }
        .flowOn(Dispatchers.IO)
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** The query of the current search parameters (AutoCoroutine kind 22 loads its first hits). */
    val query: String get() = filterFlow.value.query

    /**
     * Starts as an empty Suggestions marked online, so the screen has a value before any search
     * returns; the load methods replace it whole rather than appending.
     */
    private val suggestionsState = MutableStateFlow<SearchResults>(
        Suggestions(
            hits = emptyList(),
            online = true,
        )
    )

    /**
     * The hits the screen shows (SearchUi.SearchScreen collects them): suggestions while typing,
     * online results after a full search.
     */
    val state: StateFlow<SearchResults> get() = suggestionsState

    /**
     * New search parameters from the screen (SearchUi.SearchScreen passes each change of its
     * params): their query drives the suggestions and the full search.
     */
    fun setParams(params: SearchParams) {
        filterFlow.value = params
    }

    init {
        // Launched into viewModelScope, so collection stops when the ViewModel is cleared.
        // The (query, focus request) pairs: a focus request waits 300 ms, so only the last of
        // quick ones searches; each pair runs CoroutineStep 28 (suggestions or online results).
        combine(
            FlowProvider(filterFlow, 3),
            eventChannel,
            LocationFilterSuspend(3, 0, null) as suspend (Any?, Boolean) -> Pair<String, Boolean>,
        )
            .debounce { if (it.second) 300L else 0L }
            .onEach(CoroutineStep(this, null, 28))
            .launchIn(viewModelScope)

        viewModelScope.launch(block = AutoCoroutine(this, null, 22))
    }

    suspend fun loadSearchHits(query: String) {
        loadingState.value = true
        // With no map, mapRect is null and all four bounds below go as null; otherwise bottom and
        // top become the latitude limits and left and right the longitude limits.
        val mapRect = map?.let { BoundingBox2(it.mapSource) }
        val searchResult = placeSearchRepository.search(
            HitsQuery(
                query = query,
                altitude = LocationTracker.getFreshLocation()?.Z,
                bearing = LocationTracker.getFreshLocation()?.E0,
                minLat = mapRect?.bottom,
                minLon = mapRect?.left,
                maxLat = mapRect?.top,
                maxLon = mapRect?.right,
                isOnline = false,
            ),
        )
        // Success swaps the state for OnlineResults, after which onItemClicked no longer treats
        // taps as suggestion taps.
        when (searchResult) {
            is BackupSuccess -> {
                suggestionsState.value =
                    OnlineResults((searchResult.data as geo.model.SearchResults).hits)
            }

            is BackupError -> {
                val err = searchResult.error
                // A cancelled search leaves the previous hits in place and shows no toast; any
                // other error keeps the old hits too and shows the generic internet problem text
                // with the error's code.
                if (err.cause is CancellationException) {
                    // no-op
                } else {
                    Toaster.showCodedError(
                        code = err.code,
                        text = ResourceUtils.getStringRes(R.string.problem_internet_unknown)
                    )
                }
            }
        }
        loadingState.value = false
    }

    suspend fun loadPoiHits(query: String) {
        loadingState.value = true
        val mapRect = map?.let { BoundingBox2(it.mapSource) }
        // GLOBAL asks for every SearchType; any other scope narrows the request to history, places
        // and POIs.
        val types = if (searchScope == SearchScope.GLOBAL) {
            SearchType.entries
        } else {
            listOf(
                SearchType.HISTORY,
                SearchType.PLACE,
                SearchType.POI,
            )
        }
        val searchResult = poiSearchRepository.search(
            HitsNearbyQuery(
                query = query,
                types = types,
                altitude = LocationTracker.getFreshLocation()?.Z,
                bearing = LocationTracker.getFreshLocation()?.E0,
                minLat = mapRect?.bottom,
                minLon = mapRect?.left,
                maxLat = mapRect?.top,
                maxLon = mapRect?.right,
            ),
        )
        when (searchResult) {
            is BackupSuccess -> {
                // The online flag comes from the repository's result, so these suggestions can be
                // marked offline even though the initial state is marked online.
                val results = searchResult.data as geo.model.SearchResults
                suggestionsState.value =
                    Suggestions(
                        hits = results.hits as List<GeoItem>,
                        online = results.online
                    )
            }

            is BackupError -> {
                val err = searchResult.error
                if (err.cause is CancellationException) {
                    // no-op
                } else if (err.code == 10099) {
                    ToastBuilder(
                        type = MessageType.WARNING,
                        duration = ToastDuration.SHORT,
                    )
                        .apply { text = ResourceUtils.getStringRes(R.string.search_no_internet_connection_message) }
                        .show(0L)
                } else {
                    Toaster.showCodedError(
                        code = err.code,
                        text = ResourceUtils.getStringRes(R.string.problem_internet_unknown),
                    )
                }
            }
        }
        loadingState.value = false
    }

    /**
     * Branches run in order and the first ones fall through: a suggestion tap with a typeName
     * launches MapTaskCoroutine on IO, and a POI tap with a map records a use event, before the
     * history, category and point branches choose the outcome.
     */
    fun onItemClicked(item: GeoItem) {
        if (suggestionsState.value is Suggestions && item !is HistoryItem) {
            item.typeName?.let {
                viewModelScope.launch(Dispatchers.IO, block = MapTaskCoroutine(this, it, null, 0))
            }
        }
        if (item is PoiItem && map != null) {
            AppHelpers.collectPoiUseEvent(
                point = item.toPoint(),
                event = DcEventPoiUseEvent.SEARCH_RESULT_CLICK
            )
        }
        // A history entry with no target and a map shows its query's results above the map and
        // reports a _HISTORY source.
        if (item is HistoryItem && item.target == null && map != null) {
            map.showAboveMapSearch(
                QueryResults(
                    query = item.query,
                    category = null
                )
            )
            dispatchEvent(
                DashboardItemState(
                    result = SearchResult(
                        extraAnalyticsParams = null,
                        sourceId = SearchEvents.prefix + "_HISTORY",
                        point = null,
                    ),
                )
            )
            return
        }
        // Without a map, false goes out on the focus flow and the query is written back into the
        // text field through onAction; the selection is collapsed at the end, so for "cafe" both
        // ends are 4 and the cursor sits after the last character.
        if (item is HistoryItem && item.target == null) {
            eventChannel.tryEmit(false)
            val q = item.query
            onAction(
                TextFieldValue(
                    text = q,
                    selection = TextRange(q.length, q.length),
                )
            )
            return
        }
        // A history entry with a target is handled as that target by a recursive call; the return
        // inside apply ends this outer call, so nothing below runs for the history entry itself.
        if (item is HistoryItem) {
            item.target?.apply {
                onItemClicked(item = this)
                return
            }
        }
        // A category with a map shows results for the current query narrowed to that category,
        // with the category id in the analytics bundle; without a map a category falls through to
        // the point branch below.
        if (item is CategoryItem && map != null) {
            val category = item.categoryId
            map.showAboveMapSearch(
                QueryResults(
                    query = filterFlow.value.query,
                    category = SearchCategory(category, item.label),
                )
            )
            dispatchEvent(
                DashboardItemState(
                    result = SearchResult(
                        extraAnalyticsParams = PathUtils.createBundle(
                            key = "item_category",
                            value = category,
                        ),
                        sourceId = SearchEvents.prefix + "_CATEGORY",
                        point = null,
                    ),
                )
            )
            return
        }

        val point = item.toPoint()
        // Only PoiItem is reported as _POI; every other item reaching here, a category without a
        // map included, is _PLACE.
        val placement = if (item is PoiItem) {
            SearchEvents.prefix + "_POI"
        } else {
            SearchEvents.prefix + "_PLACE"
        }

        // With a map and a point, the detail goes above the map and the point is opened there, so
        // the event carries no point; otherwise the point, possibly null, is handed out in the
        // event instead.
        if (map != null && point != null) {
            map.showAboveMapSearch(
                QueryDetail(
                    query = filterFlow.value.query,
                    hit = item,
                )
            )
            LocusUtils.getDataStore().openPointDefault(AppContextHolder.currentActivity, point)
            dispatchEvent(
                DashboardItemState(
                    result = SearchResult(
                        extraAnalyticsParams = null,
                        sourceId = placement,
                        point = null,
                    ),
                )
            )
            return
        }
        dispatchEvent(
            DashboardItemState(
                result = SearchResult(
                    extraAnalyticsParams = null,
                    sourceId = placement,
                    point = point,
                ),
            )
        )
    }
}
