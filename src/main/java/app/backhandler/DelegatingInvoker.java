/*
 * Function2 that replays one of two composable calls with arguments captured at construction,
 * taking a Composer as its first argument and ignoring the second. The mode picks the target: 0
 * calls BackHandler with content used as a Function0 back action, and any other value calls
 * ThemeSelector.ThemedContent with content used as a ComposableLambda.
 */
package app.backhandler;

import kotlin.Function;
import kotlin.Unit;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;

import androidx.compose.runtime.internal.ComposableLambda;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.activity.compose.BackHandlerKt;

import theme.ThemeSelector;

public final class DelegatingInvoker implements Function2 {
    public final int mode;
    public final boolean saveable;
    public final Function content;
    public final int flags;
    public final int count;

    public DelegatingInvoker(boolean saveable, Function content, int flags, int count, int mode) {
        this.mode = mode;
        this.saveable = saveable;
        this.content = content;
        this.flags = flags;
        this.count = count;
    }

    @Override
    public final Object invoke(Object composerObject, Object changed) {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        int count = this.count;
        int flags = this.flags;
        Function content = this.content;
        boolean saveable = this.saveable;
        // content must match the cast of the chosen branch, or a ClassCastException is thrown; for
        // example, mode 3 with a Function0 fails at the ComposableLambda cast.
        switch (mode) {
            case 0:
                Function0 onBack = (Function0) content;
                Composer composer = (Composer) composerObject;
                // Bit 0 is set on the captured flags before ComposerUtils.updateChangedFlags runs,
                // and count is passed through unchanged; the default branch does the same.
                BackHandlerKt.BackHandler(saveable, onBack, composer, ComposerUtils.updateChangedFlags(flags | 1), count);
                // Both branches return the shared Unit.INSTANCE.
                return unit;
            default:
                ComposableLambda lambda = (ComposableLambda) content;
                Composer themedComposer = (Composer) composerObject;
                ThemeSelector.ThemedContent(saveable, lambda, themedComposer, ComposerUtils.updateChangedFlags(flags | 1), count);
                return unit;
        }
    }
}
