/*
 * Drives a search shown above a map: it keeps one SearchUiState, runs area, nearby and text
 * searches against the map's visible bounds, and writes their results back into that state. Four
 * collectors started in init tie it together. A refresh or a bounds change starts an area search,
 * and a results state with a new category or sheet offset starts a nearby search. Result items are
 * mirrored to the map's item display, and the highlight is dropped when no hit detail is open.
 * loadingState and the two triggers are the signals shared between these collectors, while
 * selections and openItem move between results and hit detail states and call navigate.
 */
package app.search5

import androidx.lifecycle.viewModelScope
import animation.FitLocationsAction
import app.api.ApiCalls
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.dialog.EventViewModel
import app.location.LocationProvider
import app.drarino.request.ActivityKind
import app.drarino.request.BBoxRequest
import app.drarino.request.BravaLioSource
import app.drarino.request.TextSearchRequest
import app.map.action.MapContent
import app.map.action.MapControlAction
import app.mapitems.MapItemsDisplay
import app.result.ErrorResult
import app.result.SuccessResult
import app.search5.SearchAppServices as AppServices
import app.sorting.VisibleAreaComparator
import app.source.SearchSource
import app.toast.Toaster
import geo.model.GeoItem
import geo.model.GeoItemOther
import geo.model.GeoItemPoint
import geo.model.BravaLioHit
import geo.model.MapBounds
import geo.model.NearbyRequest
import geometry.GeometryConverter
import geometry.GeometryUtils
import org.locationtech.jts.geom.Coordinate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

import weltatra.android.locus.R

import search3.PlaceSearchRepository

