/*
 * Click handler that first runs a caller-supplied callback, then changes the waypoints tied to a
 * point, reloads the point-detail view model and redraws the map. Id 0 counts the point's
 * waypoints through WaypointUtils. Any other id unloads cache waypoints using point.a.
 */
package app.ui.actions;

import locus.api.objects.geoData.Point;

import app.geocache.WaypointUtils;
import app.locus.util2.LocusUtils;
import app.map.action.MapContent;
import app.values.Unit2;
import kotlin.jvm.functions.Function0;

public final class PointShowAction implements Function0 {
    public final int id;
    public final Function0 action;
    public final PointDetailViewModel viewModel;
    public final Point point;

    public PointShowAction(Function0 function0, PointDetailViewModel pointDetailViewModel, Point point, int i) {
        this.id = i;
        this.action = function0;
        this.viewModel = pointDetailViewModel;
        this.point = point;
    }

    @Override // lambda.function.Function0
    public final Object invoke() {
        int id = this.id;
        Unit2 unit = Unit2.INSTANCE;
        Point point = this.point;
        PointDetailViewModel viewModel = this.viewModel;
        Function0 action = this.action;
        switch (id) {
            case 0: {
                action.invoke();
                WaypointUtils.instance.countWaypoints(point, true, false);
                // The view model is refreshed after the waypoint change rather than before it, so
                // the detail screen is rebuilt once that change has been made.
                viewModel.refresh();
                // When no current MapContent exists, LocusUtils.getMapContent() supplies the one
                // to redraw.
                MapContent mapContent = MapContent.currentInstance;
                (mapContent == null ? LocusUtils.getMapContent() : mapContent).refreshMap();
                return unit;
            }
            default: {
                action.invoke();
                WaypointUtils.unloadCacheWaypoints(point.a, true);
                viewModel.refresh();
                MapContent mapContent = MapContent.currentInstance;
                (mapContent == null ? LocusUtils.getMapContent() : mapContent).refreshMap();
                return unit;
            }
        }
    }
}
