package sorting

import com.dradenia.locus.features.tasksQueue.tasks.Task

/**
 * Orders the tasks of the tasks queue. [kind] picks the order:
 *
 * - 24: the order in which the tasks were queued, oldest first (by [Task.createdTime]), so the
 *   upload tasks that TasksServiceJob restarts run in the order the user added them.
 */
class TaskComparator(private val kind: Int) : Comparator<Any?> {

    override fun compare(first: Any?, second: Any?): Int =
        when (kind) {
            24 -> (first as Task).createdTime.compareTo((second as Task).createdTime)
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
}
