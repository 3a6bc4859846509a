package app.gallery

import androidx.activity.result.ActivityResultLauncher
import app.locus.intents.IntentApiHelper
import app.locus.util2.LocusUtils
import app.map.action.MapContent
import com.dradenia.android.library.androidCore.ui.views.CircleButton
import com.dradenia.locus.maps.MapViewFragment
import com.dradenia.locus.maps.gui.custom.ScaleView

// The types of the first commit's ActionDispatcher that the program builds. Every type stands in
// ActionDispatcher.kt (class ActionDispatcherUnbuiltCases), out of the build, with its first-commit
// lines: they use another version's names (FileViewer, BackupItem, GetLocationViewModel, the
// sliders, the track panel). Written here: 6, MainActivityPiP's map (its controls and map state
// under this version's names: the map view's component holder, the map content's camera controller,
// the main map's zoom). Not written yet (they throw): 1, BravaLioPhotoTask's photo capture
// (TrackOverviewFragment's photo path, the photos directory and its unique file name), and 17,
// ComposeBlock's "center to" button of the track screen (the track display and its update event).

/**
 * Runs one of several actions chosen by type, casting first and second to the types that branch
 * expects. A mismatched argument throws ClassCastException.
 */
class ActionDispatcher(
    val type: Int,
    val first: Any?,
    val second: Any?,
) : () -> Any? {

    /**
     * Builds action 1, the take-photo action: the fragment goes in first and the launcher in
     * second.
     */
    constructor(launcher: ActivityResultLauncher<*>, fragment: TrackOverviewFragment) : this(1, fragment, launcher)

    override fun invoke(): Any? {
        return when (type) {
            6 -> {
                // Hides the map controls (PiP window) and resets zoom. Each control is null-checked,
                // so a missing button or scale view is skipped rather than failing.
                val fragment = first as MapViewFragment
                val content = second as MapContent
                // the map view's components (attribution button, scale view)
                val binding = fragment.getMapView()?.viewHolder
                if (binding != null) {
                    val button = binding.attributionButton as CircleButton?
                    if (button != null) {
                        IntentApiHelper.hideViewWithCallback(button, null)
                    }
                    val scaleView = binding.scaleView as ScaleView?
                    if (scaleView != null) {
                        IntentApiHelper.hideViewWithCallback(scaleView, null)
                    }
                }
                content.cameraController.startCentering()
                // Brings the PiP map's zoom in line with the zoom of the main map.
                content.cameraController.setZoomLevel(LocusUtils.getMapState().getCameraZoom())
                Unit
            }
            else -> throw IllegalStateException("case $type not written")
        }
    }
}
