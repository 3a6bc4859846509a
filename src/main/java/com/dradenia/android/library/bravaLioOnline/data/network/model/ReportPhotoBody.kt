/*
 * Photo report payload for Moshi: reporterId maps to the JSON key "reporter", while the other
 * fields keep their own names.
 */
package com.dradenia.android.library.bravaLioOnline.data.network.model

import com.squareup.moshi.Json

data class ReportPhotoBody(
    @Json(name = "reporter") val reporterId: String,
    val imageReportId: String,
    val reasonId: String,
    val details: String
)
