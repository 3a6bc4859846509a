package locusactions

import app.error.ErrorInfo
import app.resource.BackupError
import com.dradenia.kmp.logger.LogTagGenerator

/**
 * Results of the actions of a task queue group.
 */
object ActionResults {

    /** Code of the error result of an action (the code SyncCallbackHandler.newErrorResult uses). */
    const val ERROR_CODE = 12569

    /**
     * Failed action: an error with an empty title and [errorMessage] for the user, tagged with
     * the code that created it.
     */
    @JvmStatic
    fun newErrorResult(errorMessage: String): BackupError {
        val cause = ErrorInfo(ERROR_CODE, LogTagGenerator.getTag(null))
        cause.title = ""
        cause.message = errorMessage
        cause.details = null
        return BackupError(cause)
    }
}
