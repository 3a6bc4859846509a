package app.pointdraw

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.Prefs
import com.google.android.gms.internal.measurement.z6_2
import app.locus.util2.LocusUtils as MapCore
import d4.ColorFormat
import androidx.compose.ui.graphics.Color
import app.map.draw.MarkerShape
import app.map.draw.PointIcon
import locus.api.objects.geoData.Point
import app.mapitems.MapItemCache
import app.overlay.DisplayMode
import app.overlay.ItemStore
import app.overlay.MapItem
import app.overlay.OverlayGroup
import app.overlay.PointLayer
import app.overlay.StyleSourceMode
import app.map.util.LocusUtils as PointUtils

/**
 * Helper class used for common point displaying logic, like filtering of points which are already displayed in
 * some other map item.
 */
object DisplayedPointsHelper {

    /**
     * Returns a new list of points without those already displayed in the other map items
     * of the given store.
     */
    fun filterUndisplayed(itemStore: ItemStore = MapCore.getMapState().getItemManager(), list: List<Point>,
                          excludeFromItemId: String? = null, excludeItem: PointLayer? = null):
            List<Point> {

        // An empty input is returned as the same instance, not as a new list.
        if (list.isEmpty()) {
            return list
        }

        // get currently displayed map items
        val mapItems = ArrayList<MapItem>()
        // Only the top-level item list is copied under the lock. Nested group layers are walked
        // afterwards without holding it.
        synchronized(ItemStore.lock) {
            val size = itemStore.items.size
            for (i in 0 until size) {
                mapItems.add(itemStore.items[i])
            }
        }

        // recursively search for all used ID values
        val currentlyDisplayedIds = HashSet<String>()
        for (mapItem in mapItems) {
            collectDisplayedIds(excludeItem, excludeFromItemId, currentlyDisplayedIds, mapItem)
        }
        val category = LogCategory.CORE
        if (category.level.value <= 3) {
            val logger = Logger.instance ?: LoggerDefault
            val tag = Logger.getTag(category, null)
            z6_2.u("collectDisplayedBravaLioIds(), found: ", currentlyDisplayedIds.size, logger, tag, null)
        }

        // at this point we have all IDs used within UI, now process input list and stay only points which
        // are NOT YET DISPLAYED
        val ret = ArrayList<Point>()
        for (lp in list) {
            // Points without a timestamp are always kept. Other points are dropped when their nav
            // timestamp already appears in another layer.
            if (PointUtils.hasTimestamp(lp) && currentlyDisplayedIds.contains(PointUtils.getNavTimestamp(lp).toString())) {
                // excluded Point, we have already Point in UI used for displaying
                continue
            }

            // ok, let's add it
            ret.add(lp)
        }
        return ret
    }

    /**
     * Recursively search for all received IDs from original map items.
     */
    fun collectDisplayedIds(excludeItem: PointLayer?, excludeFromItemId: String?,
                            currentlyDisplayedIds: HashSet<String>, mapItem: MapItem) {
        if (mapItem is OverlayGroup) {
            for (m in mapItem.getLayers()) {
                collectDisplayedIds(excludeItem, excludeFromItemId, currentlyDisplayedIds, m)
            }
        } else if (mapItem is PointLayer) {
            // excludeItem is matched by identity and excludeFromItemId by item name. Either match
            // keeps that layer's timestamps out of the set.
            if ((mapItem !== excludeItem) && (mapItem.itemName != excludeFromItemId)) {
                for (lp in mapItem.pointArray) {
                    if (PointUtils.hasTimestamp(lp)) {
                        currentlyDisplayedIds.add(PointUtils.getNavTimestamp(lp).toString())
                    }
                }
            }
        }
    }

    /**
     * Configure newly created point layer.
     */
    fun configureLayer(layer: PointClickHandler, overlayIds: Int, isSelectable: Boolean, labelMode: Int) {
        layer.setLayer(overlayIds)
        layer.isClickable = isSelectable
        // Points without a style of their own (BASED_ON_PREF_LP) get this icon. Blue, as Waypoint.paint
        // draws an unstyled point; the first commit's colour constant is not in this version.
        layer.drawParams.pointIcon = PointIcon(
            ColorFormat.toArgb(Color.Blue.value.toLong()),
            MarkerShape.RECT)
        layer.clusterMode = DisplayMode.DISABLE
        layer.initialized = false
        layer.showLabels = false
        layer.labelModeOverride = labelMode
        layer.styleSource = StyleSourceMode.BASED_ON_PREF_LP
    }

    /**
     * This uses overlay 22, makes points selectable, takes the label mode from preferences, and
     * passes the index-0 callback, which only checks its argument types.
     */
    fun showInLayer(itemName: String, filteredPoints: List<Point>) {
        displayPoints(filteredPoints, itemName, 22, true,
            Prefs.mapPointPopup.labelsMode, ComposeContentFunction(0, 0))
    }

    fun displayPoints(points: List<Point>, itemName: String, overlayIds: Int, isSelectable: Boolean, labelMode: Int,
                      contentCreate: (Any?, Any?) -> Any?) {
        try {
            // if there is nothing to show, remove map item
            if (points.isEmpty()) {
                MapItemCache.removeItem(itemName)
                return
            }

            // remove all Points which are already displayed
            val filteredPoints = filterUndisplayed(list = points,
                excludeFromItemId = MapItemCache.tempName(itemName))

            // create a new layer
            val pointLayer = PointClickHandler(contentCreate).apply {
                configureLayer(this, overlayIds, isSelectable, labelMode)
            }

            // take over highlighted points of the previous layer
            val oldList = MapCore.getSettings().getItem(MapItemCache.tempName(itemName)) as? PointLayer
            // Highlighted points of the old layer are added and highlighted before the filtered
            // list. An id with no point there throws from !! and aborts the replacement.
            if (oldList != null) for (id in oldList.highlightedIds.toList()) {
                val point = oldList.getPoint((id as Number).toLong())!!
                pointLayer.addPoint(point)
                pointLayer.highlightPoint(point)
            }

            pointLayer.addPoints(filteredPoints)
            // add map item
            MapItemCache.replaceItem(itemName, pointLayer)
        } finally {
            // This runs on every exit, including the empty-list return and any exception, so the
            // map state is refreshed on every path.
            MapCore.getMapState().refresh()
        }
    }
}

/**
 * Drawing layer of a point layer among the map items: its priority, by which the item store orders
 * the items when [MapItemCache.replaceItem] adds the layer (lower values are drawn first).
 */
private fun PointLayer.setLayer(layer: Int) {
    setPriority(layer)
}
