package screens

/**
 * A panel of the main screen that can bring its content back to its initial state (for example
 * its info panel back to the default view), in [onReset].
 */
interface ResettablePanel {

    /** Brings the panel's content back to its initial state. */
    fun onReset()
}
