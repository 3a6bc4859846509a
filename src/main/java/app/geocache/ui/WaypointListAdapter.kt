/*
 * Lists the geocache waypoints of one point with a check state each, where checked means the
 * waypoint is present in the cached map item "TEMP_GC_WAYPOINT_MAP_ITEM". Both checks and changes
 * identify a waypoint by the id built from the point and the waypoint.
 */
package app.geocache.ui

import android.content.Context
import app.device2.ActionHandler
import app.geocache.WaypointUtils
import app.listing.ListItemParams
import app.locations.CheckableLocationAdapter
import app.locus.util2.LocusUtils
import app.mapitems.MapItemCache
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import locus.api.objects.geoData.Point
import locus.api.objects.geocaching.GeocachingWaypoint

class WaypointListAdapter(
    context: Context,
    val point: Point,
    list: ArrayList<GeocachingWaypoint>
) : CheckableLocationAdapter<GeocachingWaypoint>(context, list, ActionHandler(26)) {

    override fun configureItem(itemView: ListItemView, item: ListItemParams, position: Int) {
        super.configureItem(itemView, item, position)
        // Each row is switched to multi-line after the base configuration.
        itemView.setMultiline(true)
    }

    override fun isChecked(wp: GeocachingWaypoint): Boolean {
        val id = WaypointUtils.getWaypointId(point, wp)
        val item = MapItemCache.getItem("TEMP_GC_WAYPOINT_MAP_ITEM", false)
        return MapItemCache.findPointInItem(item, id) != null
    }

    override fun setChecked(wp: GeocachingWaypoint, carry: Boolean): Boolean {
        // change show state
        val id = WaypointUtils.getWaypointId(point, wp)
        if (!carry) {
            // Unchecking deletes the waypoint, found by point.a and its id.
            WaypointUtils.instance.deleteWaypoint(point.a, id)
        } else {
            if (WaypointUtils.instance.findWaypointPoint(point, wp, true) == null) {
                // If no waypoint point is found, false is returned and the map is not refreshed.
                return false
            }
        }

        // repaint map
        LocusUtils.getMapContent().refreshMap()
        return true
    }
}
