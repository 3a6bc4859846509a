/*
 * Function2 that a restart scope calls to rerun CardUtils.cardContent with the modifier and
 * defaults mask of the original call. kind is fixed at 0 by the only constructor, so every
 * instance takes the first branch of invoke.
 */
package app.coroutines.layout;

import runtime.ComposerUtils;
import kotlin.Unit;

public final class ComposeAction implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final androidx.compose.ui.Modifier content;
    public final int flags;

    public ComposeAction(androidx.compose.ui.Modifier modifier, int changed, int flags) {
        this.kind = 0;
        this.content = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        int flags = this.flags;
        androidx.compose.ui.Modifier modifier = this.content;
        switch (kind) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                // The changed mask is rebuilt by ComposerUtils.updateChangedFlags(1) instead of
                // reusing the first call's mask, and the stored flags go back in as the defaults
                // mask.
                CardUtils.cardContent(modifier, composer, ComposerUtils.updateChangedFlags(1), flags);
                return unit;
            default:
                // Kind 1 (no site builds it) stands in ComposeActionUnresolved.java.
                throw new IllegalStateException("ComposeAction: case " + kind + " not written");
        }
    }
}
