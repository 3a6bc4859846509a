package com.dradenia.android.library.atlas.data.local.model

/**
 * One row of the "countries" table of the atlas database, column for column (code2, code3,
 * code_numeric, ... geometry_wkb). List-like columns (timezones, borders, tld, calling and
 * currency codes) are stored as text and translations as a JSON string, as the domain
 * [com.dradenia.android.library.atlas.domain.model.Country] is built from them; the geometry is
 * WKB bytes.
 */
data class CountryEntity(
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
    val timezones: String?,
    val borders: String?,
    val tld: String,
    val callingCodes: String?,
    val currencyCodes: String?,
    val translations: String,
    val bboxMinLon: Double,
    val bboxMinLat: Double,
    val bboxMaxLon: Double,
    val bboxMaxLat: Double,
    val geometryWkb: ByteArray?,
)
