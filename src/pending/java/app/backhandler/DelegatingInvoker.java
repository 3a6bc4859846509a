package app.backhandler;

import app.values.c_2;
import app.values.z_2;

import g3.l_2;
import g3.r_2;

import app.persistent3.d_2;

import lambda.function.a_2;
import lambda.function.n_2;

import app.locus.core.AppHelpers;

import theme.ThemeSelector;

/**
 * Re-invokes a composable with stored arguments: mode 0 selects backHandler, and any other value
 * selects ThemedContent.
 */
public final class DelegatingInvoker implements n_2 {
    public final int mode;
    public final boolean saveable;
    public final c_2 content;
    public final int flags;
    public final int count;

    public DelegatingInvoker(boolean saveable, c_2 content, int flags, int count, int mode) {
        this.mode = mode;
        this.saveable = saveable;
        this.content = content;
        this.flags = flags;
        this.count = count;
    }

    @Override
    public final Object invoke(Object composerObject, Object changed) {
        int mode = this.mode;
        z_2 unit = z_2.a;
        int count = this.count;
        int flags = this.flags;
        c_2 content = this.content;
        boolean saveable = this.saveable;
        switch (mode) {
            case 0:
                a_2 onBack = (a_2) content;
                l_2 composer = (l_2) composerObject;
                // The lowest bit of flags is always set before being passed on.
                AppHelpers.backHandler(saveable, onBack, composer, r_2.G(flags | 1), count);
                // Both branches return the shared unit value z_2.a.
                return unit;
            default:
                d_2 lambda = (d_2) content;
                l_2 themedComposer = (l_2) composerObject;
                ThemeSelector.ThemedContent(saveable, lambda, themedComposer, r_2.G(flags | 1), count);
                return unit;
        }
    }
}
