package app.mapdownload2

import androidx.activity.result.ActivityResultCallback
import app.dialog.AppDialog
import app.dialog.OnDialogButtonClick
import app.draw2.MapSelection
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.locus.features.mapDownload.areaSelection.MapDownloadSelectionActivity
import locus.api.objects.geoData.Track

/**
 * The area selection screen's answers to its pickers and to its delete question; [kind] picks
 * which:
 * - 0, the points folder picker (PickerContract 15): the area is the bounding box of the folder's
 *   points ([MapDownloadViewModel.selectArea] with no distance);
 * - 1, the "points around" folder picker (PickerContract 15): the radius around the folder's
 *   points is asked next ([RadiusState]);
 * - 2, the path picker (PickerContract 17): the picked track becomes the selected path (line mode,
 *   the corridor of the path width around it);
 * - 3, the positive button of the "delete track" question (long click on the remove-point button):
 *   every point of the selection is removed, its mode stays.
 * A cancelled picker delivers null and changes nothing.
 */
class MapDownloadActionListener(
    val activity: MapDownloadSelectionActivity,
    val kind: Int,
) : ActivityResultCallback<Any?>, OnDialogButtonClick {

    override fun onActivityResult(result: Any?) {
        val viewModel = activity.viewModel
        when (kind) {
            0 -> {
                val folder = result as Folder? ?: return
                viewModel.selectArea(0f, folder.id)
            }

            1 -> {
                val folder = result as Folder? ?: return
                viewModel.state.value = RadiusState(folder)
            }

            2 -> {
                val track = result as Track? ?: return
                val points = ArrayList(track.G0)
                // a path needs a start and an end
                if (points.size < 2) {
                    return
                }
                viewModel.mapView.mapSelection.apply {
                    startLineMode()
                    setPoints(points)
                }
                viewModel.state.value = MapState
                viewModel.animateToLocations(points)
            }

            else -> throw IllegalStateException("MapDownloadActionListener: kind $kind is no picker result")
        }
    }

    override fun onClick(dialog: AppDialog, which: Int): Boolean {
        MapSelection.reset(activity.viewModel.mapView.mapSelection)
        // the dialog closes
        return true
    }
}
