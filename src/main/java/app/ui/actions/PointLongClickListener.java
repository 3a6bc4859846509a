/*
 * Handles a long press on a point's detail view. When the point's geocache data holds waypoints,
 * it loads or unloads that cache's waypoints. It then refreshes the detail view model, repaints
 * the map and gives haptic feedback, and the press is always reported as consumed.
 */
package app.ui.actions;

import android.view.View;
import android.view.ViewGroup;

import app.feedback.VibratorHelper;
import app.geocache.WaypointUtils;
import app.locus.util2.LocusUtils;
import app.map.action.MapContent;

import locus.api.objects.geoData.Point;
import locus.api.objects.geocaching.GeocachingData;

public final class PointLongClickListener implements View.OnLongClickListener {
    /**
     * Point whose geocaching data and waypoints the press acts on; it is set once at construction.
     */
    public final Point point;
    public final PointDetailViewModel viewModel;
    public final ViewGroup container;

    public PointLongClickListener(Point point, PointDetailViewModel pointDetailViewModel, ViewGroup viewGroup) {
        this.point = point;
        this.viewModel = pointDetailViewModel;
        this.container = viewGroup;
    }

    @Override
    public final boolean onLongClick(View view) {
        Point point = this.point;
        // Precondition: the point must carry geocaching data, because getClass() on a null
        // reference throws NullPointerException here.
        GeocachingData geocachingData = point.H0;
        geocachingData.getClass();
        // With an empty waypoint collection nothing is loaded and there is no haptic feedback, yet
        // the press is still consumed.
        if (!geocachingData.S0.isEmpty()) {
            MapContent mapState;
            WaypointUtils waypointUtils = WaypointUtils.instance;
            // toggles the cache's waypoints on the map
            if (WaypointUtils.countLoadedWaypoints(point) == 0) {
                waypointUtils.countWaypoints(point, true, false);
                this.viewModel.refreshUi2();
                // The current map content is preferred, and the map state from LocusUtils is used
                // only when none is set; both branches repaint the same way.
                mapState = MapContent.currentInstance;
                if (mapState == null) {
                    mapState = LocusUtils.getMapState();
                }
                mapState.repaintView();
            } else {
                WaypointUtils.unloadCacheWaypoints(point.a, true);
                this.viewModel.refreshUi2();
                mapState = MapContent.currentInstance;
                if (mapState == null) {
                    mapState = LocusUtils.getMapState();
                }
                mapState.repaintView();
            }
            VibratorHelper.performHaptic(this.container);
        }
        // Returning true marks the long press as handled, so Android does not follow it with an
        // ordinary click.
        return true;
    }
}
