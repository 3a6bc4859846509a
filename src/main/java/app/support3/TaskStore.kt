package app.support3

import app.loaders.TasksFlowBlock
import com.dradenia.locus.features.tasksQueue.tasks.Task
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The task queue's tasks as a flow, for the view models that list them. */
object TaskStore {

    /**
     * The queue's tasks: a copy at once and again after each change of the queue or of a task,
     * as long as it is collected (the flow that MainMenuViewModel and NotificationViewModel
     * collect, [TasksFlowBlock] case 10).
     */
    @JvmStatic
    val tasks: Flow<List<Task>> = flow(TasksFlowBlock(2, 10, null))
}
