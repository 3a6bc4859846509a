/*
 * Domain model for one country, holding codes, names, geography and translations already parsed
 * into a map. Localised names fall back to the default name. The centre uses the geometry's
 * centroid when geometry is present, and otherwise the bounding-box midpoint.
 */
package com.dradenia.android.library.atlas.domain.model

import org.locationtech.jts.geom.Geometry
import app.values.Pair2

/**
 * Single country with all its information.
 */
data class Country(
    val code2: String,
    val code3: String,
    val codeNumeric: String?,
    val codeOlympic: String?,
    val codeFifa: String?,
    val name: String,
    val nameOfficial: String,
    val region: String,
    val subregion: String?,
    val capital: String?,
    val population: Long?,
    val area: Double,
    val landlocked: Boolean,
    val unMember: Boolean,
    val independent: Boolean?,
    val status: String,
    val startOfWeek: String?,
    val flagEmoji: String?,
    val timezones: List<String>,
    val borders: List<String>,
    val tld: List<String>,
    val callingCodes: List<String>,
    val currencyCodes: List<String>,
    val translations: Map<String, String>,
    val bbox: BoundingBox,
    val geometry: Geometry?,
) {

    /**
     * Exact-key lookup: if "de" is absent from translations, this returns name.
     */
    fun getNameLocalised(langCode: String): String =
        translations[langCode] ?: name

    // center of the geometry if available, otherwise center of the bounding box
    fun centerLonLat(): Pair2<Double, Double> = geometry?.let {
        val point = it.centroid
        // x is taken as longitude and y as latitude, matching the bbox branch's order.
        Pair2(point.x, point.y)
    } ?: Pair2(bbox.centerLon(), bbox.centerLat())
}
