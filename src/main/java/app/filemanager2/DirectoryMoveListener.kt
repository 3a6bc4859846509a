/*
 * Handles a dialog button for one directory preference and target storage, with type choosing the
 * behaviour when the dialog calls onClick. Type 0 starts a move through the fragment's model, and
 * only the completion block passed to it points the preference at the storage and reports success.
 * Any other type sets the preference at once without moving files and reports the same success.
 * Both paths return true.
 */
package app.filemanager2

import app.context.ResourceUtils.getStringRes
import app.dialog.AppDialog
import app.dialog.OnDialogButtonClick
import app.directory.DirectoryUtils
import app.file.StorageFile
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.values.PrefSetDirectory
import weltatra.android.locus.R

class DirectoryMoveListener(
    val owner: CustomMoveFragment,
    val directory: PrefSetDirectory,
    val storage: StorageFile,
    val type: Int,
) : OnDialogButtonClick {

    private fun onMoveClick(p1: AppDialog, p2: Int): Boolean {
        val model = owner.model
        // start folder move
        model.startActionMove(directory) {
            DirectoryUtils.setDirectoryCustom2(directory, storage)
            model.progress.setSuccess(Pair(getStringRes(R.string.process_successful), 100))
        }
        // Set right after the move is handed over, on the hosting activity's model rather than the
        // fragment's.
        owner.requireFileManagerActivity().model.pendingCancel = true
        return true
    }

    private fun onSetClick(p1: AppDialog, p2: Int): Boolean {
        val model = owner.model
        val category = LogCategory.GENERAL
        if (category.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault).logD(
                Logger.getTag(category, null), "moveDirectorySet($directory, $storage)", null
            )
        }
        // No files are moved here; only the preference is repointed at the storage.
        DirectoryUtils.setDirectoryCustom2(directory, storage)
        model.progress.setSuccess(Pair(getStringRes(R.string.process_successful), 100))
        return true
    }

    override fun onClick(dialog: AppDialog, which: Int): Boolean {
        // Only 0 selects a move; every other value, negatives included, takes the set-only path.
        when (type) {
            0 -> { return onMoveClick(dialog, which) }
            else -> { return onSetClick(dialog, which) }
        }
    }


}
