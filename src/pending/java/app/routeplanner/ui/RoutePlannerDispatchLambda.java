package app.routeplanner.ui;

import app.callback3.DirectionsSource;

import app.values.z_2;

import g3.l_2;

public final class RoutePlannerDispatchLambda implements uk0.n_2 {

    public final int index;
    public final SetupDirectionsProfileFragment owner;
    public final DirectionsSource listState;

    /**
     * The third constructor argument is dropped, and only i2 selects the branch.
     */
    public RoutePlannerDispatchLambda(SetupDirectionsProfileFragment settingsFragment, DirectionsSource directionsSource, int i, int i2) {
        this.index = i2;
        this.owner = settingsFragment;
        this.listState = directionsSource;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.index;
        z_2 unit = z_2.a;
        DirectionsSource listState = this.listState;
        SetupDirectionsProfileFragment settingsFragment = this.owner;
        l_2 r3 = (l_2) obj;
        switch (i) {
            case 0:
                // Both branches pass G(1) rather than anything derived from obj2, which is never
                // read.
                settingsFragment.showCustomProfiles(listState, r3, g3.r_2.G(1));
                return unit;
            default:
                settingsFragment.showOverflowMenu(listState, r3, g3.r_2.G(1));
                return unit;
        }
    }
}
