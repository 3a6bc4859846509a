package app.store.ui2

/**
 * Store state while waiting, with the [message] shown under the progress.
 */
internal data class MessageState(val message: String) : ScreenState
