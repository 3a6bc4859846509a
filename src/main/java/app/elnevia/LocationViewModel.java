/*
 * Holds a location for a screen and starts loading data for it as soon as the view model is built.
 * The constructor takes the location from the "point" entry of the saved state, or from the map
 * camera when that is missing. It then creates an event holder and a state flow that starts as an
 * empty list, and calls loadLocation. loadLocation launches an ActionSuspendLambda on the IO
 * dispatcher in the view-model scope.
 */
package app.elnevia;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModelKt;

import app.dialog.EventViewModel;
import app.form.UiStateHolder;
import app.geo.intent.PointUtils;
import app.locus.util2.LocusUtils;
import app.map.action.MapContent;
import app.search3.ActionSuspendLambda;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineDispatcher;

import kotlinx.coroutines.CoroutineScope;

import kotlin.collections.EmptyList;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;


import kotlinx.coroutines.flow.MutableStateFlow;

public final class LocationViewModel extends EventViewModel {
    public final Location location;

    public final UiStateHolder eventChannel;

    public final MutableStateFlow state;

    public LocationViewModel(SavedStateHandle handle) {
        super();

        Point point = PointUtils.getPointFromSavedState(handle, "point");
        Location pointLocation;
        // Both a missing point and a point whose G0 is null fall back to the camera location.
        if (point == null || (pointLocation = point.G0) == null) {
            // MapContent.currentInstance is used when it is set; LocusUtils.getMapContent() is
            // asked only when it is null.
            MapContent mapContent = MapContent.currentInstance;
            if (mapContent == null) {
                mapContent = LocusUtils.getMapContent();
            }

            pointLocation = mapContent.cameraState.getLocation();
        }

        this.location = pointLocation;
        this.eventChannel = new UiStateHolder();
        this.state = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(EmptyList.INSTANCE);
        // Runs last, so location, eventChannel and state are all assigned before the launched
        // coroutine receives this view model.
        loadLocation(this);
    }

    public static void loadLocation(LocationViewModel viewModel) {
        Location location = viewModel.location;
        CoroutineScope scope = ViewModelKt.getViewModelScope(viewModel);
        // reading the dispatchers holder initializes it before the IO dispatcher is used
        CoroutineDispatcher defaultDispatcher = kotlinx.coroutines.Dispatchers.getDefault();
        kotlinx.coroutines.BuildersKt.launch(scope, Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new ActionSuspendLambda(viewModel, location, null, 10));
    }
}
