/*
 * Carries the ComponentContext that SensorModule.pointViewModelFactory builds for each call.
 */
package app.di;

import provider.ComponentContext;

public final class SensorOwnerHolderH {
    public final ComponentContext context;

    public SensorOwnerHolderH(ComponentContext context) {
        this.context = context;
    }
}
