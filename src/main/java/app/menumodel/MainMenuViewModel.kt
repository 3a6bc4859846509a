package app.menumodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.loaders.TasksFlowBlock
import app.size.TaskState
import com.dradenia.locus.features.tasksQueue.tasks.Task
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * State of the main menu's header: the tasks of the queue (the notify center), as their count
 * and as the one status the header shows for them.
 */
class MainMenuViewModel : ViewModel() {

    // the queue's tasks while the header is shown
    private val tasks = flow(TasksFlowBlock(2, 10, null))
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(0L, Long.MAX_VALUE), emptyList())

    /** Number of tasks in the notify center. */
    val notificationsCount: StateFlow<Int> = tasks
        .map { it.size }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(0L, Long.MAX_VALUE), 0)

    /**
     * Status shown for the tasks, or null without tasks: a running (else waiting) task first,
     * then a paused one, then a failed or invalid finish; otherwise all finished well.
     */
    val notificationsStatus: StateFlow<TaskState?> = tasks
        .map { statusOf(it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(0L, Long.MAX_VALUE), null)

    private fun statusOf(tasks: List<Task>): TaskState? {
        if (tasks.isEmpty()) {
            return null
        }
        tasks.firstOrNull { it.state == TaskState.RUNNING }?.let { return TaskState.RUNNING }
        tasks.firstOrNull { it.state == TaskState.WAITING }?.let { return TaskState.WAITING }
        tasks.firstOrNull { it.state == TaskState.PAUSED }?.let { return TaskState.PAUSED }
        if (tasks.any { it.state == TaskState.FINISHED_FAILED || it.state == TaskState.FINISHED_INVALID }) {
            return TaskState.FINISHED_FAILED
        }
        return TaskState.FINISHED_SUCCESS
    }
}
