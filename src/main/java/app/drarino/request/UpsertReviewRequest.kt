/*
 * Carries a review for a bravaLioId, where rating and comment may each be null.
 */
package app.drarino.request

data class UpsertReviewRequest(
        val bravaLioId: Long,
        val rating: Int?,
        val comment: String?
)
