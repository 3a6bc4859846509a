package app.billing.google

import app.form.CoroutineLaunchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Starts the store tasks of the Locoin and voucher gate ([StorePayGate]: the product query, the
 * purchase and the restore) on the shared background scope, so the gate's non-suspending calls
 * return at once and the task reports back through the gate's handlers.
 */
internal object GateTasks {

    /** Launches a task written as a scope block (product query, restore). */
    fun n(task: suspend CoroutineScope.() -> Unit) {
        CoroutineLaunchers.scope.launch(Dispatchers.IO, block = task)
    }

    /** Launches a task written as a one-parameter suspend block (the Locoin purchase). */
    @JvmName("nBlock")
    fun n(task: suspend (Any?) -> Any?) {
        CoroutineLaunchers.scope.launch(Dispatchers.IO) { task(null) }
    }
}
