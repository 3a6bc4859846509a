package app.search5

/**
 * Names the search view model uses for search-state types and members that stand in this package
 * under other names.
 */

/** Every state the search screen shows: the results list ([ResultsState]) or one hit ([HitDetail]). */
typealias SearchUiState = SearchResult

/** How the results are shown: on the map or in the list ([ResultsState.highlightSource]). */
typealias ResultsMode = ViewMode

/**
 * The part of the map the bottom sheet covers, 0 (closed) to 1 (full): the slide offset that
 * SearchBottomSheetCallback stores as `1 - top / height`. The nearby search shrinks its latitude
 * span by it.
 */
val ResultsState.sheetOffset: Float
    get() = bottomSheetSlideOffset

/**
 * The search opened with a query and an optional category (MainActivityMap.showAboveMapSearch,
 * the map's search view model): [QueryResults].
 */
typealias DashboardItemState = QueryResults

/** The search opened for one stored point and its category ([BravaLio]); openItem shows the point. */
typealias EmailCredentials = BravaLio

/** The search opened on one hit ([QueryDetail]): the screen starts on that hit's detail. */
typealias ElmeVioEvent = QueryDetail

/** The hit the search was opened on. */
val QueryDetail.item: geo.model.GeoItem
    get() = hit

/** The state to go back to from a hit's detail. */
val HitDetail.previous: SearchResult?
    get() = previousState

/** Sends a navigation event (show a point, open the search screen) to the screen that observes the view model. */
fun app.dialog.EventViewModel.navigate(event: app.ui4.ElmeVioEvent) = dispatchEvent(event)

/** The results that the search layer of the map shows. */
val ResultsState.items: List<geo.model.GeoItem>
    get() = results

/** The category a category hit opens the search with: [SearchCategory] (id, name). */
typealias CategoryFilter = SearchCategory

/**
 * Writes a search's results into the state. The names are those of the search results
 * ([geo.model.SearchResults]: hits, otherHits, online), whose fields ResultsState copies:
 * [items] = results, [places] = otherHits, [mode] = highlightSource, [hasMore] = online.
 */
internal fun ResultsState.copy(
    isLoading: Boolean = this.isLoading,
    items: List<geo.model.GeoItem> = results,
    places: List<geo.model.GeoItem> = otherHits,
    mode: ResultsMode = highlightSource,
    hasMore: Boolean = online,
): ResultsState = copy(isLoading = isLoading, results = items, otherHits = places, highlightSource = mode, online = hasMore)

/** The search's hits. */
@Suppress("UNCHECKED_CAST")
internal val geo.model.SearchResults.items: List<geo.model.GeoItem>
    get() = hits as List<geo.model.GeoItem>

/** The other hits (places, areas) that go with the search's hits. */
@Suppress("UNCHECKED_CAST")
internal val geo.model.SearchResults.places: List<geo.model.GeoItem>
    get() = otherHits as List<geo.model.GeoItem>

/** True when the results came from the online search. */
internal val geo.model.SearchResults.hasMore: Boolean
    get() = online

/** The item's location (hit and track points have one), or null. */
internal fun geo.model.GeoItem.location(): locus.api.objects.extra.Location? = toLocation()

/** The item as a map point, to show it on the map. */
internal fun geo.model.GeoItem.point(): locus.api.objects.geoData.Point = toPoint()
