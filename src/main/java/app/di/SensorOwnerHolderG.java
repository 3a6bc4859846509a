/*
 * Immutable holder of one ComponentContext, set once and never replaced.
 */
package app.di;

import provider.ComponentContext;

public final class SensorOwnerHolderG {
    public final ComponentContext context;

    public SensorOwnerHolderG(ComponentContext context) {
        this.context = context;
    }
}
