package app.ui4

/**
 * Gets the first chance at a back press (of a dialog or fragment); `true` when it was consumed,
 * so the default handling (cancel / pop) does not run.
 */
fun interface BackPressHandler {
    fun handleBackPress(): Boolean
}
