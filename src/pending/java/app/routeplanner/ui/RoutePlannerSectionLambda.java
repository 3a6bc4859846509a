package app.routeplanner.ui;

import app.callback3.DirectionsSource;

import app.layout.compose.v1_2;

import app.values.z_2;

import g3.l_2;

import app.coroutine3.a2_2;

/**
 * All three indexes make the same showRouterPicker call, so the index does not change the
 * behaviour.
 */
public final class RoutePlannerSectionLambda implements uk0.n_2 {
    public final int index;
    public final SetupDirectionsProfileFragment owner;
    public final a2_2 state;
    public final v1_2 first;
    public final v1_2 second;
    public final DirectionsSource source;
    public final int flags;

    /**
     * Mind the argument order: i is stored as flags and i2 as index.
     */
    public RoutePlannerSectionLambda(SetupDirectionsProfileFragment settingsFragment, a2_2 scrollState, v1_2 firstValues, v1_2 secondValues, DirectionsSource directionsSource, int i, int i2) {
        this.index = i2;
        this.owner = settingsFragment;
        this.state = scrollState;
        this.first = firstValues;
        this.second = secondValues;
        this.source = directionsSource;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.index;
        z_2 unit = z_2.a;
        int i2 = this.flags;
        SetupDirectionsProfileFragment settingsFragment = this.owner;
        switch (i) {
            case 0: {
                l_2 r6 = (l_2) obj;
                // flags | 1 always sets bit 0 before the value goes through G, whatever the caller
                // passed. For example, 4 becomes 5.
                settingsFragment.showRouterPicker(this.state, this.first, this.second, this.source, r6, g3.r_2.G(i2 | 1));
                return unit;
            }
            case 1: {
                l_2 r6 = (l_2) obj;
                settingsFragment.showRouterPicker(this.state, this.first, this.second, this.source, r6, g3.r_2.G(i2 | 1));
                return unit;
            }
            default: {
                l_2 r62 = (l_2) obj;
                settingsFragment.showRouterPicker(this.state, this.first, this.second, this.source, r62, g3.r_2.G(i2 | 1));
                return unit;
            }
        }
    }
}
