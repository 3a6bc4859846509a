package com.dradenia.android.library.atlas.data.local.model

import com.dradenia.android.library.atlas.domain.model.BoundingBox
import com.dradenia.android.library.atlas.domain.model.Country
import org.json.JSONArray
import org.json.JSONException
import org.locationtech.jts.geom.Geometry
import org.locationtech.jts.io.ParseException
import org.locationtech.jts.io.WKBReader

/**
 * The domain [Country] of this row: the list columns split into their items, the translations
 * parsed from their JSON, the bounding box from its four columns and the geometry read from its
 * WKB bytes (null when there are none or they can't be read).
 */
fun CountryEntity.toDomain(): Country = Country(
    code2 = code2,
    code3 = code3,
    codeNumeric = codeNumeric,
    codeOlympic = codeOlympic,
    codeFifa = codeFifa,
    name = name,
    nameOfficial = nameOfficial,
    region = region,
    subregion = subregion,
    capital = capital,
    population = population,
    area = area,
    landlocked = landlocked,
    unMember = unMember,
    independent = independent,
    status = status,
    startOfWeek = startOfWeek,
    flagEmoji = flagEmoji,
    timezones = parseTextList(timezones),
    borders = parseTextList(borders),
    tld = parseTextList(tld),
    callingCodes = parseTextList(callingCodes),
    currencyCodes = parseTextList(currencyCodes),
    translations = parseJsonStringMap(translations),
    bbox = BoundingBox(bboxMinLon, bboxMinLat, bboxMaxLon, bboxMaxLat),
    geometry = parseGeometry(geometryWkb),
)

/**
 * Items of a list column: a JSON array of texts (`["CZ","SK"]`), or else text separated by commas;
 * items are trimmed and blank ones left out. Null or blank gives an empty list.
 */
internal fun parseTextList(text: String?): List<String> {
    if (text.isNullOrBlank()) {
        return emptyList()
    }
    val trimmed = text.trim()
    if (trimmed.startsWith("[")) {
        try {
            val array = JSONArray(trimmed)
            return (0 until array.length())
                .filter { !array.isNull(it) }
                .map { array.optString(it).trim() }
                .filter { it.isNotEmpty() }
        } catch (e: JSONException) {
            // not JSON after all, read it as separated text
        }
    }
    return trimmed.split(',').map { it.trim() }.filter { it.isNotEmpty() }
}

/** Geometry of the WKB bytes, or null for none or unreadable bytes. */
internal fun parseGeometry(wkb: ByteArray?): Geometry? {
    if (wkb == null || wkb.isEmpty()) {
        return null
    }
    return try {
        WKBReader().read(wkb)
    } catch (e: ParseException) {
        null
    }
}
