/*
 * Adapts a one-argument callback so that any invocation refreshes the owning line style dialog's
 * preview through updateOverview and returns the shared unit instance.
 */
package app.draw;

import app.values.Unit2;

import kotlin.jvm.functions.Function1;

public final class OwnerCallback implements Function1<Integer, Unit2> {
    public final LineStyleEditDialog owner;
    public final int index;

    public OwnerCallback(LineStyleEditDialog owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Unit2 invoke(Integer num1) {
        // The Integer argument is ignored and every index runs the same refresh.
        switch (index) {
            case 0: owner.updateOverview(); return Unit2.INSTANCE;
            case 1: owner.updateOverview(); return Unit2.INSTANCE;
            case 2: owner.updateOverview(); return Unit2.INSTANCE;
            default: owner.updateOverview(); return Unit2.INSTANCE;
        }
    }
}
