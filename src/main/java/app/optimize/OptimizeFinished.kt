package app.optimize

/**
 * The optimization has ended: [success] tells whether it went through, [message] (may be null)
 * is the text shown to the user instead of the generic one.
 */
data class OptimizeFinished(
    val success: Boolean,
    val message: String?,
) : OptimizeState()
