/*
 * Bundles a photo report: reporter, reported image report, reason and details.
 */
package app.drarino.request

internal data class ReportPhotoRequest(
    val reporterId: String,
    val imageReportId: String,
    val reasonId: String,
    val details: String
)
