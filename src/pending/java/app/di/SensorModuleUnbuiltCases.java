package app.di;

import app.ads.k0_2;
import app.core4.Dispatcher;
import registry.KeyCounter;
import registry.KeyIndex;
import registry.KeyTable;

/**
 * Parts of {@link SensorModule} moved out, lines unchanged. This file stays out of the build.
 * - provider0 to provider8: switching providers that no file of this version reads (ComponentContext
 *   knows no binding of theirs), on Dagger's Provider/DoubleCheck under compiled names (uj0.*);
 * - a(): the first commit's getHiltInternalFactoryFactory, whose key set names 50 view models under
 *   compiled (R8) names that no class of this build has (SensorModule writes it on Hilt's own API).
 */
final class SensorModuleUnbuiltCases {
    public final uj0.d_2 provider0;
    public final uj0.d_2 provider1;
    public final uj0.d_2 provider2;
    public final uj0.d_2 provider3;
    public final uj0.d_2 provider4;
    public final uj0.d_2 provider5;
    public final uj0.d_2 provider6;
    public final uj0.d_2 provider7;
    public final uj0.d_2 provider8;
    private final AppComponentImpl app;
    private final SensorRootComponent parent;

    SensorModuleUnbuiltCases(AppComponentImpl app, SensorRootComponent parent) {
        this.app = app;
        this.parent = parent;
        // Each provider wraps a ComponentContext carrying this module, its own index and a second
        // argument fixed at 1. As with the fields, providerN gets index N, from 0 through 8.
        this.provider0 = uj0.e_2.a(new ComponentContext(app, this, 0, 1));
        this.provider1 = uj0.e_2.a(new ComponentContext(app, this, 1, 1));
        this.provider2 = uj0.e_2.a(new ComponentContext(app, this, 2, 1));
        this.provider3 = uj0.e_2.a(new ComponentContext(app, this, 3, 1));
        this.provider4 = uj0.e_2.a(new ComponentContext(app, this, 4, 1));
        this.provider5 = uj0.e_2.a(new ComponentContext(app, this, 5, 1));
        this.provider6 = uj0.e_2.a(new ComponentContext(app, this, 6, 1));
        this.provider7 = uj0.e_2.a(new ComponentContext(app, this, 7, 1));
        this.provider8 = uj0.e_2.a(new ComponentContext(app, this, 8, 1));
    }

    /**
     * Every call builds a fresh key set and a new Dispatcher; nothing is kept between calls.
     */
    public final pg0.r_2 a() {
        // 50 equals the number of q calls below, one per key. Keep the two counts equal when
        // adding or removing keys.
        int size = 50;
        gb.u_2.g(size, "expectedSize");
        k0_2 builder = new k0_2(size, 24);
        // The static reads below are kept so that the owning classes get loaded.
        int keyIndex = KeyIndex.value;
        // Every key maps to Boolean.TRUE, so the entries differ only by key.
        builder.q("kt.j", Boolean.TRUE);
        int keyTable = KeyTable.value;
        builder.q("jn.d", Boolean.TRUE);
        builder.q("al.r", Boolean.TRUE);
        builder.q("xg.d", Boolean.TRUE);
        int keyIndex2 = KeyIndex.value;
        builder.q("kt.y", Boolean.TRUE);
        builder.q("ks.i", Boolean.TRUE);
        builder.q("nt.f", Boolean.TRUE);
        builder.q("nt.m", Boolean.TRUE);
        builder.q("lt.z", Boolean.TRUE);
        builder.q("mj.d", Boolean.TRUE);
        builder.q("nt.q", Boolean.TRUE);
        builder.q("bl.p", Boolean.TRUE);
        builder.q("zl.h", Boolean.TRUE);
        builder.q("nt.t$a", Boolean.TRUE);
        builder.q("nt.z", Boolean.TRUE);
        builder.q("jj.w", Boolean.TRUE);
        builder.q("kj.p", Boolean.TRUE);
        int keyCounter = KeyCounter.value;
        builder.q("bk.u", Boolean.TRUE);
        int keyCounter2 = KeyCounter.value;
        builder.q("bk.b0", Boolean.TRUE);
        builder.q("gl.k", Boolean.TRUE);
        builder.q("nt.m0$a", Boolean.TRUE);
        builder.q("qw.d", Boolean.TRUE);
        builder.q("y00.m", Boolean.TRUE);
        builder.q("x00.y", Boolean.TRUE);
        builder.q("ft.y", Boolean.TRUE);
        int keyTable2 = KeyTable.value;
        builder.q("jn.a0", Boolean.TRUE);
        builder.q("nt.s0", Boolean.TRUE);
        builder.q("jt.b2", Boolean.TRUE);
        builder.q("cn.f", Boolean.TRUE);
        builder.q("bn.q", Boolean.TRUE);
        int keyTable3 = KeyTable.value;
        builder.q("jn.j0", Boolean.TRUE);
        int keyTable4 = KeyTable.value;
        builder.q("jn.r0", Boolean.TRUE);
        int keyTable5 = KeyTable.value;
        builder.q("jn.d1", Boolean.TRUE);
        builder.q("ti.m", Boolean.TRUE);
        builder.q("jv.v", Boolean.TRUE);
        builder.q("dl.i", Boolean.TRUE);
        builder.q("el.h", Boolean.TRUE);
        builder.q("fl.p", Boolean.TRUE);
        builder.q("mu.j", Boolean.TRUE);
        builder.q("hl.f", Boolean.TRUE);
        int keyIndex3 = KeyIndex.value;
        builder.q("kt.a1", Boolean.TRUE);
        builder.q("l10.u0", Boolean.TRUE);
        builder.q("at.g", Boolean.TRUE);
        builder.q("vu.g0", Boolean.TRUE);
        builder.q("nt.d1$a", Boolean.TRUE);
        builder.q("nt.h1", Boolean.TRUE);
        builder.q("nt.k1$a", Boolean.TRUE);
        builder.q("mj.k", Boolean.TRUE);
        builder.q("il.x", Boolean.TRUE);
        builder.q("bo.f0", Boolean.TRUE);
        rf0.r_2 keys = builder.c(true);
        uj0.c_2 keyProvider = new uj0.c_2(keys);
        // The Dispatcher receives the app and parent components, not this module.
        return new pg0.r_2(5, keyProvider, new Dispatcher(this.app, this.parent));
    }
}
