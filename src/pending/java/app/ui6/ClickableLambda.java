package app.ui6;

import al0.d_2;
import app.values.Unit;
import lambda.function.Function1;
import lambda.function.Function2;
import runtime.Composer;
import runtime.RecomposeScopeImplKt;
import w3.o_2;

/**
 * Replays ColorPickerItem with the stored arguments.
 */
public final class ClickableLambda implements Function2 {
    public final float width;
    public final Function1 onClick;
    public final d_2 shape;
    public final int colorIndex;
    public final boolean enabled;
    public final o_2 contentScale;
    public final int changed;
    public final int defaults;

    public ClickableLambda(float width, Function1 onClick, d_2 shape, int colorIndex, boolean enabled, o_2 contentScale, int i, int defaults) {
        this.width = width;
        this.onClick = onClick;
        this.shape = shape;
        this.colorIndex = colorIndex;
        this.enabled = enabled;
        this.contentScale = contentScale;
        this.changed = i;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        final Composer composer = (Composer)o;
        ((Integer)o2).getClass();
        // Only changed gets bit 0x1 and passes through updateChangedFlags. defaults is forwarded
        // as stored.
        final int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
        ComponentsKt.ColorPickerItem(this.width, this.onClick, this.shape, this.colorIndex, this.enabled, this.contentScale, composer, changedFlags, this.defaults);
        return Unit.a;
    }
}
