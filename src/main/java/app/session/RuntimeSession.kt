package app.session

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

/**
 * The app's run from its start to its real close: work that belongs to this run is launched in
 * [scope]. BaseActivity calls [destroy] when the app closes (MainCloseDialog); the same instance
 * then serves the next run of the process.
 */
class RuntimeSession {

    /** Scope of the work of this run; a failing job does not cancel the others. */
    @JvmField
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** Time this run started, in milliseconds. */
    @Volatile
    var startTime: Long = System.currentTimeMillis()
        private set

    /** Cancels the work of this run and starts a new one. */
    fun destroy() {
        scope.coroutineContext.cancelChildren()
        startTime = System.currentTimeMillis()
    }

    companion object {

        /** The session of this process. */
        @JvmField
        val instance = RuntimeSession()
    }
}
