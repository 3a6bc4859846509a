/*
 * Wraps the list of report reasons, which may be empty.
 */
package com.dradenia.android.library.drariNoV2.data.network.model

data class ReportReasonsResponse(
    val reasons: List<ReasonEntity>
)
