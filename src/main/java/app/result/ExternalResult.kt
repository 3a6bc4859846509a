package app.result

import app.resource.BackupSuccess

/**
 * Results of the Store server requests (app.flow4): a successful request gives [Success] with the
 * response mapped to domain models; a failed one gives the repository's error result.
 */
object ExternalResult {

    /** A successful request holding the mapped [value]. */
    @Suppress("FunctionName")
    @JvmStatic
    fun Success(value: Any?): BackupSuccess = BackupSuccess(value)
}
