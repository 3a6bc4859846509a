/*
 * Holds one trackable's details as an immutable value whose defaults (empty strings, the current
 * Date at construction, null users) allow partial construction; the companion builds one
 * field-list string that matches these properties.
 */
package com.dradenia.android.library.geocaching.api.data.network.model

import com.dradenia.locus.basic.geocaching.api.data.GcUser
import java.util.Date

data class GcTrackable(
    val referenceCode: String = "",
    val iconUrl: String = "",
    val name: String = "",
    val goal: String = "",
    val description: String = "",
    val releasedDate: Date = Date(),
    val originCountry: String = "",
    val currentGeocacheCode: String = "",
    val currentGeocacheName: String = "",
    val url: String = "",
    val owner: GcUser? = null,
    val holder: GcUser? = null
) {
    companion object {

        // comma-separated list of trackable fields
        val getVars = arrayOf(
            "referenceCode",
            "iconUrl",
            "name",
            "goal",
            "description",
            "releasedDate",
            "originCountry",
            "currentGeocacheCode",
            "currentGeocacheName",
            "url",
            "owner[username]",
            "holder[username]"
        ).reduce { acc, s -> "$acc,$s" }
    }
}
