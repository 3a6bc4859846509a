/*
 * Moshi model holding a review identifier read from the reviewUuid key.
 */
package com.dradenia.android.library.drariNoV2.data.network.model

import com.squareup.moshi.Json

data class ReviewIdDto(
    @Json(name = "reviewUuid")
    val id: String
)
