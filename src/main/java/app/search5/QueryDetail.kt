package app.search5


import geo.model.GeoItem

/**
 * The base receives query twice, by constructor and searchText(); both always match.
 */
data class QueryDetail(val query: String, val hit: GeoItem) : AboveMapSearchRequest(query) {

    // query text handed to the base type
    override fun searchText(): String = query
}
