package work

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.backup4.BackupManagerViewModel
import app.backup5.BackupHandler
import app.context.ResourceUtils
import app.error.ErrorInfo
import app.file.StorageFile
import app.form.UiStateHolder
import com.dradenia.kmp.logger.LogTagGenerator
import com.dradenia.locus.features.backup.BackupFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import weltatra.android.locus.R
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Background work a view model launches (`BuildersKt.launch(scope, dispatcher, start, task)`),
 * chosen by [kind]:
 * - 22: loads the backup file [first] (a [StorageFile]) picked for restore into the
 *   [BackupManagerViewModel] [second]: its restore file state gets the scanned [BackupFile] (or
 *   the error) and its restore selection the items the file holds.
 */
class SuspendTask(
    private val first: Any?,
    private val second: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {

    init {
        require(kind == 22) { "SuspendTask: unknown kind $kind" }
    }

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        val block: suspend CoroutineScope.() -> Unit = { loadRestoreFile(first as StorageFile, second as BackupManagerViewModel) }
        return block.startCoroutineUninterceptedOrReturn(scope, continuation)
    }

    private suspend fun loadRestoreFile(file: StorageFile, viewModel: BackupManagerViewModel) {
        // scanning the archive reads it whole, so it runs off the main thread
        val backupFile = BackupFile().also { it.file = file }
        val hasData = withContext(Dispatchers.IO) { backupFile.analyze2(false) }
        val restoreFile = viewModel.restoreFileState
        if (hasData) {
            // offer every item the file holds, all selected
            val selected = SnapshotStateList<Any?>()
            for (item in viewModel.backups) {
                val handler = item as BackupHandler
                if (backupFile.itemHasBackup[BackupFile.indexOfItem(handler)]) {
                    selected.add(handler)
                }
            }
            viewModel.restoreItemsState.value = selected
            restoreFile.value = app.resource.ResourceSuccess(null, backupFile)
        } else {
            val error = ErrorInfo(-1, LogTagGenerator.getTag(null))
            error.message = ResourceUtils.getStringFormat(file.name, R.string.problem_with_file_X)
            restoreFile.value = app.resource.ResourceError(error, null)
        }
        viewModel.progressDialog.reset()
    }
}
