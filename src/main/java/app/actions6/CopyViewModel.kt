package app.actions6

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.compose3.Success
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.db.FolderRepository
import app.db2.DbTracksProvider
import app.db2.WaypointTable
import app.geo.intent.WaypointUpdater
import app.locus.util2.LocusUtils
import app.track4.TrackUtils2
import com.dradenia.android.library.dbData.domain.model.Folder
import geometry.LocationUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import weltatra.android.locus.R

/**
 * Copies the selected tracks into the folder held in selectedFolder and updates the selected
 * points in place.
 */
class CopyViewModel(
    savedStateHandle: SavedStateHandle,
    private val repository: FolderRepository
) : BaseUpdateViewModel(savedStateHandle) {

    /**
     * Access to points changed handler
     */
    private lateinit var updateDb: WaypointUpdater

    /**
     * Given title
     */
    private val title = ResourceUtils.getStringRes(R.string.copy_to)

    /**
     * Selected folder
     */
    private val selectedFolder = MutableStateFlow<Folder?>(null)
    val selectedFolderFlow = selectedFolder.asStateFlow()


    init {
        // initialize points change notifier
        viewModelScope.launch(Dispatchers.IO) {
            // updateDb is lateinit and is set on the IO dispatcher. processCaches must not run
            // before this assignment completes.
            // from its callers: the target is the folder FolderActionLambda put under "folderId";
            // the points are saved through the screen's activity into that folder
            val folderId = savedStateHandle.get<Long>("folderId") ?: -1L
            selectedFolder.value = repository.getFolder(folderId)
            updateDb = WaypointUpdater(AppContextHolder.currentActivity, folderId, 1, null)
            // the work starts once the target and updateDb are set (as the sibling screens' init)
            launchInScope()
        }
    }

    override fun getWorkingText(): String =
        title

    /**
     * Callback when update was finished.
     *
     * @param success true if update was success
     */
    override fun onUpdateFinished(success: Boolean) {
        // inform everybody that update has ended
        dispatchEvent(Success(Bundle()))
    }

    override suspend fun processCaches(
        scope: CoroutineScope,
        ids: LongArray,
        pointRepository: WaypointTable): Boolean {

        ids.forEach {
            // Cancellation is checked before each point. Returning false reports that the batch
            // did not finish.
            if (!scope.isActive) return false

            // load point data from database
            val point = pointRepository.getItem(id = it) as Point

            // update data
            point.a = LocationUtils.shiftLocation(
                1.0,
                1.0,
                point.b)

            // save changes and notify about them
            updateDb.updateAndNotify(
                pointRepository.getPointUniqueIconName2(it),
                point)

            // report progress
            reportProgress(points = 1)
        }

        return true
    }

    override fun processTracks(
        scope: CoroutineScope,
        ids: LongArray,
        tracks: DbTracksProvider): Boolean {

        // get target folder for tracks
        val bcgSelectedFolder = selectedFolder.value ?: return false

        // Without a chosen target folder, the method has already returned false before copying
        // anything.
        ids.forEach {
            if (!scope.isActive) return false

            // get local copy of track
            val source = tracks.getItem(id = it) as Track
            // Each copy gets a new ID and the current network time, so it never collides with its
            // source.
            val bcgTimeUtc = LocusUtils.getNetworkTime()
            val track = TrackUtils2.copyTrack(
                source,
                true,
                bcgTimeUtc, 0)

            // check if is copied track to same folder
            if (tracks.getItemFolderId(it) == bcgSelectedFolder.id) {
                // The suffix is added only when copying into the source's own folder, so the two
                // tracks can be told apart. For example, "Run" becomes "Run - copy".
                track.b = "${track.b} - copy"
            }

            // insert new track into DB
            tracks.insertTrackItem(
                track = track,
                folderId = bcgSelectedFolder.id)

            // report progress
            reportProgress(tracks = 1)
        }

        return true
    }

}
