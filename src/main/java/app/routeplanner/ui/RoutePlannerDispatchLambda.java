/*
 * Re-invokes one of two fragment drawing methods for a fixed DirectionsSource with the Composer
 * given as the first argument: index 0 calls showCustomProfiles, and any other index calls
 * showOverflowMenu. The changed flags passed on always come from
 * ComposerUtils.updateChangedFlags(1).
 */
package app.routeplanner.ui;

import runtime.ComposerUtils;
import app.callback3.DirectionsSource;

import kotlin.Unit;

import androidx.compose.runtime.Composer;

public final class RoutePlannerDispatchLambda implements kotlin.jvm.functions.Function2 {

    public final int index;
    public final SetupDirectionsProfileFragment owner;
    public final DirectionsSource listState;

    public RoutePlannerDispatchLambda(SetupDirectionsProfileFragment settingsFragment, DirectionsSource directionsSource, int i, int i2) {
        // The index comes from the last constructor argument, not the third.
        this.index = i2;
        this.owner = settingsFragment;
        this.listState = directionsSource;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int index = this.index;
        Unit unit = Unit.INSTANCE;
        DirectionsSource listState = this.listState;
        SetupDirectionsProfileFragment settingsFragment = this.owner;
        Composer r3 = (Composer) obj;
        switch (index) {
            case 0:
                settingsFragment.showCustomProfiles(listState, r3, ComposerUtils.updateChangedFlags(1));
                return unit;
            default:
                settingsFragment.showOverflowMenu(listState, r3, ComposerUtils.updateChangedFlags(1));
                return unit;
        }
    }
}
