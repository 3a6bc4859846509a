/*
 * Search result holding a nullable geo item and a nullable earlier SearchResult, so states can
 * chain.
 */
package app.search5

import geo.model.GeoItem

data class HitDetail(val hit: GeoItem?, val previousState: SearchResult?) : SearchResult()
