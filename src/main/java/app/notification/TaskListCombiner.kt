package app.notification

import com.dradenia.locus.features.tasksQueue.tasks.Task
import kotlin.coroutines.Continuation
import notifications.AppNotification

/**
 * Transform of `combine(...)` built as `TaskListCombiner(viewModel, null, 0)` (the merged suspend
 * lambda's target, completion and case). Case 0 is the tasks screen's list ([TasksViewModel]'s
 * taskItems): the queue's tasks first, then the visible notifications in their query order. When
 * the screen is opened for the store's tasks only (`only_store_tasks_visible`), the notifications
 * are left out.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun TaskListCombiner(
    viewModel: TasksViewModel,
    completion: Continuation<*>?,
    kind: Int,
): suspend (List<AppNotification>, List<Task>) -> List<Any> {
    require(kind == 0) { "TaskListCombiner: unknown case $kind" }
    return { notifications, tasks ->
        if (viewModel.onlyStoreTasksVisible) {
            tasks
        } else {
            tasks + notifications
        }
    }
}
