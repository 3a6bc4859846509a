package app.ui.actions

import app.compose.runtime.ActionState
import app.compose.runtime.ActionStep

/**
 * Case 0 of MelleMexSuspendLambda (collects the view model's combined UI state into an
 * ActionStep): no site builds it (PointDetailViewModel builds case 1 only), and ActionState /
 * ActionStep stand nowhere. Out of the build.
 */
internal class MelleMexSuspendLambdaUnbuiltCases(
    private val viewModel: PointDetailViewModel,
    private val caseIndex: Int
) {
    var pendingValue: Any? = null

    suspend fun invokeSuspend(): Any? {
        return when (caseIndex) {
            0 -> {
                viewModel.combinedState.collect(ActionStep(pendingValue as ActionState, 2))
                Unit
            }
            else -> null
        }
    }
}
