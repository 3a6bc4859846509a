/*
 * Copies a ReportPhotoRequest into a ReportPhotoBody field for field; internal keeps this mapper
 * visible only within its module.
 */
package com.dradenia.android.library.drariNoV2.data.network.model

import app.drarino.request.ReportPhotoRequest

internal fun ReportPhotoRequest.toData() = ReportPhotoBody(
    reporterId = reporterId,
    imageReportId = imageReportId,
    reasonId = reasonId,
    details = details,
)
