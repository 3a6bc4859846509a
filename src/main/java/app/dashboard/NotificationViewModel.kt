package app.dashboard

import androidx.lifecycle.viewModelScope
import androidx.room.coroutines.createFlow
import app.dialog.EventViewModel
import app.loaders.TasksFlowBlock
import notifications.AppNotification
import notifications.NotificationState
import app.notifications.ItemViewHolder
import app.dispatch14.ActionDispatcher
import com.dradenia.locus.features.tasksQueue.tasks.Task
import app.size.TaskState
import app.ui6.Alignable
import app.ui6.ImageContent
import app.ui6.ImageElement
import app.ui6.NumberBadge
import app.ui6.ResourceImage
import app.ui6.VerticalPosition
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import weltatra.android.locus.R
import ntrip.ui.CasterListFlow
import theme.ColorScheme

class NotificationViewModel(args: ItemViewHolder) : EventViewModel() {

    // Content of the "notification" table, shared while subscribed
    val notificationState = args.source.dao.let {
        // Rebuilt from the "notification" table through DbFlows. The state is an empty list until
        // the first result arrives.
        CasterListFlow(
            createFlow(
                it.database,
                false,
                arrayOf("notification"),
                ActionDispatcher(it, 29),
            ),
            4,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(0L, Long.MAX_VALUE), emptyList())

    /**
     * WhileSubscribed(0, Long.MAX_VALUE) stops the upstream as soon as the last subscriber leaves.
     * The last value is kept rather than reset to the empty list.
     */
    val taskState = flow(TasksFlowBlock(2, 10, null))
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(0L, Long.MAX_VALUE), emptyList())

    companion object {

        /**
         * Build the state for notification - either a count or some
         * status.
         */
        @JvmStatic
        fun buildNotificationState(
            tasks: List<Task>,
            messages: List<AppNotification>,
            colors: ColorScheme,
            inverse: Boolean,
        ): Alignable? {
            // When any task exists, messages are ignored and a badge is always returned. Null is
            // possible only without tasks.
            if (tasks.isNotEmpty()) {

                // If any, get currently running task
                val taskRunning = tasks.firstOrNull { task ->
                    task.status == TaskState.RUNNING
                } ?: tasks.firstOrNull { task ->
                    task.status == TaskState.WAITING
                }

                // Check for currently paused task
                val taskPaused = tasks.firstOrNull { task ->
                    task.status == TaskState.PAUSED
                }

                // The paused, failed and finished badges share this tint. Only their
                // StatusBadgeContent variant (0, 1 or 2) differs.
                val badgeColor = if (inverse) colors.inverseIconColor else colors.iconColor

                // Build a content from the tasks if any
                return if (taskRunning != null) {
                    // A running task takes precedence over a waiting one. The task itself is drawn
                    // instead of a status badge.
                    ImageContent {
                        TaskFrame(
                            task = taskRunning,
                        )
                    }
                } else if (taskPaused != null) {
                    // Paused ranks above failed. One paused task hides any FINISHED_FAILED or
                    // FINISHED_INVALID task.
                    ImageElement(
                        VerticalPosition.TOP,
                        ResourceImage(R.drawable.ic_pause_badge, 4, ThemeContent(badgeColor, 0)),
                    )
                } else if (tasks.any {
                    it.status in listOf(
                        TaskState.FINISHED_INVALID,
                        TaskState.FINISHED_FAILED
                    )
                }) {
                    // This badge shows for any failed or invalid finish. Every other mix of
                    // statuses falls through to the check badge.
                    ImageElement(
                        VerticalPosition.TOP,
                        ResourceImage(R.drawable.ic_exclamation_badge, 4, ThemeContent(badgeColor, 1)),
                    )
                } else ImageElement(
                    VerticalPosition.TOP,
                    ResourceImage(R.drawable.ic_check_badge, 4, ThemeContent(badgeColor, 2)),
                )
            } else {
                // Build a content for parts which fallback on icon caused by messages
                messages.count {
                    // Only unread messages count. With zero unread, null is returned and the
                    // caller keeps its regular icon.
                    it.state == NotificationState.UNREAD
                }.takeIf {
                    // If nothing found return nothing as fallback
                    // the regular icon should be shown
                    it > 0
                }?.let {
                    return NumberBadge(colors.primary, it, colors.onPrimary)
                }
            }
            return null
        }
    }
}

/** A queued task's status is its [Task.state] (waiting, running, paused or one of the finished states). */
private val Task.status: TaskState
    get() = state
