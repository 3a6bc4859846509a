package app.elnevia;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.a1_2;

import app.dialog.EventViewModel;
import app.form.UiStateHolder;
import app.geo.intent.PointUtils;
import app.locus.util2.LocusUtils;
import app.map.action.MapContent;
import app.search3.ActionSuspendLambda;

import co0.d_2;
import co0.e_2;

import d9.a_2;

import app.locus.core.x_2;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;

import un0.e0_2;
import un0.p0_2;

import xn0.s_2;
import xn0.v1_2;

public final class LocationViewModel extends EventViewModel {
    public final Location location;

    public final UiStateHolder eventChannel;

    public final v1_2 state;

    public LocationViewModel(SavedStateHandle handle) {
        super();

        // If the saved point is missing or has no location, the location comes from the map. That
        // is the current MapContent if one exists, otherwise the one from getMapState.
        Point point = PointUtils.getPointFromSavedState(handle, "point");
        Location pointLocation;
        if (point == null || (pointLocation = point.G0) == null) {
            MapContent mapContent = MapContent.currentInstance;
            if (mapContent == null) {
                mapContent = LocusUtils.getMapState();
            }

            pointLocation = mapContent.locationSource.getLocation();
        }

        this.location = pointLocation;
        this.eventChannel = new UiStateHolder();
        this.state = s_2.c(x_2.a);
        // Runs last because loadLocation reads location, which must already be assigned.
        loadLocation(this);
    }

    /**
     * Starts ActionSuspendLambda for the stored location in the scope from a1_2.k.
     */
    public static void loadLocation(LocationViewModel viewModel) {
        Location location = viewModel.location;
        a_2 scope = a1_2.k(viewModel);
        // reading the dispatchers holder initializes it before the IO dispatcher is used
        e_2 defaultDispatcher = p0_2.a;
        e0_2.v(scope, d_2.c, null, new ActionSuspendLambda(viewModel, location, null, 10), 2);
    }
}
