package app.ui.actions

import app.dispatch.ReviewUpdatedEvent

/**
 * Id of the review that the event reports, as the server returned it for the saved review; null
 * after a delete (the point detail then drops the user's review from its counts).
 */
internal val ReviewUpdatedEvent.id: String?
    get() = review?.toString()