/**
 * Each search reads mapBounds.value and uiState.value at call time and writes results only while
 * uiState is still a ResultsState, so a result that arrives after a hit detail was opened is not
 * stored.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class SearchViewModel(
    private val args: AboveMapSearchRequest,
    mapView: MapContent,
    private val searchSource: SearchSource,
    private val nearbySource: SearchSource,
    private val routeRepository: PlaceSearchRepository,
) : EventViewModel() {

    /**
     * Set to 1 when an area search starts and back to 0 when a search stores its results; the
     * error branches leave it as it is. Its only reader is the highlight collector, where a change
     * just makes combine evaluate again.
     */
    private val loadingState = MutableStateFlow(0)
    /**
     * The current map; mapBounds and every search read the map through it, so replacing it via
     * mapSource moves all later requests to the new map.
     */
    private val mapViewState = MutableStateFlow(mapView)

    /**
     * Emitted once from init to start the nearby collector; a shared flow without replay drops an
     * emission that finds no subscriber.
     */
    private val searchTrigger = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    /**
     * Emitted only by searchInArea(). Until its first emission, combine in init has no value from
     * it, so no area search runs, even when the map moves.
     */
    private val refreshTrigger = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /**
     * The initial state follows the request kind. DashboardItemState gets 4 with a category and 6
     * without one, and focuses the search field only when there is no category. EmailCredentials
     * gets 4 without focus, and ElmeVioEvent opens straight in a hit detail with no previous
     * state.
     */
    @JvmField val uiState: MutableStateFlow<SearchUiState> = MutableStateFlow(
        when (args) {
            is DashboardItemState -> {
                val category = args.category
                ResultsState(category, if (category != null) 4 else 6, focusSearch = category == null)
            }
            is ElmeVioEvent -> HitDetail(args.item, null)
            is EmailCredentials -> ResultsState(args.category, 4, focusSearch = false)
            // The search is opened with one of the three requests above only.
            else -> throw IllegalArgumentException("Unsupported search request: $args")
        }
    )

    /**
     * The map the search works on, as the search view above the map hands it in when it is
     * attached; the visible bounds follow it.
     */
    val mapSource: MutableStateFlow<MapContent>
        get() = mapViewState

    /** Index of the highlighted result in the results list. */
    val selectedIndex = MutableStateFlow(0)

    /**
     * The "search in area" button: searches the visible area again, through the area search that
     * the init block runs on each refresh.
     */
    fun searchInArea() {
        refreshTrigger.tryEmit(Unit)
    }

    /**
     * Must stay above init, because property initializers and init blocks run in source order, so
     * below init it would still be null when the collectors read it. Until the map flow emits, its
     * value is MapBounds(mapView).
     */
    private val mapBounds: StateFlow<MapBounds> = mapViewState
        .transformLatest { emit(MapBounds(it)) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), MapBounds(mapView))

    /**
     * In the area flow, distinctUntilChangedBy class re-runs the search when switching between
     * results and hit detail, but not when the category changes inside ResultsState. scan emits
     * its (null, null) seed first, and filter drops that seed along with every non-results state.
     * mapLatest cancels a running area search when a newer emission arrives. searchIfEmpty is true
     * only without a category.
     */
    init {
        // search again in the visible area when the map moves
        combine(
            uiState.distinctUntilChangedBy { it::class },
            mapBounds,
            refreshTrigger,
        ) { state, bounds, _ -> state to bounds }
            .scan(Pair<SearchUiState?, MapBounds?>(null, null)) { _, current -> current }
            .filter { (state, bounds) -> state is ResultsState && bounds != null }
            .onEach { loadingState.value = 1 }
            .map { (state, _) -> state as ResultsState }
            .mapLatest { state -> searchInArea(args.searchText(), state.sheetOffset, state.category == null) }
            .launchIn(viewModelScope)

        // The highlight is removed only while no HitDetail is shown. distinctUntilChanged means a
        // loadingState change with the same hit and map does nothing, and flowOn runs the removal
        // on Dispatchers.Default.
        combine(uiState, loadingState, mapViewState) { state, _, map -> state to map }
            .map { (state, map) -> (state as? HitDetail)?.hit to map }
            .distinctUntilChanged()
            .onEach { (item, map) ->
                if (item == null) {
                    map.itemsLayer().remove("HIGHLIGHTED_MAP_ITEM_NAME")
                }
            }
            .flowOn(Dispatchers.Default)
            .launchIn(viewModelScope)

        // Runs on every uiState change; any non-results state sets an empty list, which clears the
        // search markers.
        uiState
            .map { (it as? ResultsState)?.items.orEmpty() }
            .onEach { MapItemsDisplay.setItems("SEARCH_MAP_ITEM_NAME", it) }
            .launchIn(viewModelScope)

        // After the first trigger, each ResultsState with a new category or sheet offset starts a
        // nearby search. onEach suspends the collector, so these calls run one at a time.
        combine(uiState, searchTrigger) { state, _ -> state }
            .filterIsInstance<ResultsState>()
            .distinctUntilChangedBy { it.category to it.sheetOffset }
            .map { state -> (state.category == null) to state.sheetOffset }
            .onEach { (areaHit, sheetOffset) -> searchNearby(areaHit, sheetOffset) }
            .launchIn(viewModelScope)

        // Emitted from a coroutine launched after the collectors above, since a shared flow
        // without replay delivers only to subscribers present at emission.
        viewModelScope.launch {
            searchTrigger.emit(Unit)
        }
    }

    /**
     * Clears both item layers and the highlight so that markers set by this search do not stay on
     * the map.
     */
    override fun onCleared() {
        MapItemsDisplay.setItems("SEARCH_MAP_ITEM_NAME", emptyList())
        MapItemsDisplay.setItems("MAP_ITEM_DRARINO_TEMP", emptyList())
        mapViewState.value.itemsLayer().remove("HIGHLIGHTED_MAP_ITEM_NAME")
        super.onCleared()
    }

    /**
     * Sends the query with the map center and the full visible bounds, without the sheet inset
     * used by the other searches. If the first place has a location, the map is fitted to show
     * both the current center and that place, and uiState and loadingState are left unchanged.
     * Otherwise the returned items and places replace the list.
     */
    suspend fun searchByText(query: String) {
        val request = TextSearchRequest(
            mapBounds.value.center().latitude,
            mapBounds.value.center().longitude,
            query,
            mapBounds.value.west,
            mapBounds.value.north,
            mapBounds.value.east,
            mapBounds.value.south,
        )
        when (val result = searchSource.execute(request)) {
            is SuccessResult -> {
                val data = result.value
                val location = data.places.firstOrNull()?.location()
                if (location != null) {
                    val mapVM = mapViewState.value
                    val center = mapBounds.value.center()
                    mapVM.moveMap(FitLocationsAction(listOf(center, location), MapControlAction(mapVM, 2)))
                } else {
                    val currentState = uiState.value as? ResultsState
                    if (currentState != null) {
                        uiState.value = currentState.copy(
                            isLoading = false,
                            items = data.items,
                            places = data.places,
                            mode = ResultsMode.LIST,
                        )
                    }
                    loadingState.value = 0
                }
            }
            is ErrorResult -> {
                val error = result.error
                // Cancellation errors are skipped: no toast and no state change. Other errors only
                // clear isLoading, and the list keeps its previous items.
                if (error.cause !is CancellationException) {
                    Toaster.showError(error.code, ResourceUtils.getString(R.string.problem_internet_unknown))
                    val currentState = uiState.value as? ResultsState
                    if (currentState != null) {
                        uiState.value = currentState.copy(isLoading = false)
                    }
                }
            }
        }
    }

    /**
     * Searches the visible bounds inset at top and bottom by sheetOffset/2 of their height.
     * Latitude and longitude are null when LocationProvider has no last location.
     */
    suspend fun searchNearby(areaHit: Boolean, sheetOffset: Float) {
        val query = args.searchText()
        val latitude = LocationProvider.lastLocation()?.latitude
        val longitude = LocationProvider.lastLocation()?.longitude
        val bounds = mapBounds.value
        // Example: with north 10, south 0 and sheetOffset 0.5, the factor is 0.25, so bottom is
        // 2.5 and top 7.5. An offset of 0 keeps the full height, 1 collapses both to 5, and above
        // 1 top falls below bottom.
        val bottom = (bounds.north - bounds.south) * (sheetOffset / 2f) + bounds.south
        val west = mapBounds.value.west
        val topBounds = mapBounds.value
        val top = topBounds.north - (topBounds.north - topBounds.south) * (sheetOffset / 2f)
        val east = mapBounds.value.east
        // NearbyRequest takes bottom, west, top, east in this order, unlike BBoxRequest.
        val request = NearbyRequest(query, latitude, longitude, bottom, west, top, east, areaHit)

        when (val result = nearbySource.execute(request)) {
            is SuccessResult -> {
                // Only category searches fit the map to the first point-like item. BravaLioHit
                // entries are never used for this.
                if (!areaHit) {
                    // Only GeoItemOther and GeoItemPoint count; if the first such item has no
                    // location, the map stays where it is.
                    val firstPoint = result.value.items.firstOrNull { it is GeoItemOther || it is GeoItemPoint }
                    if (firstPoint != null) {
                        val center = firstPoint.location()
                        if (center != null) {
                            val mapVM = mapViewState.value
                            mapVM.moveMap(
                                FitLocationsAction(listOf(mapBounds.value.center(), center), MapControlAction(mapVM, 2))
                            )
                        }
                    }
                }
                // Replaces items sorted by SearchItemComparator, together with mode and hasMore;
                // places keep their earlier value.
                val currentState = uiState.value as? ResultsState
                if (currentState != null) {
                    val data = result.value
                    uiState.value = currentState.copy(
                        isLoading = false,
                        items = data.items.sortedWith(SearchItemComparator()),
                        mode = ResultsMode.LIST,
                        hasMore = data.hasMore,
                    )
                }
                loadingState.value = 0
            }
            is ErrorResult -> {
                val error = result.error
                if (error.cause !is CancellationException) {
                    Toaster.showError(error.code, ResourceUtils.getString(R.string.problem_internet_unknown))
                    val currentState = uiState.value as? ResultsState
                    if (currentState != null) {
                        uiState.value = currentState.copy(isLoading = false)
                    }
                }
            }
        }
    }

    /**
     * Overload of the no-argument searchInArea(); the area collector in init calls this one with
     * args.searchText().
     */
    suspend fun searchInArea(query: String, sheetOffset: Float, searchIfEmpty: Boolean) {
        val west = mapBounds.value.west
        val bounds = mapBounds.value
        val top = bounds.north - (bounds.north - bounds.south) * (sheetOffset / 2f)
        val east = mapBounds.value.east
        val bottomBounds = mapBounds.value
        val bottom = (bottomBounds.north - bottomBounds.south) * (sheetOffset / 2f) + bottomBounds.south
        // Only theme id 29 selects SKI; every other theme selects HIKE_BIKE.
        val activity = if (mapViewState.value.themeId() == 29) ActivityKind.SKI else ActivityKind.HIKE_BIKE
        // The map zoom minus 8, so zoom 14 is sent as 6.
        val zoomLevel = mapViewState.value.zoomLevel() - 8
        // BBoxRequest takes west, top, east, bottom, with the same sheet inset as searchNearby.
        val request = BBoxRequest(BravaLioSource.AUTOMATIC, west, top, east, bottom, activity, zoomLevel, query)

        when (val result = ApiCalls.safeCall { routeRepository.search(request) }) {
            is SuccessResult -> {
                val data = result.value
                // nothing found in the area, fall back to a text search
                if (data.items.isEmpty() && searchIfEmpty) {
                    // Only searches without a category fall back to the text search, which then
                    // does the state and loading updates itself.
                    return searchByText(query)
                }

                val map = mapViewState.value
                val projection = map.getCooTransform()
                val viewport = map.cameraState
                val topLeft = projection.inverseMapToProjected(0f, 0f)
                // Screen corners in order from the top-left, then top-right, bottom-right and
                // bottom-left, mapped back to projected coordinates. topLeft is repeated to close
                // the ring, which a JTS polygon requires. If any corner fails isValidCoordinates,
                // the whole area is null and VisibleAreaComparator receives null.
                val visibleArea = arrayOf(
                    topLeft,
                    map.getCooTransform().inverseMapToProjected(viewport.viewWidth.toFloat(), 0f),
                    map.getCooTransform().inverseMapToProjected(viewport.viewWidth.toFloat(), viewport.viewHeight.toFloat()),
                    map.getCooTransform().inverseMapToProjected(0f, viewport.viewHeight.toFloat()),
                    topLeft,
                )
                    .takeIf { corners -> corners.all { GeometryUtils.isValidCoordinates(it[0], it[1], false) } }
                    ?.map { Coordinate(it[0], it[1]) }
                    ?.toTypedArray()
                    ?.let { GeometryConverter.FACTORY.createPolygon(it) }

                val currentState = uiState.value as? ResultsState
                if (currentState != null) {
                    uiState.value = currentState.copy(
                        isLoading = false,
                        items = data.items.sortedWith(VisibleAreaComparator(visibleArea)),
                        places = data.places,
                        mode = ResultsMode.LIST,
                        hasMore = data.hasMore,
                    )
                }
                loadingState.value = 0
            }
            is ErrorResult -> {
                val error = result.error
                if (error.cause !is CancellationException) {
                    Toaster.showError(error.code, ResourceUtils.getString(R.string.problem_internet_unknown))
                    val currentState = uiState.value as? ResultsState
                    if (currentState != null) {
                        uiState.value = currentState.copy(isLoading = false)
                    }
                }
            }
        }
    }

    /**
     * For EmailCredentials, shows the stored point when pointId resolves and otherwise opens the
     * full search. For other requests, a HitDetail returns to its previous state, while a results
     * state, or a detail without a previous one, opens the full search.
     */
    fun openItem() {
        val currentArgs = args
        if (currentArgs is EmailCredentials) {
            val item = AppServices.points().findPoint(currentArgs.pointId)?.second
            if (item != null) {
                AppServices.pointDisplay().show(AppContextHolder.currentActivity, item)
                return
            }
            navigate(ShowSearch(currentArgs.searchText()))
            return
        }
        when (val currentState = uiState.value) {
            is ResultsState -> {
                navigate(ShowSearch(currentArgs.searchText()))
            }
            is HitDetail -> {
                val prev = currentState.previous
                if (prev != null) {
                    // Restoring a ResultsState changes uiState's class, so the area collector
                    // searches again once a refresh has happened. The nearby collector sees the
                    // same category and offset and stays idle.
                    uiState.value = prev
                } else {
                    navigate(ShowSearch(currentArgs.searchText()))
                }
            }
        }
    }

    /**
     * A BravaLioHit narrows the results to its category, and a point-like item opens its detail;
     * any other item is ignored.
     */
    fun handleItemSelected(item: GeoItem) {
        when (item) {
            is BravaLioHit -> {
                // The class stays ResultsState, so the area flow does not run again. The new
                // category passes the nearby flow's distinct check, so searchNearby runs with
                // areaHit false and fits the map to the first point.
                uiState.value = ResultsState(CategoryFilter(item.categoryId, item.categoryName), 4)
            }
            is GeoItemOther -> {
                // previous can itself be a HitDetail, so repeated selections chain back one step
                // per openItem call.
                uiState.value = HitDetail(item, uiState.value)
                navigate(ShowPoint(item.point()))
            }
            is GeoItemPoint -> {
                uiState.value = HitDetail(item, uiState.value)
                navigate(ShowPoint(item.point()))
            }
            else -> {}
        }
    }
}
