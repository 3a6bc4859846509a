package app.keyboard

/**
 * Told by [KeyboardVisibilityObserver] when the soft keyboard opens or closes. The observer calls
 * [onKeyboardVisibilityChanged] only on a change of state; a class that wants to react overrides it.
 */
interface KeyboardVisibilityListener {

    /**
     * The soft keyboard became visible ([visible] true) or hidden ([visible] false). Nothing to do by
     * default: a listener that doesn't override it only keeps the state the observer tracks.
     */
    fun onKeyboardVisibilityChanged(visible: Boolean) {
    }
}
