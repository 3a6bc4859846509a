package app.ui6;

import app.values.z_2;
import g3.l_2;
import g3.r_2;
import lambda.function.n_2;

/**
 * Calls SpacerBlock with enabled first. startIndex only feeds the flags, and endIndex is passed
 * last.
 */
public final class ClickAction implements n_2 {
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
        l_2 composer = (l_2) o;
        ((Integer) o2).getClass();
        // o2 must be a non-null Integer, though its value is unused. Bit 0 of startIndex is forced
        // on before r_2.G.
        int changedFlags = r_2.G(this.startIndex | 1);

        ComponentsKt.SpacerBlock(
                this.enabled,
                composer,
                changedFlags,
                this.endIndex
        );

        return z_2.a;
    }
}
