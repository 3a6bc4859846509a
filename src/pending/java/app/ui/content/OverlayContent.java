package app.ui.content;

import app.directions.ActionInvoker;
import app.notify.ActionDispatcher;

import app.values.z_2;

import g3.i0_2;

import lambda.function.o_2;

/**
 * Builds two callbacks and passes them to v5.f_2.a. Each one is rebuilt only when its own inputs
 * change or the value read back equals g3.k_2.a.
 */
public final class OverlayContent implements o_2 {
    public final int flags;
    public final long color;
    public final uk0.k_2 onValueChange;

    public OverlayContent(int flags, long color, uk0.k_2 onValueChange) {
        this.flags = flags;
        this.color = color;
        this.onValueChange = onValueChange;
    }

    @Override
    public final Object i(Object dismissArg, Object composerArg, Object changedArg) {
        uk0.a_2 dismiss = (uk0.a_2) dismissArg;
        g3.l_2 composer = (g3.l_2) composerArg;
        int intValue = (Integer) changedArg;
        dismiss.getClass();
        boolean shouldRun = (intValue & 0x11) != 16;
        int i = intValue & 1;
        i0_2 composerImpl = (i0_2) composer;
        if (composerImpl.R(i, shouldRun)) {

            int flags = this.flags;
            boolean flagsChanged = composerImpl.e(flags);
            Object factory = composerImpl.O();
            g3.d_2 empty = g3.k_2.a;
            // This is keyed on flags alone. A changed color or onValueChange leaves this
            // ActionInvoker in place.
            if (flagsChanged || factory == empty) {
                factory = new ActionInvoker(flags, 9);
                composerImpl.m0(factory);
            }
            uk0.k_2 onFlags = (uk0.k_2) factory;
            long color = this.color;
            boolean colorChanged = composerImpl.f(color);
            uk0.k_2 onValueChange = this.onValueChange;
            boolean valueChanged = colorChanged | composerImpl.g(onValueChange);
            Object update = composerImpl.O();
            // This is keyed on both color and onValueChange, so a change in either rebuilds the
            // ActionDispatcher.
            if (valueChanged || update == empty) {
                update = new ActionDispatcher(color, onValueChange, 3);
                composerImpl.m0(update);
            }

            v5.f_2.a(onFlags, null, (uk0.k_2) update, composerImpl, 0, 2);
        } else {
            composerImpl.U();
        }
        return z_2.a;
    }
}
