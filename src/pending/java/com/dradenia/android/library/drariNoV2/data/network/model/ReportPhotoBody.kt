package com.dradenia.android.library.drariNoV2.data.network.model

import zi0.n_2

/**
 * No defaults here, so reporterId and imageReportId must both be supplied.
 */
data class ReportPhotoBody(
    @n_2(name = "reporter")
    val reporterId: String,
    val imageReportId: String,
    val reasonId: String,
    val details: String,
)
