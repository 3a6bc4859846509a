package app.resource

import app.error.ErrorInfo

/**
 * Result of a background operation: [BackupSuccess] with a value or [BackupError].
 *
 * @property info the error of a failed result, null for a success
 */
sealed class BackupResult(@JvmField val info: ErrorInfo?) {

    /** Same as [info]: the error to show to the user, null for a success. */
    @JvmField
    val message: ErrorInfo? = info
}
