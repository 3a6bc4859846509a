/*
 * Sums the byte size of the source storage and, for each flag that is set, the second directory of
 * the main or secondary settings storage. That total becomes the end value of a TaskState progress
 * tracker. The tracker is shared by the transfer into the app root path and the custom-directory
 * reset for each flagged storage, and is then closed. Any exception is reported with the action
 * and storage, then stored as an error in the owner's pendingErrors.
 */
package app.filemanager2

import app.context.ResourceUtils.getStringRes
import app.error.ErrorInfo
import app.file.FileUtils
import app.file.StorageFile
import app.filemanager.IsNotRunningSupplier
import app.filemanager.RootMoveActions
import app.filemanager.TransferMode
import app.locus.util2.LocusUtils
import app.task.TaskState
import app.layout.compose.ErrorReporter
import app.report.current
import app.form.setError
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.Prefs
import com.dradenia.locus.settings.SettingsDirs
import weltatra.android.locus.R

suspend fun calcAndStartAction(
    storage: StorageFile,
    useFirstSettings: Boolean,
    useSecondSettings: Boolean,
    owner: MergeViewModel,
    action: TransferMode,
) = try {
    // get size of storage - source + data directory
    var size = FileUtils.calculateSize(storage)
    // from its callers: the two flags are the merge page's "first|second" pair, set for the vector
    // maps (Prefs.getDirectoryY) and SRTM (Prefs.getDirectoryS) folders, the two custom storages
    // that SettingsDirs names and FileMoveCoroutine moves the same way.
    if (useFirstSettings) {
        // The same flag later triggers the reset for this storage, so the counted size matches the
        // work that follows.
        val s = SettingsDirs.mainStorage().directory2
        size += FileUtils.calculateSize(s)
    }
    if (useSecondSettings) {
        val s = SettingsDirs.secondaryStorage().directory2
        size += FileUtils.calculateSize(s)
    }

    // start copy operation
    val progressHandler = TaskState(storage, owner.pendingErrors, 0L, size)
    val category = LogCategory.GENERAL
    // Logs only when the category's minimum priority is at most 3.
    if (category.minLevel.priority <= 3) {
        (Logger.logger ?: LoggerDefault).logD(Logger.getTag(category, null), "startAction, do $action", null)
    }
    // If rootPath is null, the forced unwrap throws here before any transfer starts, and the catch
    // block below records the exception.
    val dest = StorageFile(LocusUtils.rootPath!!)
    RootMoveActions.directoryAction2(
        storage,
        dest,
        action,
        progressHandler,
        getStringRes(R.string.file_manager_merge_from),
        IsNotRunningSupplier(owner, 1)
    )

    // The resets run only after directoryAction2 returns normally; if it throws, neither reset
    // runs and close is skipped.
    if (useFirstSettings) {
        RootMoveActions.moveCustomDirectoryReset(SettingsDirs.mainStorage(), owner, progressHandler)
    }
    if (useSecondSettings) {
        RootMoveActions.moveCustomDirectoryReset(SettingsDirs.secondaryStorage(), owner, progressHandler)
    }

    // close progress manager
    progressHandler.close()

} catch (e: Exception) {
    ErrorReporter.current().report(e) { "move:$action, dir:$storage" }
    // Title and message are left empty and the exception is attached, so pendingErrors carries the
    // original cause.
    val error = ErrorInfo(12521, com.dradenia.kmp.logger.LogTagGenerator.getTag(null))
    error.title = ""
    error.message = ""
    error.exception = e
    owner.pendingErrors.setError(error)
}
