package tasks

import com.dradenia.locus.features.tasksQueue.tasks.Task

/**
 * The first commit's name for a task of the task queue, as the queue's task flow (the merged
 * suspend block built as (2, 10): TasksFlowBlock for NotificationViewModel, BackgroundJob for
 * StoreUpdatesViewModel) emits them; StageCollector case 6 filters such a list by the task's
 * [Task.state].
 */
typealias TaskInfo = Task
