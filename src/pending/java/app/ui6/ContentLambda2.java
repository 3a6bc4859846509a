package app.ui6;

import d4.v0_2;
import app.values.z_2;
import g3.l_2;
import g3.r_2;
import lambda.function.a_2;
import lambda.function.n_2;
import w3.o_2;

/**
 * Calls ComponentsKt.ActionButton again with the captured arguments.
 */
public final class ContentLambda2 implements n_2 {
    public final int flags;
    public final o_2 modifier;
    public final int extraFlags;
    public final v0_2 color;
    public final int count;
    public final a_2 leading;
    public final ButtonShape shape;
    public final boolean outlined;
    public final boolean filled;
    public final a_2 trailing;

    public ContentLambda2(int value, ButtonShape shape, v0_2 color, boolean filled, boolean outlined, a_2 leading, a_2 trailing, o_2 modifier, int flags, int extraFlags) {
        // The first constructor argument, value, is stored as count.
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
        l_2 composer = (l_2) o;
        ((Integer) o2).getClass();
        // o2's value is unused, but the cast and getClass() above throw unless it is a non-null
        // Integer. Bit 0 of flags is forced on before r_2.G; the other bits pass through.
        int newFlags = r_2.G(this.flags | 1);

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
        return z_2.a;
    }
}
