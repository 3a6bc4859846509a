/*
 * A Runnable that completes a `showItem` request once the item's file is available, either
 * directly or after `DataFiles` has loaded it. When a preview is requested, it first fits the main
 * map to the content's bounds. It then either returns to the home screen or refreshes the detail
 * fragment's show/hide button.
 */
package app.geocaching.mapitems

import app.locus.util2.LocusUtils
import app.data.DataFiles
import entries.FileEntry
import app.map.draw.RenderUtils
import app.launcher.HomeLauncher
import animation.FitLocationsAction
import app.map.action.QueueMode
import locus.api.objects.extra.Location
import java.io.File

class ShowItemTask(
    private val showPreview: Boolean,
    private val item: FileEntry,
    private val openActivity: Boolean,
    private val fragment: MapItemsDetailFragment
) : Runnable {
    override fun run() {
        val showPreview = showPreview
        val item = item
        if (showPreview) {
            // `getPath2()` must return non-null here, or `!!` throws. Null or invalid bounds skip
            // the map fit but still reach the step below.
            val bounds = RenderUtils.getBounds(DataFiles.getContent(File(item.file.getPath2()!!)))
            // the main map is fitted to the content's north-west and south-east corners
            if (bounds != null && !bounds.isInvalid()) {
                // For example, bounds top 50, left 14, bottom 49 and right 15 give the corners
                // (50, 14) and (49, 15).
                val corners = arrayOf(Location(bounds.top, bounds.left), Location(bounds.bottom, bounds.right))
                LocusUtils.getMapContent().enqueueAction(FitLocationsAction(corners), QueueMode.FORCE_CLEAR_QUEUE)
            }
        }
        // Opening the home screen skips the button refresh. `fragment.act` must already have been
        // set in `onAttach`.
        if (openActivity) {
            HomeLauncher.callToHome(fragment.act, 0L)
        } else {
            fragment.refreshVisibilityButton(item)
        }
    }
}
