package app.folder

import kotlin.coroutines.Continuation

/**
 * Merged suspend transform of a `combine` over three state flows, built as
 * `StateCombineLambda(4, 1, null)`: [arity] is the suspend lambda's arity (the three values and the
 * continuation, as the sibling lambdas of the same callers are built with 3 for a transformLatest
 * block and 2 for an onEach action), [kind] picks the work, [completion] is unused (always null).
 *
 * - kind 1: app.base2.NotificationViewModel's selected map notification, enabled flag and
 *   lifecycle state, handed on together as one [Triple] in that order (the other version of that
 *   model combines the same three flows into `Triple(track, stateResumed, lifecycleState)`).
 */
class StateCombineLambda(
    @JvmField val arity: Int,
    @JvmField val kind: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
) : suspend (Any?, Any?, Any?) -> Any? {

    init {
        require(kind == 1) { "StateCombineLambda: unknown kind $kind" }
    }

    override suspend fun invoke(first: Any?, second: Any?, third: Any?): Any? =
        Triple(first, second, third)
}
