package app.initialize

import app.error.ErrorInfo

/**
 * One change of a step of the init process: the step, the state it reached and, once the step is
 * over, its result. The progress reporter keeps all of them so a listener attached late can
 * replay them.
 */
class ProgressItem(
    @JvmField val task: InitializeTask,
    @JvmField val state: TaskState,
    @JvmField val result: ErrorInfo?
) {
    override fun toString(): String {
        return "ProgressItem(task=${task.javaClass.simpleName}, state=$state, result=$result)"
    }
}
