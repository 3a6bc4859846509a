/*
 * Bundles an id, a reason id and details for a review report.
 */
package app.drarino.request

internal data class ReportReviewRequest(
    val id: String,
    val reasonId: String,
    val details: String
)
