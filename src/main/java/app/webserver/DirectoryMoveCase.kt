package app.webserver

import app.error.ErrorInfo
import app.file.StorageFile
import app.filemanager.IsNotRunningSupplier
import app.filemanager.RootMoveActions
import app.filemanager.TransferMode
import app.filemanager2.FileMoveViewModel
import app.filemanager2.MoveErrorDetails
import app.form.setError
import app.locus.core.AppHelpers as DirScanner
import app.report.CrashReporter
import app.task.TaskState as MoveTask
import app.context.ResourceUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.LogTagGenerator
import com.dradenia.kmp.logger.logD
import com.dradenia.locus.settings.values.PrefSetDirectory
import weltatra.android.locus.R
import java.io.File

/**
 * BackgroundTask case 26, FileMoveViewModel.startActionMove's directory move: moves the content of
 * the custom [directory] to the place that [onStart] sets for it. The directory is measured once
 * before the move; the task (with 0 bytes copied of that size, reporting to the view model's
 * events) is handed to [onStart], which stores the new location, and the content then moves there
 * from where the directory stood before. Any exception, a failed size read included, is reported
 * and sent to the events as an error that keeps the exception. BackgroundTask's built cases call it
 * for case 26 once RootMoveActions compiles (see BackgroundTaskBuiltCases).
 */
internal fun moveCustomDirectory(
    directory: PrefSetDirectory,
    viewModel: FileMoveViewModel,
    onStart: (MoveTask) -> Any?,
) {
    try {
        val source = directory.directory2
        val size = DirScanner.getDirectoryStats(File(requireNotNull(source.getPath2()))).sizeBytes
        val task = MoveTask(source, viewModel.events, 0L, size)
        logD("startActionMove, do move", LogCategory.CORE)
        onStart(task)
        val target: StorageFile = directory.directory2
        RootMoveActions.directoryAction2(
            source,
            target,
            TransferMode.MOVE,
            task,
            ResourceUtils.getStringRes(R.string.file_manager_move_custom),
            IsNotRunningSupplier(viewModel, 2)
        )
        task.close()
    } catch (e: Exception) {
        CrashReporter.get().report(e, MoveErrorDetails(2, directory, null))
        val errorInfo = ErrorInfo(12521, LogTagGenerator.getTag(null))
        // The error is sent with a blank title and message and keeps the exception.
        errorInfo.title = ""
        errorInfo.details = ""
        errorInfo.exception = e
        viewModel.events.setError(errorInfo)
    }
}
