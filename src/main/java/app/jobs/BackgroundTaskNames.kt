package app.jobs

import app.db2.DbTracksProvider

/**
 * Id of the track that store item [storeItemId] brought into the tracks database, or -1 when it
 * brought none ([DbTracksProvider.getTrackIdFromStore]); BackgroundTask type 2 deletes that
 * track together with the item's files.
 */
fun DbTracksProvider.findItemByStoreId(storeItemId: Long): Long = getTrackIdFromStore(storeItemId)

/**
 * True while the progress dialog is still attached and not being removed. BackgroundTask type 5 is
 * the dialog's own polling task: it ends once its owner dismisses the dialog (which also cancels
 * the dialog's task).
 */
val app.progress.ProgressDialogFragment.isRunning: Boolean
    get() = isAdded && !isRemoving && !isDetached

/**
 * The root directory of the app's data ([com.dradenia.locus.settings.values.PrefSetDirectory.getDirectory])
 * for writing exports into its sub-directories.
 */
fun com.dradenia.locus.settings.values.PrefSetDirectory.rootStorage(): RootStorage = RootStorage(getDirectory())

/**
 * The data root directory; [descend] creates the sub-directories and fails with an
 * [java.io.IOException] when one can't be created, so the export stops with its error message.
 */
class RootStorage(val root: app.file.StorageFile) {

    @Throws(java.io.IOException::class)
    fun descend(vararg parts: String): app.file.StorageFile =
        root.descend(*parts) ?: throw java.io.IOException("unable to create ${parts.joinToString("/")} in $root")
}

/**
 * The dashboard item views of the track-statistics dialog (registered by its QuickMenuAdapter),
 * which BackgroundTask type 3 refreshes with the merged statistics of the loaded tracks.
 */
val app.trackstats.TrackStatsDialogFragment.dashboardContainer: stats.StatsItemList
    get() = statsItems
