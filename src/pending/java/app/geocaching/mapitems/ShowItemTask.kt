package app.geocaching.mapitems

import app.locus.util2.LocusUtils as AppCore
import app.data.DataFiles
import entries.FileEntry as MapItemsSelection
import app.map.draw.RenderUtils
import app.util.ActivityUtils
import com.google.android.gms.internal.ads.mi0_2
import java.io.File

/**
 * Runs once the item's file is loaded. It can fit the main map to the file's bounds, then it
 * either returns to the map or only refreshes the visibility button.
 */
class ShowItemTask(
    private val showPreview: Boolean,
    private val item: MapItemsSelection,
    private val openActivity: Boolean,
    private val fragment: MapItemsDetailFragment
) : Runnable {
    override fun run() {
        val showPreview = showPreview
        val item = item
        if (showPreview) {
            val bounds = RenderUtils.getBounds(DataFiles.getContent(File(item.file.getPath2()!!)))
            mi0_2.u(
                AppCore.getMapContent(),
                bounds,
                10.0f,
                4
            )
        }
        // When returning to the map, the visibility button is not refreshed.
        if (openActivity) {
            ActivityUtils.finishToMap(fragment.act, 0L, 14)
        } else {
            fragment.refreshVisibilityButton(item)
        }
    }
}
