/*
 * Defines twelve om0.n_2 values in the static initializer from calls to o_2.g and o_2.h, each
 * given a first argument, an integer from 150 to 153, a j0_2 kind and a class. Method a then
 * passes all twelve, in declaration order, to the om0.h_2 it receives. All entries but a use
 * MESSAGE; a uses INT32 with Integer.class.
 */
package jm0;

import app.message.b0_2;
import app.message.b1_2;
import app.message.e_2;
import app.message.f0_2;
import app.message.h_2;
import app.message.i0_2;
import app.message.k_2;
import app.message.n_2;
import app.message.t0_2;
import app.message.w_2;
import app.message.y0_2;

import om0.h0_2;
import om0.j0_2;
import om0.o_2;

public abstract class b_2 {
    /**
     * Initialized inline, before the static block runs; shares 151 with h.
     */
    public static final om0.n_2 a = o_2.h(f0_2.F0, 0, null, 151, j0_2.INT32, Integer.class);
    public static final om0.n_2 b;
    public static final om0.n_2 c;
    public static final om0.n_2 d;
    public static final om0.n_2 e;
    public static final om0.n_2 f;
    public static final om0.n_2 g;
    public static final om0.n_2 h;
    public static final om0.n_2 i;
    public static final om0.n_2 j;
    public static final om0.n_2 k;
    public static final om0.n_2 l;

    static {
        // Locals reused below: b, c, d, i, j, k and l differ only in their first argument and all
        // use 150, emailCredentials and h_2.class.
        k_2 extensionTag = k_2.b1;
        h_2 emailCredentials = h_2.X;
        h0_2 fieldKind = j0_2.MESSAGE;
        b = o_2.g(extensionTag, emailCredentials, 150, fieldKind, h_2.class);
        c = o_2.g(n_2.F0, emailCredentials, 150, fieldKind, h_2.class);
        d = o_2.g(b0_2.T0, emailCredentials, 150, fieldKind, h_2.class);
        // extraTag is the first argument of e, f, g and h, which are set apart by 150, 152, 153
        // and 151.
        i0_2 extraTag = i0_2.Z0;
        e = o_2.g(extraTag, emailCredentials, 150, fieldKind, h_2.class);
        f = o_2.g(extraTag, emailCredentials, 152, fieldKind, h_2.class);
        g = o_2.g(extraTag, emailCredentials, 153, fieldKind, h_2.class);
        e_2 directories = e_2.K0;
        // h alone goes through the six-argument o_2.h, passing directories twice and e_2.class.
        h = o_2.h(extraTag, directories, directories, 151, fieldKind, e_2.class);
        i = o_2.g(w_2.Y, emailCredentials, 150, fieldKind, h_2.class);
        j = o_2.g(b1_2.I0, emailCredentials, 150, fieldKind, h_2.class);
        k = o_2.g(t0_2.P0, emailCredentials, 150, fieldKind, h_2.class);
        l = o_2.g(y0_2.I0, emailCredentials, 150, fieldKind, h_2.class);
    }

    /**
     * Class initialization finishes before this static method runs, so none of the twelve fields
     * is null when added.
     */
    public static void a(om0.h_2 descriptors) {
        descriptors.a(a);
        descriptors.a(b);
        descriptors.a(c);
        descriptors.a(d);
        descriptors.a(e);
        descriptors.a(f);
        descriptors.a(g);
        descriptors.a(h);
        descriptors.a(i);
        descriptors.a(j);
        descriptors.a(k);
        descriptors.a(l);
    }
}
