package app.ui6;

import java.util.List;

// Row content: a full-width box holding the selectable field with its measured layout
public final class FormContentLambda implements uk0.o_2 {
    public final uk0.k_2 onClick;
    public final boolean selected;
    public final int index;
    public final i2.z_2 icon;
    public final g3.b2_2 widthState;
    public final g3.b2_2 heightState;
    public final List items;

    public FormContentLambda(uk0.k_2 onClick, boolean selected, int index, i2.c_2 icon, g3.b2_2 widthState, g3.b2_2 heightState, List items) {
        this.onClick = onClick;
        this.selected = selected;
        this.index = index;
        this.icon = icon;
        this.widthState = widthState;
        this.heightState = heightState;
        this.items = items;
    }

    @Override
    public final Object i(Object o, Object o1, Object o2) {
        d2.v1_2 rowScope = (d2.v1_2) o;
        g3.l_2 composer = (g3.l_2) o1;
        int changed = (Integer) o2;
        // If the 6 bits hold nothing for rowScope, they are set to 4 or 2 from impl.g(rowScope).
        if ((changed & 6) == 0) {
            changed |= ((g3.i0_2) composer).g(rowScope) ? 4 : 2;
        }
        // False only when bits 0x13 read exactly 18: changed 18 gives false, 19 or 2 gives true.
        boolean shouldRun = (changed & 0x13) != 18;
        int forceFlag = changed & 1;
        g3.i0_2 impl = (g3.i0_2) composer;
        if (impl.R(forceFlag, shouldRun)) {
            w3.i_2 alignment = w3.b_2.b;
            w3.l_2 modifierBase = w3.l_2.b;
            w3.o_2 fillWidth = d2.h2_2.c(modifierBase, 1.0F);
            t4.w0_2 measurePolicy = d2.n_2.c(alignment, false);
            int keyHash = Long.hashCode(impl.T);
            q3.i_2 locals = impl.m();
            w3.o_2 materialized = w3.a_2.c(impl, fillWidth);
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
            w3.h_2 verticalAlignment = w3.b_2.E0;
            // A null onClick leaves the field non-clickable.
            boolean clickable = onClick != null;
            boolean isSelected = selected;
            // Selection feeds two bo.w_2 entries with opposite values, the flag and its negation.
            w3.o_2 decorated = x1.l_2.g(a4.i_2.j(w3.a_2.a(w3.a_2.a(modifierBase, new bo.w_2(isSelected, 13)), new bo.w_2(!isSelected, 14)), 2.0F,
                    null, 30), ((le.c_2) impl.k(le.a_2.a)).i, d4.f0_2.b);
            int itemIndex = this.index;
            // The layout lambda is cached and rebuilt only when index changes or nothing is stored
            // yet; a new widthState or heightState alone keeps the cached one.
            boolean indexChanged = impl.e(itemIndex);
            Object layoutLambda = impl.O();
            if (indexChanged || layoutLambda == g3.k_2.a) {
                layoutLambda = new ItemLayoutLambda(itemIndex, widthState, heightState, 0);
                impl.m0(layoutLambda);
            }
            w3.o_2 layoutModifier = t4.l_2.m(decorated, (uk0.o_2) layoutLambda);
            q3.d_2 content = q3.e_2.e(-1737916814, new bl.b_2(15, rowScope, items), impl);
            tp0.b_2.a(1572864, 16060, null, null, null, impl, null, icon, null, content, verticalAlignment, layoutModifier, null, clickable);
            impl.q(true);
        } else {
            impl.U();
        }
        return ek0.z_2.a;
    }
}
