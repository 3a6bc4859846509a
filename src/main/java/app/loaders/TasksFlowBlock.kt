package app.loaders

import app.events3.TaskHolder
import app.tasks3.TaskQueue
import com.dradenia.locus.features.tasksQueue.tasks.Task
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlin.coroutines.Continuation

/**
 * Block of `flow(...)` built as `TasksFlowBlock(2, 10, null)` (arity, case, completion, as the
 * merged suspend lambda was built). Case 10 is the tasks of the queue: NotificationViewModel's
 * taskState collects it for the task badge.
 *
 * It emits a copy of the queue's tasks at once and again after every change that the queue or a
 * task posts as [TaskHolder] (a task added, closed or changing its state), while collected.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun TasksFlowBlock(arity: Int, kind: Int, completion: Continuation<*>?): suspend FlowCollector<List<Task>>.() -> Unit {
    require(kind == 10) { "TasksFlowBlock: unknown case $kind" }
    return {
        val changes = Channel<Unit>(Channel.CONFLATED)
        val listener = TaskChangeListener(changes)
        // registered before the first copy, so no change between the two is missed
        EventBus.getDefault().register(listener)
        try {
            while (true) {
                emit(taskQueue().copyTasks())
                changes.receive()
            }
        } finally {
            EventBus.getDefault().unregister(listener)
        }
    }
}

/** The shared queue, created lazily under [TaskQueue.lock] as its other users do. */
private fun taskQueue(): TaskQueue {
    if (TaskQueue.instance == null) {
        synchronized(TaskQueue.lock) {
            if (TaskQueue.instance == null) {
                TaskQueue.instance = TaskQueue()
            }
        }
    }
    return TaskQueue.instance!!
}

/** EventBus subscriber of [TasksFlowBlock]: each task event marks the queue as changed. */
class TaskChangeListener(private val changes: Channel<Unit>) {

    @Subscribe
    fun onEvent(event: TaskHolder) {
        changes.trySend(Unit)
    }
}
