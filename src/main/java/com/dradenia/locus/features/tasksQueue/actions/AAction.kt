package com.dradenia.locus.features.tasksQueue.actions

import com.dradenia.locus.features.tasksQueue.tasks.TaskAction
import locus.api.objects.Storable
import taskresults.ExecResult

/**
 * Main abstract ancestor for specific action. It simply defines fact that action "does something"
 * and returns back a result.
 */
abstract class AAction: Storable() {

    /**
     * Subclasses poll this between steps and return ExecResult.Paused.
     */
    @Volatile
    open var paused = false

    open val onClickAction: Function1<*, *>? = null

    var task: TaskAction? = null
        get() {
            return field
        }

    abstract fun execute(): ExecResult

    /**
     * Propagate information about progress change to this action's task.
     */
    fun onProgressChanged(title: CharSequence, progress: Int, extra: String? = null,) {
        // Does nothing while no task is attached.
        task?.setProgress(title, progress, extra)
    }
}
