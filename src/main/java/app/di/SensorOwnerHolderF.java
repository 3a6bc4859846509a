/*
 * Carries the ComponentContext that SensorModule.searchViewModelFactory builds for each call.
 */
package app.di;

import provider.ComponentContext;

public final class SensorOwnerHolderF {
    public final ComponentContext context;

    public SensorOwnerHolderF(ComponentContext context) {
        this.context = context;
    }
}
