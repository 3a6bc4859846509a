package app.dispatch

/**
 * Event posted on the event bus when the user's review of a place was saved or deleted from the
 * add/edit review screen, so screens showing the place's reviews can refresh.
 *
 * @property review what the server returned for the saved review (null after a delete)
 * @property rating rating sent with the review (null after a delete)
 * @property comment trimmed comment sent with the review, null when blank or after a delete
 */
data class ReviewUpdatedEvent(
    val review: Any?,
    val rating: Int?,
    val comment: String?
)
