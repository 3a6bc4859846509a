/*
 * Callbacks for the point-detail screen, chosen by id, each returning Unit2. Id 0 starts a
 * background load for the selected point's geocache data, publishing a loading or error state
 * first. Ids 1 to 3 and the default step through adjacent points by -1, +10, +1 and -10. Ids 4 to
 * 7 move to a maneuver, 4 and 5 passing true and 6 and 7 passing false.
 */
package app.ui.actions;

import locus.api.objects.geoData.Point;
import locus.api.objects.geocaching.GeocachingData;

import app.poi.BackupCoroutine;
import app.resource.ResourceError;
import app.resource.ResourceLoading;
import app.values.Unit2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import dispatch.DispatcherIo;
import dispatch.DispatcherMain;
import flow.StateHolder;
import kotlin.jvm.functions.Function0;
import scope.ViewModelScope;

public final class PointCallbackAction implements Function0 {
    public final int id;
    public final PointDetailViewModel viewModel;

    public PointCallbackAction(PointDetailViewModel pointDetailViewModel, int i) {
        this.id = i;
        this.viewModel = pointDetailViewModel;
    }

    @Override // lambda.function.Function0
    public final Object invoke() {
        int i = this.id;
        Unit2 unit = Unit2.INSTANCE;
        PointDetailViewModel viewModel = this.viewModel;
        switch (i) {
            case 0: {
                // The result of getSelectedPoint is dereferenced at once, so a selected point must
                // exist whenever id 0 runs.
                Point point = viewModel.getSelectedPoint();
                GeocachingData data = point.H0;
                StateHolder loadState = viewModel.loadState;
                // A point without geocaching data gets an error state, and no background work is
                // started.
                if (data == null) {
                    ResourceError error = new ResourceError(-1, 6, null);
                    loadState.updateState(null, error);
                } else {
                    // The loading state is published before the coroutine is launched, so it is in
                    // place before any work on the IO dispatcher begins.
                    ResourceLoading loading = new ResourceLoading(0, null, null, null, 15);
                    loadState.updateState(null, loading);
                    ViewModelScope scope = androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel);
                    DispatcherIo dispatcher = Dispatchers.getIO();
                    // The coroutine is launched in the view model's scope on the IO dispatcher.
                    BuildersKt.launch(scope, dispatcher, CoroutineStart.DEFAULT, new BackupCoroutine(point, viewModel, null, 11));
                }
                return unit;
            }
            case 1:
                PointDetailsUi.moveToAdjacentPoint(viewModel, -1);
                return unit;
            case 2:
                PointDetailsUi.moveToAdjacentPoint(viewModel, 10);
                return unit;
            case 3:
                PointDetailsUi.moveToAdjacentPoint(viewModel, 1);
                return unit;
            case 4:
                PointDetailsUi.moveToManeuver(viewModel, true);
                return unit;
            case 5:
                PointDetailsUi.moveToManeuver(viewModel, true);
                return unit;
            case 6:
                PointDetailsUi.moveToManeuver(viewModel, false);
                return unit;
            case 7:
                PointDetailsUi.moveToManeuver(viewModel, false);
                return unit;
            // The default branch covers id 8 and also any id outside 0 to 7.
            default:
                PointDetailsUi.moveToAdjacentPoint(viewModel, -10);
                return unit;
        }
    }
}
