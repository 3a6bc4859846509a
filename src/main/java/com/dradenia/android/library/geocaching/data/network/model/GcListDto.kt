/*
 * Holds one list's data as received over the network; every field has a default, so an instance
 * can be built with no arguments. Type pairs each list kind's numeric id with a short text id.
 */
package com.dradenia.android.library.geocaching.data.network.model

import java.util.Date

data class GcListDto(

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

    val url: String = ""

) {

    companion object {
        /**
         * Names every property in declaration order, comma-separated with no spaces.
         */
        val getAllVars: String
            get() = "referenceCode,createdDateUtc,lastUpdatedDateUtc,name,count,findCount,ownerCode,description,typeId,isShared,isPublic,url"
    }

    enum class Type(val id: Int, val textId: String) {
        POCKET_QUERY(1, "pq"),
        BOOKMARK(2, "bm"),
        IGNORE(3, "il"),
        WATCH(4, "wl"),
        FAVORITES(5, "fl"),
    }
}
