package app.ui6;

import g3.l_2;
import g3.r_2;
import w3.o_2;

public final class ModifierLambda implements uk0.n_2 {
    public final o_2 modifier;
    public final long color;
    public final int changedBits;
    public final int defaultFlags;

    public ModifierLambda(o_2 modifier2, long j, int i, int i2) {
        this.modifier = modifier2;
        this.color = j;
        this.changedBits = i;
        this.defaultFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        l_2 composer = (l_2) obj;
        ((Integer) obj2).getClass();
        // Bit 0 of the stored change flags is set before G. defaultFlags are passed through
        // exactly as captured.
        ComponentsKt.Divider(this.modifier, this.color, composer, r_2.G(this.changedBits | 1), this.defaultFlags);
        return ek0.z_2.a;
    }
}
