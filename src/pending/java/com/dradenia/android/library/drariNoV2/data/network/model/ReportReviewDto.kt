package com.dradenia.android.library.drariNoV2.data.network.model

import zi0.n_2

/**
 * Payload for reporting a review; all three fields are required and non-null.
 */
data class ReportReviewDto(
    @n_2(name = "reviewReference")
    val id: String,
    @n_2(name = "reasonId")
    val reasonId: String,
    @n_2(name = "details")
    val details: String
)
