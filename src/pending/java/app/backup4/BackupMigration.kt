package app.backup4

import app.backup5.BackupType
import app.runtime.AppBase
import app.context.AppContextHolder
import app.context.FormatUtils
import app.context.ResourceUtils
import app.locus.rootdir.RootDirHelper
import app.locus.util2.LocusUtils
import app.messages.UiMessage
import app.resource.BackupError
import app.resource.BackupSuccess
import com.dradenia.android.library.logger.Logger
import com.dradenia.kmp.logger.LogCategory.Companion.CORE
import com.dradenia.kmp.logger.cDebug
import weltatra.android.locus.R

/**
 * Migration of app data into a backup.
 */
internal object BackupMigration {

    /**
     * Start migration for a given task and publish its result.
     */
    suspend fun migrate(scope: MigrationTask, backupLabel: String) {
        val context = AppContextHolder.app

        // calculate size of data to store
        val dataRoot = LocusUtils.findRootDirectory()
        // The handlers backed up are the settings handlers typed MIGRATE. Required space is the
        // sum of their computeData under the data root.
        val handlers = (AppContextHolder.app as AppBase)
            .getSettings2()
            .getItems()
            .filter { BackupType.MIGRATE in it.getTypes() }
        var dataSize = 0L
        handlers.forEach { handler ->
            dataSize += handler.computeData(dataRoot)
        }

        // check for free space
        val spaceAvailable = RootDirHelper.getDefaultAppRootDir().getAvailableSpace()
        cDebug(CORE) {
            "startMigrateBackup(), requiredSpace: $dataSize, availableSpace: $spaceAvailable"
        }
        // Free space is read from the default app root dir. If it is short, an error is set and no
        // backup is attempted.
        if (dataSize > spaceAvailable) {
            val warningDialog = scope.warningDialog
            val text = ResourceUtils.getStringFormat(
                arrayOf<Any>(FormatUtils.formatBytesDefault(6, dataSize),
                FormatUtils.formatBytesDefault(6, spaceAvailable)),
                R.string.not_enough_disk_space_x
            )
            warningDialog.setError(
                UiMessage(-1, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), null).apply {
                    title = ""
                    message = text
                    icon = null
                }
            )
        } else {
            // try to backup and check result
            when (val result = BackupUtils.backupDataSync2(
                filesource = backupLabel,
                handlers = handlers,
                autoBackup = false
            ) { scope.updateProgress(it) }) {
                // if there was an error, switch state immediately
                is BackupError -> scope.warningDialog.setError(result.error)

                // on successful backup, emit happy state to notify a user
                is BackupSuccess -> scope.warningDialog.setSuccess(result.value)
            }
        }
    }
}
