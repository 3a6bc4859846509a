/*
 * One report reason; Moshi fills name from the JSON key "localized", not "name".
 */
package com.dradenia.android.library.drariNoV2.data.network.model

import com.squareup.moshi.Json

data class ReasonEntity (
    val id: String,
    @Json(name = "localized")
    val name: String,
)
