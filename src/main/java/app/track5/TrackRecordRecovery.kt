package app.track5

import app.actions5.ActionSource
import app.common.AppUtils
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.files2.FileUtils
import hashing.HashUtils
import android.content.Context
import app.locus.background.PaidStorage
import app.locus.util2.LocusUtils
import app.maps.MapFeatures
import app.picker.StoragePaths
import app.util.AppUtils as RepositoryHolder
import app.runtime.AppBase
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import weltatra.android.locus.R
import ui.FolderUtils
import java.io.File

/**
 * Helper methods related to Track record and its possible recovery if application closed before finishing record.
 *
 */
object TrackRecordRecovery {

    /**
     * Check if device contain unfinished track. It means that user turned app off during track record.
     *
     * @return `true` if exist unfinished track
     */
    fun existsUnfinishedTrack(): Boolean {
        // check if root directory exist
        val dirRoot = LocusUtils.findRootDirectory()
        // A null root directory is handled the same as a missing one.
        if (dirRoot?.exists() != true) {
            // probably some problem with SD card
            val category = LogCategory.f
            // log only if the category's level allows it
            if (category.b.a <= 5) {
                (Logger.a ?: LoggerDefault).c(
                    Logger.a(category, null),
                    "existFileInProgress(), problem with ROOT directory",
                    null
                )
            }
            return false
        }

        // check cached file
        val fileTrack = getTrackFile()
        val fileWpts = getTrackWptsFile()
        // Either file being non-empty counts as an unfinished record; a file that does not exist
        // reports length 0.
        return fileTrack.length() > 0L || fileWpts.length() > 0L
    }

    /**
     * Return file to store track in progress.
     */
    fun getTrackFile(): File {
        val dir = AppUtils.getDirCache2(StoragePaths.TRACK_RECORD_CACHE)
        // The directory is created here so callers can write to the returned file straight away.
        FileUtils.ensureDirectory(dir)
        // The name is built from the current tracking variant, so this file and the waypoints file
        // differ only by prefix.
        val nam = HashUtils.buildName(MapFeatures.trackingState.variant, "track_", ".lb")
        return File(dir, nam)
    }

    /**
     * Return file to store track wpts in progress.
     */
    fun getTrackWptsFile(): File {
        val dir = AppUtils.getDirCache2(StoragePaths.TRACK_RECORD_CACHE)
        FileUtils.ensureDirectory(dir)
        val nam = HashUtils.buildName(MapFeatures.trackingState.variant, "track_wpts_", ".lb")
        return File(dir, nam)
    }

    /**
     * Try to return appropriate track folder ID where current track should be put into.
     */
    @JvmStatic
    fun getTrackFolderId(): Long {
        // try to return folder from actual record
        val folderIdCurr = RecordingController.getProfile().preferredFolderId
        val folderCurr = (AppContextHolder.app as AppBase).getFolder(folderIdCurr)
        // The invisible folder is never returned; fall through to the last saved folder, then
        // Routes.
        if (folderCurr != null && folderCurr.id != Folder.folderInvisibleId) {
            return folderCurr.id
        }

        // try latest saved folder
        val folderIdLast = PaidStorage.prim.getPref(
            0L,
            "KEY_L_TRACK_REC_LAST_FOLDER"
        )
        val folderLast = (AppContextHolder.app as AppBase).getFolder(folderIdLast)
        if (folderLast != null && folderLast.id != Folder.folderInvisibleId) {
            return folderLast.id
        }

        // return "Routes" folder
        var folderRoutes = RepositoryHolder.repo.getFolderByUuid(FolderUtils.ROUTES_FOLDER_UUID)
        // Fall back to the root folder when the Routes folder is absent.
        if (folderRoutes == null) {
            folderRoutes = RepositoryHolder.repo.getFolderRootBase()
        }
        return folderRoutes.id
    }

    /**
     * Check if there exists unfinished track record if so restart it.
     *
     * @param context current context
     */
    @JvmStatic
    fun restartInterruptedTrackRecord(context: Context): Boolean {
        // get action type
        val actionSource = ActionSource.AUTO_START

        // check if root directory exist
        if (FileUtils.exists5((AppContextHolder.app as AppBase).secondaryDirectory) == false) {
            // probably some problem with SD card
            val category = LogCategory.f
            // log only if the category's level allows it
            if (category.b.a <= 5) {
                (Logger.a ?: LoggerDefault).c(
                    Logger.a(category, null),
                    "startTrackRecordIfInterrupted($context), ROOT directory not yet correctly set",
                    null
                )
            }
            return false
        }

        // check test if recording is not running
        if (RecordingController.isRecording
            || existsUnfinishedTrack() == false
        ) {
            // Nothing to restore while already recording or when both cache files are empty.
            return false
        }

        // check latest time at which track was updated
        val timeLast = PaidStorage.sec.getPref(
            0L,
            "KEY_L_TRACK_REC_LAST_STORED_LOCATION"
        )
        // Resume only if a location was stored within the last 600000 ms (10 minutes); a missing
        // preference reads as 0, which always falls to the paused branch.
        if (System.currentTimeMillis() - timeLast < 600000L) {
            RecordingActions.start(context, actionSource)
            return true
        } else {
            val text = ResourceUtils.getStringRes(R.string.unfisnished_track_record_exist)
            val toast = ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM)
            toast.text = text
            toast.show(0L)
            // A stale record is restored as paused instead of being resumed automatically.
            RecordingActions.pause(
                context,
                false,
                null,
                actionSource
            )
            // True in both branches means an interrupted record was found and handled.
            return true
        }
    }

}
