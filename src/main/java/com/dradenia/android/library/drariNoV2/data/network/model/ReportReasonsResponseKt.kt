/*
 * Turns each ReasonEntity into a Reason in the same order, so an empty list gives an empty list.
 */
package com.dradenia.android.library.drariNoV2.data.network.model

import app.drarino.request.Reason

fun ReportReasonsResponse.toDomain(): List<Reason> = reasons.map { reason ->
    Reason(
        id = reason.id,
        name = reason.name,
    )
}
