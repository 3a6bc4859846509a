/*
 * Runs one suspend call chosen by caseIndex: 0 sends the whole request to repository.process, and
 * every other index sends request.value to notifier.runSuspend.
 */
package app.base2

import app.messages.Message2

class NotificationCollectorJob(
    private val viewModel: NotificationViewModel,
    private val request: Message2,
    private val caseIndex: Int,
) {

    suspend fun run() {
        when (caseIndex) {
            0 -> {
                viewModel.repository.process(request)
            }
            else -> {
                viewModel.notifier.runSuspend(request.value)
            }
        }
    }
}
