package app.di;

import datastore.MessageFormatter;
import format.ColorFormat;

/**
 * MODE_ZERO and MODE_ONE are shared instances. Any mode other than 0 takes the default branch.
 */
public final class ThreadSwitchFunction implements uk0.n_2 {
    public final int mode;

    public static final ThreadSwitchFunction MODE_ZERO = new ThreadSwitchFunction(0);
    public static final ThreadSwitchFunction MODE_ONE = new ThreadSwitchFunction(1);

    public ThreadSwitchFunction(int i) {
        this.mode = i;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (mode) {
            case 0: {
                g3.l_2 typedComposer = (g3.l_2) composer;
                ((Number) changed).intValue();
                g3.i0_2 composerImpl = (g3.i0_2) typedComposer;
                // The two branches differ only in the constant passed to b0.
                composerImpl.b0(-185464581);
                return MessageFormatter.format(composerImpl, false, ColorFormat.DEFAULT);
            }

            default: {
                g3.l_2 typedComposer = (g3.l_2) composer;
                ((Number) changed).intValue();
                g3.i0_2 composerImpl = (g3.i0_2) typedComposer;
                composerImpl.b0(-352314332);
                return MessageFormatter.format(composerImpl, false, ColorFormat.DEFAULT);
            }
        }
    }
}
