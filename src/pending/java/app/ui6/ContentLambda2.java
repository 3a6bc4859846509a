/*
 * Stores every argument of ComponentsKt.ActionButton and, when invoked with a composer, calls it
 * again with them in the order the constructor takes them. The flags word gets bit 0 set and then
 * passes through ComposerUtils.updateChangedFlags. extraFlags is passed as given, and the int
 * argument is only checked.
 */
package app.ui6;

import androidx.compose.ui.graphics.Shape;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;

public final class ContentLambda2 implements Function2 {
    public final int flags;
    public final Modifier modifier;
    public final int extraFlags;
    public final Shape color;
    public final int count;
    public final Function0 leading;
    public final ButtonShape shape;
    public final boolean outlined;
    public final boolean filled;
    public final Function0 trailing;

    public ContentLambda2(int value, ButtonShape shape, Shape color, boolean filled, boolean outlined, Function0 leading, Function0 trailing, Modifier modifier, int flags, int extraFlags) {
        // The constructor parameter value is kept as count and passed first.
        this.count = value;
        this.shape = shape;
        this.color = color;
        this.filled = filled;
        this.outlined = outlined;
        this.leading = leading;
        this.trailing = trailing;
        this.modifier = modifier;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        ((Integer) o2).getClass();
        // Example: flags 6 becomes 6 | 1 = 7 before updateChangedFlags.
        int newFlags = ComposerUtils.updateChangedFlags(this.flags | 1);

        ComponentsKt.ActionButton(
                this.count,
                this.shape,
                this.color,
                this.filled,
                this.outlined,
                this.leading,
                this.trailing,
                this.modifier,
                composer,
                newFlags,
                this.extraFlags
        );
        return Unit.INSTANCE;
    }
}
