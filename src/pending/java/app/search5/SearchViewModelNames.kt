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
