package com.dradenia.android.library.atlas.data.local.model

import org.json.JSONException
import org.json.JSONObject

/**
 * Reads a JSON object of text values (for example the stored country name translations,
 * `{"de":"Deutschland","fr":"Allemagne"}`) into a map. Entries whose value is JSON null are left
 * out; blank or malformed JSON gives an empty map.
 */
fun parseJsonStringMap(json: String?): Map<String, String> {
    if (json.isNullOrBlank()) {
        return emptyMap()
    }
    return try {
        val obj = JSONObject(json)
        val result = LinkedHashMap<String, String>()
        for (key in obj.keys()) {
            if (!obj.isNull(key)) {
                result[key] = obj.optString(key)
            }
        }
        result
    } catch (e: JSONException) {
        emptyMap()
    }
}
