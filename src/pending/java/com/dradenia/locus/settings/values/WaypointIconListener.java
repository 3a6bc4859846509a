/*
 * A check listener for the auto-load waypoints list. It records each row's checked state in the
 * preference's typeValues under the waypoint type at that position, then marks the fragment for
 * saving.
 */
package com.dradenia.locus.settings.values;

import app.geocache.WaypointUtils;
import app.listing.ItemCheckListener;
import app.listing.ListItemAdapter;
import app.listing.ListItemParams;

public final class WaypointIconListener implements ItemCheckListener {
    public final PrefGcAutoLoadWaypoints.AutoLoadWaypointsFragment fragment;
    public final PrefGcAutoLoadWaypoints pref;

    public WaypointIconListener(PrefGcAutoLoadWaypoints prefGcAutoLoadWaypoints, PrefGcAutoLoadWaypoints.AutoLoadWaypointsFragment autoLoadWaypointsFragment) {
        this.pref = prefGcAutoLoadWaypoints;
        this.fragment = autoLoadWaypointsFragment;
    }

    @Override
    public final void onItemCheck(ListItemAdapter adapter, ListItemParams item, int position) {
        // The position indexes WaypointUtils.waypointTypes, so rows must follow that array's
        // order. For example, position 0 writes the first type's entry. Checking again overwrites
        // the same key.
        this.pref.typeValues.put(WaypointUtils.waypointTypes[position], item.checked);
        this.fragment.shouldSave = true;
    }
}
