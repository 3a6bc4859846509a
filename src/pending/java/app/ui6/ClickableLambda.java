/*
 * A function object that, when invoked with a Composer and an Integer, calls
 * ComponentsKt.ColorPickerItem again with the values captured in its constructor.
 */
package app.ui6;

import al0.d_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ClickableLambda implements Function2 {
    public final float width;
    public final Function1 onClick;
    public final d_2 shape;
    public final int colorIndex;
    public final boolean enabled;
    public final Modifier contentScale;
    public final int changed;
    public final int defaults;

    /**
     * The i parameter fills changed. The defaults value is passed through unchanged.
     */
    public ClickableLambda(float width, Function1 onClick, d_2 shape, int colorIndex, boolean enabled, Modifier contentScale, int i, int defaults) {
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
        // The captured flags get bit 0 set before the update. A changed of 0 enters as 1, and 8
        // enters as 9.
        final int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
        ComponentsKt.ColorPickerItem(this.width, this.onClick, this.shape, this.colorIndex, this.enabled, this.contentScale, composer, changedFlags, this.defaults);
        return Unit.INSTANCE;
    }
}
