package app.ui.scroll

import androidx.lifecycle.Lifecycle
import app.base2.NotificationViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import notifications.AppNotification

/**
 * The transformLatest block of [NotificationViewModel]: the count-down of the map notification that
 * is shown on the map. Each value is the [Triple] of (selected notification to the remaining count,
 * enabled flag, lifecycle state) that app.folder.StateCombineLambda builds; a newer value cancels
 * the running step.
 *
 * While a notification is selected, the model is enabled and the screen is resumed, one step waits a
 * hundredth of the display time and counts the remaining value (100 at the start) down by one. The
 * last step marks the notification as read instead (settings, the model's read-by-id task), which
 * drops it from the unread map notifications and lets the next one be selected. The step's result
 * (Unit) is emitted, as mapLatest does.
 */
class SuspendTaskLambda(
    @JvmField val viewModel: NotificationViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
) : suspend (FlowCollector<Any?>, Any?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        collector.emit(step(value as Triple<*, *, *>))
    }

    private suspend fun step(state: Triple<*, *, *>) {
        val selected = state.first as Pair<*, *>?
        val enabled = state.second as Boolean
        val lifecycleState = state.third as Lifecycle.State
        if (selected == null || !enabled || lifecycleState != Lifecycle.State.RESUMED) {
            return
        }
        val notification = selected.first as AppNotification
        delay(DISPLAY_MILLIS / 100L)
        val remaining = (selected.second as Double) - 1.0
        if (remaining > 0.0) {
            viewModel.selectedPlace.value = notification to remaining
        } else {
            // The stored value stays at its last step; the read notification leaves the query.
            viewModel.settings.runSuspend(notification.id)
        }
    }

    companion object {
        /** How long one map notification stays selected, in milliseconds (100 steps). */
        const val DISPLAY_MILLIS = 10_000L
    }
}
