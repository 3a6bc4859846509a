/*
 * Re-invokes one of two host composables with a fixed callback and the flags captured at
 * construction: kind 0 calls showShareDialog, and any other kind calls setupContent. The Composer
 * is passed through, while the Integer argument is only unboxed and then ignored.
 */
package app.share2;

import kotlin.Unit;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeRetryLambda implements Function2 {
    public final int kind;
    public final ShareTextMessageFragment host;
    public final Function0 onAction;
    public final int flags;

    public ComposeRetryLambda(ShareTextMessageFragment host, Function0 onAction, int flags, int kind) {
        this.kind = kind;
        this.host = host;
        this.onAction = onAction;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        int flags = this.flags;
        Function0 onAction = this.onAction;
        ShareTextMessageFragment host = this.host;
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        switch (kind) {
            case 0:
                // Bit 1 is ORed into the captured flags before updateChangedFlags, so flags 4
                // becomes 5, while flags 5 stays 5.
                host.showShareDialog(onAction, composer, ComposerUtils.updateChangedFlags(flags | 1));
                return unit;
            default:
                host.setupContent(onAction, composer, ComposerUtils.updateChangedFlags(flags | 1));
                return unit;
        }
    }
}
