package app.ui6;

import g3.l_2;
import g3.r_2;
import w3.o_2;

/**
 * Replays showTintedIcon with the captured arguments.
 */
public final class BoundsLambda implements uk0.n_2 {
    public final int index;
    public final q3.d_2 context;
    public final long offset;
    public final long size;
    public final boolean visible;
    public final o_2 modifier;
    public final int changedBits;
    public final int defaultFlags;

    public BoundsLambda(int i, q3.d_2 context, long j, long size, boolean z, o_2 modifier, int i2, int i3) {
        this.index = i;
        this.context = context;
        this.offset = j;
        this.size = size;
        this.visible = z;
        this.modifier = modifier;
        this.changedBits = i2;
        this.defaultFlags = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        l_2 composer = (l_2) obj;
        ((Integer) obj2).getClass();
        // Bit 0 of changedBits is set before G. defaultFlags are passed unchanged.
        RichTextComponents.showTintedIcon(this.index, this.context, this.offset, this.size, this.visible, this.modifier, composer, r_2.G(this.changedBits | 1), this.defaultFlags);
        return ek0.z_2.a;
    }
}
