package app.bottombar;

/**
 * Recomposition callback picked by kind: 0 and 1 redraw DirectionArrow, and 2 calls w0.f_2.c. The
 * first constructor always sets kind 2.
 */
public final class ComposeRetryLambda implements uk0.n_2 {
    public final int kind;
    public final w3.o_2 modifier;
    public final float size;
    public final Object receiver;
    public final Object argument;
    public final int changed;

    public ComposeRetryLambda(w3.o_2 modifier, float f, uk0.k_2 function1, q3.d_2 composableLambda, int i) {
        this.kind = 2;
        this.modifier = modifier;
        this.size = f;
        this.receiver = function1;
        this.argument = composableLambda;
        this.changed = i;
    }

    /**
     * Parameter order differs from the fields: i is the changed mask and i2 is the kind.
     */
    public ComposeRetryLambda(NavigationPanel navigationPanel, Distance2 distance2, float f, w3.o_2 modifier, int i, int i2) {
        this.kind = i2;
        this.receiver = navigationPanel;
        this.argument = distance2;
        this.size = f;
        this.modifier = modifier;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        int i2 = this.changed;
        Object obj3 = this.argument;
        Object obj4 = this.receiver;
        switch (i) {
            case 0:
                g3.l_2 composer = (g3.l_2) obj;
                ((NavigationPanel) obj4).DirectionArrow((Distance2) obj3, this.size, this.modifier, composer, g3.r_2.G(i2 | 1));
                return ek0.z_2.a;
            case 1:
                g3.l_2 composer2 = (g3.l_2) obj;
                ((NavigationPanel) obj4).DirectionArrow((Distance2) obj3, this.size, this.modifier, composer2, g3.r_2.G(i2 | 1));
                return ek0.z_2.a;
            default:
                g3.l_2 composer3 = (g3.l_2) obj;
                w0.f_2.c(this.modifier, this.size, (uk0.k_2) obj4, (q3.d_2) obj3, composer3, g3.r_2.G(i2 | 1));
                return ek0.z_2.a;
        }
    }
}
