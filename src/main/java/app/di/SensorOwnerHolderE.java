/*
 * Immutable wrapper around a single ComponentContext fixed at construction.
 */
package app.di;

import provider.ComponentContext;

public final class SensorOwnerHolderE {
    public final ComponentContext context;

    public SensorOwnerHolderE(ComponentContext context) {
        this.context = context;
    }
}
