package app.ui6;

public final class DispatchLambda implements uk0.n_2 {
    public final BaseViewModelFragment item;
    public final MapSource modifier;
    public final int changed;
    public final uk0.a_2 onClick;
    public final int kind;
    public final boolean selected;
    public final int changedRaw;

    /**
     * kind comes from the last constructor argument, i4.
     */
    public DispatchLambda(BaseViewModelFragment fragment, MapSource modifier, boolean z, uk0.a_2 onClick, int i, int i3, int i4) {
        this.kind = i4;
        this.item = fragment;
        this.modifier = modifier;
        this.selected = z;
        this.onClick = onClick;
        this.changed = i;
        this.changedRaw = i3;
    }

    /**
     * A kind of 0 calls closeButton; any other kind calls ActionButton, with the same arguments.
     * Bit 0 is forced on changed before G, and changedRaw is passed untouched.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        ek0.z_2 unit = ek0.z_2.a;
        int i2 = this.changed;
        switch (i) {
            case 0:
                g3.l_2 composer = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                int i3 = g3.r_2.G(i2 | 1);
                ComponentsKt.closeButton(this.item, this.modifier, this.selected, this.onClick, composer, i3, changedRaw);
                return unit;
            default:
                g3.l_2 composer2 = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                int j = g3.r_2.G(i2 | 1);
                ComponentsKt.ActionButton(this.item, this.modifier, this.selected, this.onClick, composer2, j, changedRaw);
                return unit;
        }
    }
}
