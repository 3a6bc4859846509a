package app.colorpicker;

/**
 * The two shared instances differ only in the integer passed to b0. Both then return the same
 * x7.d_2.l call, and nothing else is kept.
 */
public final class StyleLambda implements uk0.n_2 {
    public final int kind;
    public static final StyleLambda firstInstance = new StyleLambda(0);
    public static final StyleLambda secondInstance = new StyleLambda(1);

    public StyleLambda(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                g3.i0_2 composer = (g3.i0_2) obj;
                ((Number) obj2).intValue();
                composer.b0(1607446419);
                return x7.d_2.l(composer, false, d4.t_2.k);
            default:
                g3.i0_2 composer2 = (g3.i0_2) obj;
                ((Number) obj2).intValue();
                composer2.b0(-1055908753);
                return x7.d_2.l(composer2, false, d4.t_2.k);
        }
    }
}
