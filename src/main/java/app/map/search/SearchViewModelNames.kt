package app.map.search

import app.error.ErrorInfo
import app.search.SearchResult
import geo.SearchType
import geo.model.ChildItem
import geo.model.KeyedItem

/*
 * The names under which SearchViewModel reads the search's items, results and queries, on the
 * project's classes that hold them.
 */

/** The hit that a history entry was made for; null when only its query was kept. */
internal val ChildItem.target: geo.model.GeoItem?
    get() = parent

/** The query of a history entry: its own key. */
internal val ChildItem.query: String
    get() = key

/** The id of a category hit: its key. */
internal val KeyedItem.categoryId: String
    get() = key

/** The name of a category hit: its title. */
internal val KeyedItem.label: String
    get() = title

/** The exception behind a failed search (a cancelled search fails with a CancellationException). */
internal val ErrorInfo.cause: Throwable?
    get() = exception

/** The event that hands a search [result] back to whoever opened the search. */
internal fun DashboardItemState(result: SearchResult): SetResult = SetResult(result)

/**
 * The query of a search for hits of every type, as SearchViewModel names its parts: [altitude]
 * and [bearing] are the latitude and longitude of the current location (null when unknown), the
 * four bounds the visible map (null without a map), and [isOnline] the query's boundingBoxOnly
 * flag (limit the search to the map area).
 */
internal fun HitsQuery(
    query: String,
    altitude: Double?,
    bearing: Double?,
    minLat: Double?,
    minLon: Double?,
    maxLat: Double?,
    maxLon: Double?,
    isOnline: Boolean,
): geo.model.HitsQuery = geo.model.HitsQuery(query, altitude, bearing, minLat, minLon, maxLat, maxLon, isOnline)

/**
 * The query of a search for hits of the listed [types] near the current location, named as in
 * [HitsQuery] above.
 */
internal fun HitsNearbyQuery(
    query: String,
    types: List<SearchType>,
    altitude: Double?,
    bearing: Double?,
    minLat: Double?,
    minLon: Double?,
    maxLat: Double?,
    maxLon: Double?,
): geo.model.HitsNearbyQuery = geo.model.HitsNearbyQuery(query, types, altitude, bearing, minLat, minLon, maxLat, maxLon)
