package app.keyboard

/**
 * A screen that follows the soft keyboard (through KeyboardVisibilityObserver) and names itself
 * in the log by [logTag].
 */
interface KeyboardAware {

    val logTag: String
}
