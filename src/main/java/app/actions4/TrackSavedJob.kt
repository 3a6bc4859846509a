package app.actions4

import app.drive.DriveFileSystem
import app.export.ExportSettingsProvider
import app.review.ReviewTaskLambda
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.track4.TrackUtils
import app.track5.RecordingController
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.filebrowser.model.StorageException
import export.ExportSettings

/**
 * The Google Drive export of a track that RecordingMode.handleTrack has just stored (its
 * forceGoogleDriveExport flag), launched as a coroutine block (scope, continuation) on the
 * background dispatcher, in the form its launcher builds: `TrackSavedJob(trackId, null)`.
 *
 * The export goes through the project's export chain: the export settings of the recording
 * profile (or the default settings when the profile exports nothing) with a Google Drive folder
 * as their destination, queued as the same export task as the profile's own export
 * (ReviewTaskLambda's export case, ActionExportTrack). The track exporter writes the file into the
 * export cache and uploads it to the destination's storage, here DriveFileSystem (storage 2).
 * A destination that is already a Drive folder stays; else the export goes to the Drive root,
 * whose id is read from Drive here, off the main thread.
 */
class TrackSavedJob(
    private val trackId: Long,
    @Suppress("UNUSED_PARAMETER") continuation: Any?
) : Function2<Any?, Any?, Any?> {

    override fun invoke(scope: Any?, continuation: Any?): Any? {
        export()
        return Unit
    }

    private fun export() {
        val track = TrackUtils.getTrack(trackId)
        if (track == null) {
            logError("export($trackId), track not available", null)
            return
        }
        val settings = ExportSettingsProvider.forProfile(RecordingController.getProfile())
            ?: ExportSettings()
        // a shared export goes to the share cache instead of the destination
        settings.shareExported = false
        settings.showResult = false
        if (settings.exportDestination.storageId != DRIVE_STORAGE_ID) {
            try {
                // null is the Drive root
                settings.exportDestination = DriveFileSystem().getFileInfo(null)
            } catch (e: Exception) {
                // not signed in, or no connection: the launch must not end with an exception
                logError("export($trackId), Google Drive not available", e)
                val error = e as? StorageException ?: StorageException(e.message, e)
                ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM).apply {
                    text = error.toErrorInfo().message
                }.show(0L)
                return
            }
        }
        ReviewTaskLambda(trackId, track, settings).invoke()
    }

    private fun logError(message: String, e: Exception?) {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 6) {
            (Logger.instance ?: LoggerDefault).error(Logger.buildTag(category, null), message, e)
        }
    }

    private companion object {
        /** DriveFileSystem's storage id (StorageProvider(2)). */
        const val DRIVE_STORAGE_ID = 2
    }
}
