/*
 * Deferred call to ComponentsKt.Divider that captures a modifier, a color and two flag values at
 * construction and replays them each time Compose invokes it with a Composer and an Integer.
 */
package app.ui6;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import androidx.compose.ui.Modifier;

public final class ModifierLambda implements kotlin.jvm.functions.Function2 {
    public final Modifier modifier;
    public final long color;
    public final int changedBits;
    public final int defaultFlags;

    public ModifierLambda(Modifier modifier2, long j, int i, int i2) {
        this.modifier = modifier2;
        this.color = j;
        this.changedBits = i;
        this.defaultFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The lowest bit is set on the captured changed mask before it passes through
        // updateChangedFlags, while the default flags go through unchanged.
        ComponentsKt.Divider(this.modifier, this.color, composer, ComposerUtils.updateChangedFlags(this.changedBits | 1), this.defaultFlags);
        return kotlin.Unit.INSTANCE;
    }
}
