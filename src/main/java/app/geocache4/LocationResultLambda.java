package app.geocache4;

import com.dradenia.locus.features.getLocation.GetLocationValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Function class passing a location selected by the user to the view model of the edit screen.
 */
public final class LocationResultLambda implements Function1 {
    public final int index;
    public final WaypointEditFragment target;

    public LocationResultLambda(WaypointEditFragment target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final Object invoke(Object o) {
        Unit unit = Unit.INSTANCE;
        // The cast comes before the switch, so an argument that is not a GetLocationValue fails
        // for every index.
        GetLocationValue targetId = (GetLocationValue) o;
        switch (index) {
            case 0:
                // an empty result is ignored here
                if (targetId != null) {
                    // The view model's location state holds the value the edit screen shows (the decompiled
                    // updateState(null, v) is StateFlow's setValue).
                    MutableStateFlow eventBus = target.createViewModel().locationState;
                    eventBus.setValue(targetId);
                }
                return unit;
            default:
                {
                    // Unlike index 0, a null value throws NullPointerException here instead of
                    // being ignored.
                    targetId.getClass();
                    // The view model's location state holds the value the edit screen shows (the decompiled
                    // updateState(null, v) is StateFlow's setValue).
                    MutableStateFlow eventBus = target.createViewModel().locationState;
                    eventBus.setValue(targetId);
                    return unit;
                }
        }
    }
}
