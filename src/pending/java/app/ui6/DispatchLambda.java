/*
 * Replays one of two ComponentsKt composables with the same captured arguments: kind 0 calls
 * closeButton, and any other kind calls ActionButton. Both receive changed with bit 0 set and
 * converted by ComposerUtils.updateChangedFlags, plus changedRaw unchanged.
 */
package app.ui6;

import runtime.ComposerUtils;

public final class DispatchLambda implements kotlin.jvm.functions.Function2 {
    public final BaseViewModelFragment item;
    public final MapSource modifier;
    public final int changed;
    public final kotlin.jvm.functions.Function0 onClick;
    public final int kind;
    public final boolean selected;
    public final int changedRaw;

    /**
     * The last parameter, i4, becomes kind, and i and i3 become changed and changedRaw.
     */
    public DispatchLambda(BaseViewModelFragment fragment, MapSource modifier, boolean z, kotlin.jvm.functions.Function0 onClick, int i, int i3, int i4) {
        this.kind = i4;
        this.item = fragment;
        this.modifier = modifier;
        this.selected = z;
        this.onClick = onClick;
        this.changed = i;
        this.changedRaw = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        int i2 = this.changed;
        switch (i) {
            case 0:
                // The composer comes from the first argument. The second must be a non-null
                // Integer, or the cast and getClass throw.
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                int i3 = ComposerUtils.updateChangedFlags(i2 | 1);
                ComponentsKt.closeButton(this.item, this.modifier, this.selected, this.onClick, composer, i3, changedRaw);
                return unit;
            default:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                int j = ComposerUtils.updateChangedFlags(i2 | 1);
                ComponentsKt.ActionButton(this.item, this.modifier, this.selected, this.onClick, composer2, j, changedRaw);
                return unit;
        }
    }
}
