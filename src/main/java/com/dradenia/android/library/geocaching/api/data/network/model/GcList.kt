/*
 * Holds one list record whose twelve properties all have defaults, so a record can be built from
 * any subset of values, with both dates falling back to the moment of construction. The companion
 * builds a comma-delimited selector naming every one of those properties, and the nested enum
 * pairs list kinds with numeric and text ids.
 */
package com.dradenia.android.library.geocaching.api.data.network.model

import java.util.Date

data class GcList(
    val referenceCode: String = "",
    val createdDateUtc: Date = Date(),
    val lastUpdatedDateUtc: Date = Date(),
    val name: String = "",
    val count: Int = 0,
    val findCount: Int = 0,
    val ownerCode: String = "",
    val description: String = "",
    val typeId: Int = 0,
    val isShared: Boolean = false,
    val isPublic: Boolean = false,
    val url: String = "",
) {

    companion object {
        // field selector: a list of comma delimited field names. This results in only those fields
        // specified being returned.
        val getAllVars: String
            get() = StringBuilder().apply {
                // Rebuilt on each access; the names mirror the properties one for one, so a new
                // property needs its name added here as well.
                append("referenceCode,")
                append("createdDateUtc,")
                append("lastUpdatedDateUtc,")
                append("name,")
                append("count,")
                append("findCount,")
                append("ownerCode,")
                append("description,")
                append("typeId,")
                append("isShared,")
                append("isPublic,")
                // Last entry has no trailing comma, so the selector never ends in a delimiter.
                append("url")
            }.toString()
    }

    /**
     * Ids run one to five; typeId above is a plain Int and is not tied to this enum here.
     */
    enum class Type(val id: Int, val textId: String) {
        POCKET_QUERY(1, "pq"),
        BOOKMARK(2, "bm"),
        IGNORE(3, "il"),
        WATCH(4, "wl"),
        FAVORITES(5, "fl")
    }
}
