/*
 * caseIndex 0 awaits and closes the point state; any other value sends Unit to the refresh
 * channel.
 */
package app.ui.actions

import app.settings.ui.ContinuationDispatcher

class ScreenSuspendLambda(
    private val viewModel: PointDetailViewModel,
    private val caseIndex: Int
) {

    suspend fun invokeSuspend() {
        when (caseIndex) {
            0 -> viewModel.pointState.awaitAndClose(ContinuationDispatcher(viewModel, 26))
            else -> viewModel.refreshChannel.dispatch(Unit)
        }
    }
}
