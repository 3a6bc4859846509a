/*
 * Groups an icon base URL and a truncation flag, while nmbMapsUsed defaults to 1 and
 * bboxCoveredPercentApprox defaults to 100.
 */
package com.dradenia.drarino.web.model.poko

data class Metadata(

    // common parameters
    val iconsBaseUrl: String,
    val resultTruncated: Boolean,
    val nmbMapsUsed: Int = 1,
    val bboxCoveredPercentApprox: Int = 100
)
