/*
 * Moves a root directory as a suspend function that takes a CoroutineScope. invoke first adds up
 * the sizes of the source and target directories and of each included storage. It then builds a
 * TaskState from those totals and the view model's moveState, moves the root, and relocates the
 * included storages in that order. Any exception is reported and stored as an error on moveState.
 * On both paths the result is logged and LambdaDispatch case 0 is posted to the main thread.
 */
package app.filemanager2

import com.dradenia.android.library.logger.Logger
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.SettingsDirs
import app.ui4.ViewUtils
import app.locus.core.AppHelpers
import app.error.ErrorInfo
import kotlinx.coroutines.CoroutineScope
import app.task.TaskState
import app.report.CrashReporter
import app.filemanager.RootMoveActions
import app.locus.rootdir.RootDir
import app.form.setError
import app.file.StorageFile
import app.file.FileUtils
import java.io.File

/**
 * Moves the root directory and, optionally, the main and secondary storages. The outcome ends up
 * in viewModel.moveState: progress through TaskState, or an ErrorInfo on failure.
 */
internal class FileMoveCoroutine(
    private val sourceFile: RootDir,
    private val targetFile: RootDir,
    private val includeMainStorage: Boolean,
    private val includeSecondaryStorage: Boolean,
    private val viewModel: AnalyzeViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // initialize current storage
            RootMoveActions.initStorage()

            // analyze source and target dir
            val sourceFilesSize = AppHelpers.getDirectoryStats(File(sourceFile.dir.absolutePath)).sizeBytes
            // The total counts the target directory as well as the source. For example, a 100 MB
            // source and a 20 MB target give 120 MB before any storages are added, while TaskState
            // also receives the 100 MB source size on its own.
            var totalSize = AppHelpers.getDirectoryStats(File(targetFile.dir.absolutePath)).sizeBytes +
                    sourceFilesSize

            // analyze main locus storage
            if (includeMainStorage) {
                // Each storage adds to the total only when its flag is set. The same flags decide
                // the relocations below, so the storages that are sized are the same ones that are
                // moved.
                totalSize += FileUtils.calculateSize(
                    SettingsDirs.mainStorage().directory2
                ).toLong()
            }

            // analyze secondary locus storage
            if (includeSecondaryStorage) {
                totalSize = FileUtils.calculateSize(
                    SettingsDirs.secondaryStorage().directory2
                ).toLong() + totalSize
            }

            val info = TaskState(
                StorageFile(targetFile.dir),
                viewModel.moveState,
                sourceFilesSize,
                totalSize
            )

            // move files
            RootMoveActions.moveRootDirectory(targetFile, sourceFile, viewModel, info)

            // relocate internal storages, if needed
            if (includeMainStorage) {
                RootMoveActions.moveCustomDirectoryReset(SettingsDirs.mainStorage(), viewModel, info)
            }
            if (includeSecondaryStorage) {
                RootMoveActions.moveCustomDirectoryReset(SettingsDirs.secondaryStorage(), viewModel, info)
            }

            // close is reached only when every step above has finished without an exception. A
            // throw jumps straight to the catch.
            info.close()
        } catch (e: Exception) {
            // The crash report carries both directories. The ErrorInfo gets an empty title and
            // empty details plus the exception itself, and is then stored on moveState through
            // setError, where case 0 later reads the state.
            CrashReporter.get().report(e, MoveErrorDetails(0, targetFile, sourceFile))
            val errorInfo = ErrorInfo(12521, com.dradenia.kmp.logger.LogTagGenerator.getTag(null))
            errorInfo.title = ""
            errorInfo.details = ""
            errorInfo.exception = e
            viewModel.moveState.setError(errorInfo)
        }

        val category = LogCategory.CORE
        // The debug line, which includes moveState's current value, is built only when CORE's
        // level setting is 3 or lower. A missing Logger.instance falls back to LoggerDefault.
        if (category.settings.level <= 3) {
            val current: ILogger? = com.dradenia.kmp.logger.Logger.instance
            val logger = current ?: LoggerDefault
            val tag = com.dradenia.kmp.logger.Logger.tag(category, null)
            val value = viewModel.moveState.value
            logger.logD(tag, "startActionMove($targetFile, $sourceFile), result: $value", null)
        }
        // This is posted after the try/catch, so it follows both success and failure. Case 0 then
        // checks moveState on the main thread.
        ViewUtils.runOnMainThreadDelayed(0L, LambdaDispatch(viewModel, 0))
    }
}
