package app.sync

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

/**
 * Runs the app's sync work in [scope] while it is [enabled]. One instance per process, kept in
 * [instance] under [lock]; BaseActivity cancels the scope, disables it and drops the instance when
 * the app closes.
 */
class SyncController {

    /** Scope of the sync work. */
    @JvmField
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Whether sync work may run; turning it off cancels the work that runs. */
    @Volatile
    var enabled: Boolean = true
        set(value) {
            field = value
            if (!value) {
                scope.coroutineContext.cancelChildren()
            }
        }

    companion object {

        /** Guards [instance]. */
        @JvmField
        val lock = Any()

        /** The controller of this process, null while there is none. */
        @JvmField
        @Volatile
        var instance: SyncController? = null
    }
}
