package analytics

import app.tasks3.TaskQueue
import com.dradenia.locus.basic.features.parking.ParkingService
import com.dradenia.locus.features.tasksQueue.TasksService
import com.dradenia.locus.features.tasksQueue.tasks.TaskAction

/**
 * Runnable bound to [target]; [kind] picks what it does with it. Kind 2 is the parking service's
 * update, held with its alarm consumer: it shows the service's current parking state (name, end
 * time, distance) in its notification again. Kind 12 is the tasks service's worker thread.
 */
class TaskRunnable(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : Runnable {

    /** The second object of the kinds built in the (kind, target, arg) form. */
    @JvmField
    var arg: Any? = null

    constructor(kind: Int, target: Any, arg: Any?) : this(target, kind) {
        this.arg = arg
    }

    override fun run() {
        when (kind) {
            2 -> (target as ParkingService).refreshNotification()
            // TasksService.startTask: runs the task off the main thread, stores the queue with the
            // task's end state (finished, failed or paused), then frees the service, which takes
            // the next waiting task or stops itself when none is left.
            12 -> {
                val service = arg as TasksService
                try {
                    (target as TaskAction).execute()
                    TaskQueue.instance?.saveQueue()
                } finally {
                    service.currentTask = null
                    service.handleTasksQueue()
                }
            }
            else -> throw IllegalArgumentException("Unknown kind $kind")
        }
    }
}
