/*
 * Builds a ReportReviewDto from a ReportReviewRequest, passing id, reasonId and details by
 * position, so they must follow the constructor's order.
 */
@file:JvmName("ReportReviewDtoKt")

package com.dradenia.android.library.drariNoV2.data.network.model

import app.drarino.request.ReportReviewRequest

internal fun ReportReviewRequest.toData() = ReportReviewDto(id, reasonId, details)
