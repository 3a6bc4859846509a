package app.search5

/**
 * Base of a request that opens the search above the main map
 * (MainActivityMap.showAboveMapSearch, LoSearchAboveMapView, SearchViewModel): the results of a
 * text or category search (app.search5.QueryResults), one hit of it (app.search5.QueryDetail) or
 * a stored point of a category (app.search5.BravaLio, made with an empty text).
 * Every request carries the search text it was made with; [searchText] returns it.
 */
abstract class AboveMapSearchRequest(private val text: String) {

    /** The search text of this request. */
    open fun searchText(): String = text
}
