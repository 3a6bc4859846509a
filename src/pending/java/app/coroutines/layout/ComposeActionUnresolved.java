package app.coroutines.layout;

// Kind 1 of ComposeAction: its constructor and its branch, moved here with their lines unchanged.
// No file builds it, and z2.h1_2 / z2.e_2.o (obfuscated Compose material names) stand nowhere in
// this code. This file stays out of the build.

import runtime.ComposerUtils;
import kotlin.Unit;

final class ComposeActionUnresolved {
    public final int kind;
    public final androidx.compose.ui.Modifier content;
    public final int flags;

    public ComposeActionUnresolved(androidx.compose.ui.Modifier modifier, int flags) {
        this.kind = 1;
        androidx.compose.runtime.internal.ComposableLambda composableLambda = z2.h1_2.a;
        this.content = modifier;
        this.flags = flags;
    }

    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        int flags = this.flags;
        androidx.compose.ui.Modifier modifier = this.content;
                androidx.compose.runtime.internal.ComposableLambda composableLambda = z2.h1_2.a;
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composerArg;
                // ORs 1 into the stored flags before passing them on.
                z2.e_2.o(modifier, composer2, ComposerUtils.updateChangedFlags(flags | 1));
                return unit;
    }
}
