package coroutines

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive

/**
 * kotlinx.coroutines' scope functions in the form the compiled suspend lambdas call them (see
 * [Builders]).
 */
object ScopeFunctions {

    /** `scope.isActive`: the scope's job is neither completed nor cancelled. */
    @JvmStatic
    fun isActive(scope: CoroutineScope): Boolean = scope.isActive

    /** `coroutineScope(block)`: runs [block] in a new child scope and waits for all its children. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun runInScope(block: Function2<*, *, *>, completion: Continuation<*>): Any? =
        Builders.suspendCall(completion) { coroutineScope(block as suspend CoroutineScope.() -> Any?) }
}
