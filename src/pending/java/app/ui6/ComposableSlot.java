package app.ui6;

// Box that reports its size into a state and hosts the given content
public final class ComposableSlot implements uk0.p_2 {
    public final g3.a1_2 sizeState;
    public final q3.d_2 content;
    public final z1.e3_2 contentScope;
    public final int changedFlags;

    public ComposableSlot(g3.a1_2 sizeState, q3.d_2 content, z1.e3_2 contentScope, int changedFlags) {
        this.sizeState = sizeState;
        this.content = content;
        this.contentScope = contentScope;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object c(Object o, Object o1, Object o2, Object o3) {
        d2.v1_2 firstScope = (d2.v1_2) o;
        d2.v1_2 secondScope = (d2.v1_2) o1;
        g3.l_2 composer = (g3.l_2) o2;
        int changed = x7.d_2.j((Integer) o3, firstScope, secondScope);
        // If the 0x30 bits hold nothing for secondScope, they are set to 32 or 16 from
        // impl.g(secondScope).
        if ((changed & 0x30) == 0) {
            changed |= ((g3.i0_2) composer).g(secondScope) ? 32 : 16;
        }
        // False only when bits 0x91 read exactly 144: changed 144 gives false, 145 or 16 gives
        // true.
        boolean shouldRun = (changed & 0x91) != 144;
        int forceFlag = changed & 1;
        g3.i0_2 impl = (g3.i0_2) composer;
        if (impl.R(forceFlag, shouldRun)) {
            Object sizeCallback = impl.O();
            // The size callback is built once and cached, so it keeps the first sizeState it
            // captured.
            if (sizeCallback == g3.k_2.a) {
                sizeCallback = new ij.h_2(21, sizeState);
                impl.m0(sizeCallback);
            }
            uk0.k_2 onSize = (uk0.k_2) sizeCallback;
            w3.o_2 boxModifier = t4.l_2.q(w3.l_2.b, onSize);
            t4.w0_2 measurePolicy = d2.n_2.c(w3.b_2.a, false);
            int keyHash = Long.hashCode(impl.T);
            q3.i_2 locals = impl.m();
            w3.o_2 materialized = w3.a_2.c(impl, boxModifier);
            impl.f0();
            if (impl.S) {
                impl.l(v4.e0_2.o1);
            } else {
                impl.p0();
            }
            g3.r_2.E(impl, measurePolicy, v4.e_2.e);
            g3.r_2.E(impl, locals, v4.e_2.d);
            g3.r_2.E(impl, keyHash, v4.e_2.f);
            g3.r_2.z(impl);
            g3.r_2.E(impl, materialized, v4.e_2.c);
            // Keeps bits 0x70 of changed and moves bit 24 of changedFlags to 8: changed 0x30 with
            // changedFlags 0x1000000 gives 0x38.
            Integer contentChanged = changed & 0x70 | changedFlags >> 21 & 8;
            content.c(this.contentScope, secondScope, impl, contentChanged);
            impl.q(true);
        } else {
            impl.U();
        }
        return ek0.z_2.a;
    }
}
