/*
 * Carries the ComponentContext that SensorModule.trackViewModelFactory builds for each call.
 */
package app.di;

import provider.ComponentContext;

public final class SensorOwnerHolderK {
    public final ComponentContext context;

    public SensorOwnerHolderK(ComponentContext context) {
        this.context = context;
    }
}
