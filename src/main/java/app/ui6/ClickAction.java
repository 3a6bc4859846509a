/*
 * Function2 that calls ComponentsKt.SpacerBlock again with the stored values. It ignores its int
 * argument, sets bit 0 of startIndex before ComposerUtils.updateChangedFlags, and passes the
 * result as the flags between composer and endIndex.
 */
package app.ui6;

import kotlin.Unit;
import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import kotlin.jvm.functions.Function2;

public final class ClickAction implements Function2 {
    public final int startIndex;
    public final boolean enabled;
    public final int endIndex;

    public ClickAction(int startIndex, int endIndex, boolean enabled) {
        this.enabled = enabled;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        ((Integer) o2).getClass();
        int changedFlags = ComposerUtils.updateChangedFlags(this.startIndex | 1);

        ComponentsKt.SpacerBlock(
                this.enabled,
                composer,
                changedFlags,
                this.endIndex
        );

        return Unit.INSTANCE;
    }
}
