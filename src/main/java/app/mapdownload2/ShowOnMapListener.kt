package app.mapdownload2

import app.draw2.GeometryType
import app.draw2.MapSelection
import app.listing.ItemClickListener
import app.listing.ListBuilder
import app.listing.ListItemParams
import com.dradenia.locus.features.mapDownload.areaSelection.MapDownloadSelectionActivity
import locus.api.objects.extra.Location

/**
 * Fills the area selection screen's list of ways to define the area ([items], built by
 * MapDownloadSelectionActivity.populateOptions) and runs the one the user taps. The option's id
 * is kept as [MapDownloadViewModel.selectedIndex] (5, the country list, is what the back press
 * checks):
 * - 2, this screen: the area shown by the main map now;
 * - 10, an area drawn on the map;
 * - 5, a country from the list;
 * - 6, a new path drawn on the map (the corridor of the path width around it);
 * - 7, an existing path, 8, the points of a folder, 9, the surroundings of a folder's points: the
 *   pickers, which the screen opens on the view model's events (their licence checks stay there).
 */
class ShowOnMapListener(
    val items: List<ListItemParams>,
    val activity: MapDownloadSelectionActivity,
) : (ListBuilder) -> Unit {

    override fun invoke(builder: ListBuilder) {
        builder.createAdapter(items)
        builder.clickListener = ItemClickListener { _, item, _ -> onOptionSelected(item.itemId) }
    }

    fun onOptionSelected(optionId: Long) {
        val viewModel = activity.viewModel
        viewModel.selectedIndex = optionId.toInt()
        val selection = viewModel.mapView.mapSelection
        when (optionId) {
            2L -> viewModel.showPreselectedArea(screenCorners(viewModel))

            10L -> {
                MapSelection.reset(selection)
                selection.setMode(GeometryType.AREA, 0)
                selection.settings.enabled = true
                viewModel.state.value = MapState
            }

            5L -> viewModel.updateLocations()

            6L -> {
                MapSelection.reset(selection)
                selection.startLineMode()
                selection.settings.enabled = true
                viewModel.state.value = MapState
            }

            7L -> viewModel.dispatchEvent(PickExistingPathEvent)
            8L -> viewModel.dispatchEvent(PickFolderPointsEvent)
            9L -> viewModel.dispatchEvent(PickPointsAroundEvent)
        }
    }

    /** The four corners of the map as the screen shows it now, clockwise from the top left. */
    private fun screenCorners(viewModel: MapDownloadViewModel): List<Location> {
        val mapContent = viewModel.mapView
        val camera = mapContent.cameraState
        val projector = mapContent.getCooTransform()
        val w = camera.width.toFloat()
        val h = camera.height.toFloat()
        return listOf(
            projector.screenToLocation(0f, 0f),
            projector.screenToLocation(w, 0f),
            projector.screenToLocation(w, h),
            projector.screenToLocation(0f, h),
        )
    }
}
