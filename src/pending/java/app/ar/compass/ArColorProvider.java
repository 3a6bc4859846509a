package app.ar.compass;

import androidx.compose.runtime.Composer;

import d4.f0_2;

import g3.i0_2;

import kotlin.jvm.functions.Function2;

/**
 * Returns the same fixed color on every call. One shared instance is used.
 */
public final class ArColorProvider implements Function2 {
    public static final ArColorProvider INSTANCE = new ArColorProvider();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        i0_2 composerImpl = (i0_2) composer;
        composerImpl.b0(772526560);
        long color = f0_2.d(4278233855L);
        composerImpl.q(false);
        return new d4.t_2(color);
    }
}
