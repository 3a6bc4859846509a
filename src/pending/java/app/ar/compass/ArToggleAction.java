/*
 * Boolean toggle callback that stores the new value in a MutableState. If the view model already
 * has a last location, it reprocesses that location with the flag true, so the result reflects the
 * change at once. Both variants perform these same steps and return FALSE.
 */
package app.ar.compass;

import androidx.compose.runtime.MutableState;

import locus.api.objects.extra.Location;

import app.ar.ArMarkerViewModel;

import kotlin.jvm.functions.Function1;

public final class ArToggleAction implements Function1 {
    public final int variant;
    public final MutableState state;
    public final ArMarkerViewModel viewModel;

    public ArToggleAction(MutableState mutableState, ArMarkerViewModel arMarkerViewModel, int i) {
        this.variant = i;
        this.state = mutableState;
        this.viewModel = arMarkerViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                MutableState state = this.state;
                ArMarkerViewModel model = this.viewModel;
                Boolean value = (Boolean) obj;
                // A null value throws NullPointerException here, before the state changes.
                value.getClass();
                state.setValue(value);
                Location location = model.lastLocation;
                // Before any location has arrived, only the state is updated.
                if (location != null) {
                    model.processLocation(location, true);
                }
                return Boolean.FALSE;
            default:
                MutableState state2 = this.state;
                ArMarkerViewModel model2 = this.viewModel;
                Boolean value2 = (Boolean) obj;
                value2.getClass();
                state2.setValue(value2);
                Location location2 = model2.lastLocation;
                if (location2 != null) {
                    model2.processLocation(location2, true);
                }
                return Boolean.FALSE;
        }
    }
}
