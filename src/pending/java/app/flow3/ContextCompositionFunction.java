package app.flow3;

public final class ContextCompositionFunction implements uk0.n_2 {
    /**
     * Holds no state, so one shared instance serves every caller.
     */
    public static final ContextCompositionFunction INSTANCE = new ContextCompositionFunction();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        g3.l_2 composer = (g3.l_2) obj;
        ((Number) obj2).intValue();
        g3.i0_2 composerImpl = (g3.i0_2) composer;
        composerImpl.b0(642605873);
        return x7.d_2.l(composerImpl, false, ((le.c_2) composerImpl.k(le.a_2.a)).a);
    }
}
