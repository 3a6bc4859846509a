package search3

import geo.model.GeoItem

/**
 * The search's results as the repository builds them: its [results] are the hits, the
 * [pedestrianTrails] go with them as the other hits, and results that are not [local] (the
 * repository's searches are online) are marked online.
 */
internal fun SearchResults(
    results: List<GeoItem>,
    pedestrianTrails: List<GeoItem>,
    local: Boolean
): geo.model.SearchResults = geo.model.SearchResults(ArrayList(results), pedestrianTrails, !local)

/** A place's area from its bounds; BoundingBox2 takes left, top, right, bottom. */
internal fun BoundingBox2(
    minLon: Double,
    minLat: Double,
    maxLon: Double,
    maxLat: Double
): geo.model.BoundingBox2 = geo.model.BoundingBox2(minLon, maxLat, maxLon, minLat)
