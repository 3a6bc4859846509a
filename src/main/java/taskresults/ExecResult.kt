package taskresults

import app.error.ErrorInfo

/**
 * Outcome of one run of a queued task's action ([com.dradenia.locus.features.tasksQueue.actions.AAction.execute]).
 * [Success] carries the result of the run, an OK [ErrorInfo] or the error that ended it (errors
 * are returned through Success too); [Paused] tells that the action stopped because a pause was
 * requested, so the task resumes it later.
 */
sealed class ExecResult(
    /** Result of the run; null when the action was paused. */
    @JvmField val errorInfo: ErrorInfo?
) {

    /** The action stopped at a pause request before it finished. */
    object Paused : ExecResult(null) {
        override fun toString(): String = "Paused"
    }

    /** The action ran to its end; [errorInfo] tells whether it succeeded. */
    class Success(errorInfo: ErrorInfo) : ExecResult(errorInfo) {
        override fun toString(): String = "Success($errorInfo)"
    }
}
