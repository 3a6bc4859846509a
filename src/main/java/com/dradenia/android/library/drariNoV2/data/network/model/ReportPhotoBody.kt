/*
 * Report payload; Moshi writes reporterId under the JSON key "reporter", and the other fields keep
 * their own names.
 */
package com.dradenia.android.library.drariNoV2.data.network.model

import com.squareup.moshi.Json

data class ReportPhotoBody(
    @Json(name = "reporter")
    val reporterId: String,
    val imageReportId: String,
    val reasonId: String,
    val details: String,
)
