package background

import app.session.RuntimeSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Runs work off the screen that started it, so that it goes on when the screen closes.
 */
object BackgroundScope {

    /** The scope of the app's current run (RuntimeSession): closing the app cancels its work. */
    @JvmField
    val shared: CoroutineScope = RuntimeSession.instance.scope

    /**
     * Launches [task] in [scope] on [context] (a dispatcher).
     */
    @JvmStatic
    fun launchTask(scope: CoroutineScope, context: CoroutineContext, task: () -> Any?): Job =
        scope.launch(context) { task.invoke() }
}
