package app.address2

import app.collections.LongSet
import app.ui.common.CommonUtils

/*
 * The Kotlin-called queries of the offline address geocoder (app.address.SearchViewModel calls them with
 * named arguments, which Java members can't take). Each runs the geocoder's own SQL of the same work.
 */

/**
 * The cities of the given ids (the recently used cities of the map), with their parent cities and
 * regions (the list rows show "parent, region"), in the order of the ids. The decompiled twin of
 * this city list (CoroutineTaskRunner.searchNearbyPoints) reads them the same way: CITY_BY_ID_QUERY
 * over the non-zero ids joined by commas, queryCities(sql, true, true), then sorted by the ids' order.
 * No ids give an empty list.
 */
fun OfflineGeocoder.findCities(citiesId: LongSet): List<City2> {
    val ids = (0 until citiesId.size).map { citiesId.get(it) }.filter { it != 0L }
    if (ids.isEmpty()) return emptyList()
    val sql = String.format(OfflineGeocoder.CITY_BY_ID_QUERY, ids.joinToString(","))
    return queryCities(sql, true, true).sortedBy { citiesId.indexOf(it.id) }
}

/**
 * How many streets the given cities hold: STREET_COUNT_QUERY (the street rows of one city, as
 * OfflineSearchHandler counts them for a picked city) summed over the ids.
 */
fun OfflineGeocoder.getStreetsNum(citiesId: LongSet): Int {
    var count = 0
    for (i in 0 until citiesId.size) {
        val sql = String.format(OfflineGeocoder.STREET_COUNT_QUERY, citiesId.get(i))
        count += database.queryFirst(sql, null) { rs -> if (rs.next()) rs.getInt(1) else 0 } ?: 0
    }
    return count
}

/**
 * The streets of the given cities whose normalized name starts with searchQuery or has a word
 * starting with it (STREET_BY_CITY_QUERY, ordered by name; a street in several of the cities once).
 * The text is prepared as searchCities prepares it for the same namenorm LIKE filter: normalized,
 * lower-cased from search level 2 on, quotes doubled. byName: no caller passes a name filter and its
 * form is not shown, so only null is taken.
 */
fun OfflineGeocoder.findStreets(cityIds: List<Long>, byName: Nothing? = null, searchQuery: String): List<Street> {
    var text = with(CommonUtils) { searchQuery.normalizeText(true) }
    if (searchLevel >= 2) text = text.lowercase()
    text = text.replace("'", "''")
    val streets = ArrayList<Street>()
    for (cityId in cityIds) {
        val sql = String.format(OfflineGeocoder.STREET_BY_CITY_QUERY, cityId, text)
        database.queryList(sql) { rs -> OfflineGeocoder.readGeometryRow(rs) }
            .filterTo(streets) { street -> streets.none { it.id == street.id } }
    }
    return streets
}
