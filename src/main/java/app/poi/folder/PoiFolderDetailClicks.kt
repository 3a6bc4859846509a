@file:JvmName("PoiFolderDetailClicks")

package app.poi.folder

import app.dialog.BaseDrawerActivity
import app.listing.ListItemParams
import app.locus.util2.LocusUtils
import locus.api.objects.geoData.Point

/**
 * A click on a row of the folder's POI list opens its point (the row's payload) through the
 * point actions, as the other point lists do. A row without a point, or a screen without its
 * drawer activity, does nothing.
 */
fun PoiFolderDetailFragment.onItemClick(item: ListItemParams) {
    val point = item.payload as? Point ?: return
    val activity = activity as? BaseDrawerActivity ?: return
    LocusUtils.getDataStore().openPoint(activity, point)
}
