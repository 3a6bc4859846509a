package app.gallery

import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import app.dialog.EventViewModel
import app.overview.OverviewRenderer
import app.track4.TrackUtils2
import kotlinx.coroutines.flow.MutableStateFlow
import locus.api.objects.geoData.Track

/**
 * Holds the track and the user's background choice; uri and action start from saved state so they
 * survive view re-creation.
 */
class TrackImageStatsViewModel(
    savedStateHandle: SavedStateHandle
) : EventViewModel() {

    /**
     * Track passed into view-model
     */
    val track: Track = TrackUtils2.getTrackFromSavedState(savedStateHandle)!!

    /**
     * Optional UUID under which generated attachments are published.
     */
    val uuid: String? = savedStateHandle["uuid"]

    /**
     * Current photo's URI (handling case when view's re-created, so we need to restore it).
     */
    val uri = MutableStateFlow<Uri?>(savedStateHandle["uri"])

    /**
     * Current action's ID (handling case when view's re-created, so we need to restore it).
     */
    val action = MutableStateFlow<Int?>(savedStateHandle["action"])

    /**
     * Absolute photo's path to user take photo action.
     */
    lateinit var takenPhotoAbsolutePath: String

    /**
     * Load preview image of the track, only if no map tiles are missing.
     */
    suspend fun loadPreview(): Bitmap? {
        // load preview
        val preview = OverviewRenderer.buildTrackPreview(
            t = track, width = 1200, height = 1200)
        // Any missing tile yields null, which removes the map background option in
        // ImageStatsLoader.
        return if (preview != null && preview.missingTiles == 0) {
            preview.bitmap
        } else {
            null
        }
    }
}
