package app.dratatra

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Starts the work of the map-import dialog's buttons on the main thread, outside the dialog's
 * lifecycle, so an action the user started (an import, a close) runs to its end even when the
 * dialog goes away meanwhile.
 */
object TrackCoroutine {

    private val scope: CoroutineScope = MainScope()

    /**
     * Runs [block] in a new coroutine on the main thread. Returns true: a button click that
     * started the work counts as consumed.
     */
    fun launchMain(block: suspend CoroutineScope.() -> Unit): Boolean {
        scope.launch(Dispatchers.Main, block = block)
        return true
    }
}
