package com.dradenia.android.library.bravaLioOnline.data.network.model

import com.squareup.moshi.Json

/**
 * A data transfer object (DTO) representing a report review.
 *
 * @property id The unique identifier for the report review.
 * @property reasonId The unique identifier for the reason behind the report.
 * @property details The additional details provided with the report.
 */
data class ReportReviewDto(
    @Json(name = "reviewReference") val id: String,
    @Json(name = "reasonId") val reasonId: String,
    @Json(name = "details") val details: String
)
