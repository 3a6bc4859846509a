package app.glance

/**
 * Runs [TransitionController.show] (kind 0) or [TransitionController.hide]
 * (otherwise) in the given scope.
 */
class RunSuspendCoroutine(
    val action: TransitionController,
    val kind: Int,
) : suspend (un0.c0_2) -> Unit {

    /**
     * The scope is not used; this suspends until show or hide returns.
     */
    override suspend fun invoke(scope: un0.c0_2) {
        when (kind) {
            0 -> action.show()
            else -> action.hide()
        }
    }
}
