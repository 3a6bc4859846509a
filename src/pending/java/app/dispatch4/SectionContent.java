package app.dispatch4;

import app.layout.compose.h2_2;
import app.layout.compose.v1_2;

import app.values.z_2;

import g3.i0_2;
import g3.l_2;
import g3.r_2;

import layout.measure.w0_2;

import app.dispatch17.e0_2;

/**
 * Mode 0 shows padded content with a cached click handler, and any other mode shows one page of
 * the panel.
 */
public final class SectionContent implements uk0.p_2 {
    public final int mode;
    public final TrackRecordFragment owner;

    public SectionContent(TrackRecordFragment owner, int n) {
        int n2 = n;
        this.mode = n2;
        this.owner = owner;
    }

    @Override
    public final Object c(Object obj, Object obj2, Object obj3, Object obj4) {
        z_2 unit;
        l_2 composer;
        int changed;
        switch (this.mode) {

            case 0: {

                v1_2 scope = (v1_2) obj;
                v1_2 padding = (v1_2) obj2;
                composer = (l_2) obj3;

                changed = x7.d_2.j((Integer) obj4, scope, padding);
                // Bits 0x30 are filled only when the caller left them clear: 32 if g reports a
                // change in padding, otherwise 16.
                if ((changed & 0x30) == 0) {
                    changed |= ((i0_2) composer).g(padding) ? 32 : 16;
                }
                boolean z;
                // z is false only when the 0x91 bits equal exactly 0x90, so 0x90 gives false while
                // 0x91 or 0x10 give true.
                if ((changed & 0x91) != 144) {
                    z = true;
                } else {
                    z = false;
                }
                i0_2 composerImpl = (i0_2) composer;
                if (composerImpl.R(changed & 1, z)) {
                    boolean ownerChanged = composerImpl.i(this.owner);

                    Object obj5 = composerImpl.O();
                    // Same reuse rule as the stored click handler, but this one comes from the
                    // ActionHandler in app.dispatch3 with id 16.
                    if (ownerChanged || obj5 == g3.k_2.a) {
                        obj5 = new app.dispatch3.ActionHandler(this.owner, 16);
                        composerImpl.m0(obj5);
                    }
                    v5.f_2.a((uk0.k_2) obj5, d2.d_2.A(h2_2.c, padding), null, composerImpl, 0, 4);
                } else {
                    composerImpl.U();
                }
                unit = z_2.a;
                break;
            }
            default: {

                u1.k_2 itemScope = (u1.k_2) obj;
                int page = (Integer) obj2;
                composer = (l_2) obj3;

                changed = ((Integer) obj4);
                itemScope.getClass();
                // Bits 0x30 are filled from e(page) here, the same way padding is checked in mode
                // 0.
                if ((changed & 0x30) == 0) {
                    changed |= (((i0_2) composer).e(page) ? 32 : 16);
                }
                boolean z = (changed & 0x91) != 144;
                i0_2 composerImpl = (i0_2) composer;
                if (composerImpl.R((changed & 1), z)) {

                    w3.i_2 alignment = w3.b_2.e;
                    w3.o_2 modifier = h2_2.c(w3.l_2.b, 1.0F);
                    w0_2 measurePolicy = d2.n_2.c(alignment, false);
                    int hashCode = Long.hashCode(composerImpl.T);
                    q3.i_2 locals = composerImpl.m();
                    w3.o_2 materializedModifier = w3.a_2.c(composerImpl, modifier);
                    v4.f_2.u0.getClass();
                    // f0 is balanced by q(true) after the page switch, and the setters below must
                    // stay between the two calls.
                    composerImpl.f0();
                    // When S is set the node is created through l with e0_2.o1; otherwise p0 runs.
                    if (composerImpl.S) {
                        composerImpl.l(e0_2.o1);
                    } else {
                        composerImpl.p0();
                    }
                    r_2.E(composerImpl, measurePolicy, v4.e_2.e);
                    r_2.E(composerImpl, locals, v4.e_2.d);
                    r_2.E(composerImpl, hashCode, v4.e_2.f);
                    r_2.z(composerImpl);
                    r_2.E(composerImpl, materializedModifier, v4.e_2.c);
                    // Page 1 shows the start hint and page 2 the interval selector. Every other
                    // value, including 0 or a negative page, falls back to the profile selector.
                    // Each b0 call is closed by q(false) inside its own branch.
                    switch (page) {

                        case 1: {

                            composerImpl.b0(-1728396627);
                            TrackRecordFragment recordFragment2 = this.owner;
                            recordFragment2.ComposeStartHint(composerImpl, 0);
                            composerImpl.q(false);
                            break;
                        }
                        case 2: {

                            composerImpl.b0(-1728394679);
                            TrackRecordFragment recordFragment3 = this.owner;
                            recordFragment3.ComposeIntervalSelector(composerImpl, 0);
                            composerImpl.q(false);
                            break;
                        }
                        default: {

                            composerImpl.b0(-1728393271);
                            TrackRecordFragment recordFragment = this.owner;
                            recordFragment.ComposeProfileSelector(composerImpl, 0);
                            composerImpl.q(false);
                        }
                    }
                    composerImpl.q(true);
                } else {
                    composerImpl.U();
                }
                unit = z_2.a;
            }
        }
        return unit;
    }
}
