package app.glance

/**
 * Runs [TransitionController.show] (kind 0) or [TransitionController.hide]
 * (otherwise) in the given scope.
 */
class RunSuspendCoroutine(
    val action: TransitionController,
    val kind: Int,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {

    /**
     * The scope is not used; this suspends until show or hide returns.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        when (kind) {
            0 -> action.show()
            else -> action.hide()
        }
    }
}
