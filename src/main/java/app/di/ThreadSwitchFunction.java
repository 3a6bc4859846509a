/*
 * A two-argument composable function that opens a replace group on the composer and returns
 * MessageFormatter's result for that composer. The group key depends on the mode, and the key is
 * the only difference between the modes. MODE_ZERO and MODE_ONE are shared instances that callers
 * can reuse.
 */
package app.di;

import datastore.MessageFormatter;
import d4.ColorFormat;

public final class ThreadSwitchFunction implements kotlin.jvm.functions.Function2 {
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
                androidx.compose.runtime.Composer typedComposer = (androidx.compose.runtime.Composer) composer;
                ((Number) changed).intValue();
                // Requires the runtime ComposerImpl; any other Composer implementation fails here
                // with ClassCastException.
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) typedComposer;
                // The group opened here is not ended in this method, so the caller or the
                // formatter must end it to keep the composer's group stack balanced.
                composerImpl.startReplaceGroup(-185464581);
                return MessageFormatter.format(composerImpl, false, ColorFormat.DEFAULT);
            }

            // Every mode other than 0 takes this branch, not only 1.
            default: {
                androidx.compose.runtime.Composer typedComposer = (androidx.compose.runtime.Composer) composer;
                ((Number) changed).intValue();
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) typedComposer;
                composerImpl.startReplaceGroup(-352314332);
                return MessageFormatter.format(composerImpl, false, ColorFormat.DEFAULT);
            }
        }
    }
}
