package app.map.search

import geo.model.GeoItem

/**
 * SearchViewModel records the clicked item's type only while the results are this type, not
 * OnlineResults.
 */
internal data class Suggestions(
    override val hits: List<GeoItem>,
    override val online: Boolean,
) : SearchResults(hits)
