/*
 * Moshi-mapped body for reporting a review, sending the review id under the JSON key
 * reviewReference.
 */
package com.dradenia.android.library.drariNoV2.data.network.model

import com.squareup.moshi.Json

data class ReportReviewDto(
    @Json(name = "reviewReference")
    val id: String,
    @Json(name = "reasonId")
    val reasonId: String,
    @Json(name = "details")
    val details: String
)
