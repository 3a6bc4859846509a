@file:JvmName("ExecResults")

package taskresults

import app.error.ErrorInfo

/**
 * The result of an action's run that went to its end: [ExecResult.Success] carrying [result] (an
 * OK [ErrorInfo] or the error that ended the run), built in the constructor form
 * `ExecResult(result = ...)` that the store download action (ActionDownloadStore) uses.
 */
fun ExecResult(result: ErrorInfo): ExecResult = ExecResult.Success(result)
