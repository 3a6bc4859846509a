package app.map.search

import geo.model.GeoItem

/**
 * SearchViewModel records the clicked item's type only while the results are this type, not
 * OnlineResults.
 */
internal data class Suggestions(
    @get:JvmName("hitList") val hits: List<GeoItem>,
    val online: Boolean,
) : SearchResults(hits) {

    // the base is Java: its abstract getters are overridden as functions
    override fun getHits(): List<GeoItem> = hits

    override fun isOnline(): Boolean = online
}
