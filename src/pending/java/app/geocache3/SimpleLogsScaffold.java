package app.geocache3;

import g3.i0_2;
import kotlin.jvm.functions.Function2;

public final class SimpleLogsScaffold implements Function2 {
    /**
     * Holds no state, so a single shared instance serves every call.
     */
    public static final SimpleLogsScaffold INSTANCE = new SimpleLogsScaffold();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        g3.l_2 composer = (g3.l_2) composerArg;
        ((Number) changedArg).intValue();
        i0_2 impl = (i0_2) composer;
        impl.b0(1368272961);
        // Returns the result of x7.d_2.l instead of Unit.
        return x7.d_2.l(impl, false, d4.t_2.k);
    }
}
