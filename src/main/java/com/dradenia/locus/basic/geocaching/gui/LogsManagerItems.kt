@file:JvmName("LogsManagerItems")

package com.dradenia.locus.basic.geocaching.gui

import app.dialog.BaseDrawerActivity
import app.listing.ListItemParams
import app.locus.util2.LocusUtils
import locus.api.objects.geoData.Point

/**
 * Opens the point of a row that the field note's point choice lists (its payload, see
 * app.description2.GeoDataUtils.buildDescription) through the point actions, as the single-match
 * case opens its point. A row without a point, or a screen without its drawer activity, does
 * nothing.
 */
fun LogsManagerFragment.openItem(item: ListItemParams) {
    val point = item.payload as? Point ?: return
    val activity = activity as? BaseDrawerActivity ?: return
    LocusUtils.getDataStore().openPoint(activity, point)
}
