package coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * kotlinx.coroutines' scope factory functions (CoroutineScopeKt) under the name their callers
 * import: a scope built on a context, and whether a scope's job is still active.
 */
object ScopeFactory {

    /** `CoroutineScope(context)`: a scope on [context], with a new Job added when it has none. */
    @JvmStatic
    fun create(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    /** The same as [create], under the name the point menu actions call. */
    @JvmStatic
    fun createScope(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    /** `scope.isActive`: the scope's job is neither completed nor cancelled. */
    @JvmStatic
    fun isActive(scope: CoroutineScope): Boolean = scope.isActive
}
