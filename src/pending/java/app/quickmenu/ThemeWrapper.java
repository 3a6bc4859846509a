package app.quickmenu;

import d4.t_2;
import g3.i0_2;
import g3.l_2;
import lambda.function.n_2;

public final class ThemeWrapper implements n_2 {
    /**
     * It is stateless, so one shared instance serves every card that passes it.
     */
    public static final ThemeWrapper INSTANCE = new ThemeWrapper();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        l_2 composer = (l_2) obj;
        i0_2 composerImpl = (i0_2) composer;
        composerImpl.b0(1488419957);
        return x7.d_2.l(composerImpl, false, t_2.k);
    }
}
