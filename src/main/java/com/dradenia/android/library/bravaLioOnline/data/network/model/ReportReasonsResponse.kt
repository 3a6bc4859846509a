/*
 * Wraps the ReasonEntity list found under the JSON key "reasons".
 */
package com.dradenia.android.library.bravaLioOnline.data.network.model

data class ReportReasonsResponse(
    val reasons: List<ReasonEntity>
)
