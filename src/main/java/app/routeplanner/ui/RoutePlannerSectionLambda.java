/*
 * Re-invokes showRouterPicker with the scroll state, both paddings and the DirectionsSource
 * captured at construction, passing the Composer from the first argument. All three index branches
 * make the identical call, so the index does not change the result.
 */
package app.routeplanner.ui;

import runtime.ComposerUtils;
import app.callback3.DirectionsSource;

import androidx.compose.foundation.layout.PaddingValues;

import kotlin.Unit;

import androidx.compose.runtime.Composer;

import androidx.compose.foundation.ScrollState;

public final class RoutePlannerSectionLambda implements kotlin.jvm.functions.Function2 {
    public final int index;
    public final SetupDirectionsProfileFragment owner;
    public final ScrollState state;
    public final PaddingValues first;
    public final PaddingValues second;
    public final DirectionsSource source;
    /**
     * Changed flags from the original call. Note that the constructor takes them before the index.
     */
    public final int flags;

    public RoutePlannerSectionLambda(SetupDirectionsProfileFragment settingsFragment, ScrollState scrollState, PaddingValues firstValues, PaddingValues secondValues, DirectionsSource directionsSource, int i, int i2) {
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
        int index = this.index;
        Unit unit = Unit.INSTANCE;
        int i2 = this.flags;
        SetupDirectionsProfileFragment settingsFragment = this.owner;
        switch (index) {
            case 0: {
                Composer r6 = (Composer) obj;
                // Bit 0 is set before ComposerUtils.updateChangedFlags; for example, stored flags
                // 0x3fe go in as 0x3ff. The result becomes showRouterPicker's flags, matching the
                // 0x3fe mask ContentSlotLambda applies for the same method.
                settingsFragment.showRouterPicker(this.state, this.first, this.second, this.source, r6, ComposerUtils.updateChangedFlags(i2 | 1));
                return unit;
            }
            case 1: {
                Composer r6 = (Composer) obj;
                settingsFragment.showRouterPicker(this.state, this.first, this.second, this.source, r6, ComposerUtils.updateChangedFlags(i2 | 1));
                return unit;
            }
            default: {
                Composer r62 = (Composer) obj;
                settingsFragment.showRouterPicker(this.state, this.first, this.second, this.source, r62, ComposerUtils.updateChangedFlags(i2 | 1));
                return unit;
            }
        }
    }
}
