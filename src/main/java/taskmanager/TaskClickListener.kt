package taskmanager

import android.view.View
import com.dradenia.locus.features.tasksQueue.tasks.TaskAction

/**
 * The handle button beside a store item's download progress, by the task's state ([kind]):
 * 0 running and 2 waiting show pause and pause the task; 1 paused shows play and 3 failed shows
 * refresh, and both start the task again.
 */
class TaskClickListener(private val task: TaskAction, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0, 2 -> task.pauseTask()
            else -> task.restart(false)
        }
    }
}
