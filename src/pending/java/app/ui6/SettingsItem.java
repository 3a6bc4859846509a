package app.ui6;

import java.util.WeakHashMap;

import app.ui8.y9_2;

// Top bar with optional navigation slot, title and optional action slot
public final class SettingsItem implements uk0.n_2 {
    public final TopBarStyle style;
    public final long backgroundColor;
    public final w3.o_2 modifier;
    public final uk0.o_2 navigationIcon;
    public final uk0.o_2 actions;
    public final q3.d_2 title;

    public SettingsItem(TopBarStyle style, long backgroundColor, w3.o_2 modifier, uk0.o_2 navigationIcon, uk0.o_2 actions, q3.d_2 title) {
        this.style = style;
        this.backgroundColor = backgroundColor;
        this.modifier = modifier;
        this.navigationIcon = navigationIcon;
        this.actions = actions;
        this.title = title;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        g3.l_2 composer = (g3.l_2) o1;
        int changed = (Integer) o2;
        w3.h_2 verticalAlignment = w3.b_2.F0;
        // Both the navigation and action slots are invoked with this same value 6.
        Integer slotChanged = 6;
        // False only when the low two bits read 2: changed 2 gives false, 0 or 3 gives true.
        boolean shouldRun = (changed & 3) != 2;
        int forceFlag = changed & 1;
        g3.i0_2 impl = (g3.i0_2) composer;
        boolean execute = impl.R(forceFlag, shouldRun);
        ek0.z_2 unit = ek0.z_2.a;
        if (execute) {
            w3.g_2 horizontalAlignment = w3.b_2.I0;
            w3.l_2 modifierBase = w3.l_2.b;
            w3.o_2 fillWidth = d2.h2_2.c(modifierBase, 1.0F);
            TopBarStyle barStyle = style;
            boolean elevated = barStyle.elevated;
            long color = backgroundColor;
            w3.o_2 withBackground = w3.a_2.a(fillWidth, new TopBarBackgroundLambda(color, elevated));
            w3.o_2 insetsPadding;
            // An opaque background takes fewer insets than a translucent one
            if (d4.t_2.c(color) == 1.0F) {
                // Every impl.b0 call in this method is closed by impl.q(false) on the same branch;
                // keep each branch's key distinct.
                impl.b0(1958558703);
                WeakHashMap insetsCache = d2.u2_2.w;
                d2.a_2 topInsets = d2.d_2.p(impl).f;
                d2.a_2 extraInsets = d2.d_2.p(impl).a;
                // Opaque bars pad by the f and a insets under mask 16; the translucent branch adds
                // the e insets and uses mask 31 (0xf | 0x10).
                insetsPadding = ef.v0_2.v(modifierBase, 16, new d2.l2_2(topInsets, extraInsets));
                impl.q(false);
            } else {
                impl.b0(1958817677);
                WeakHashMap insetsCache = d2.u2_2.w;
                d2.a_2 topInsets = d2.d_2.p(impl).f;
                d2.a_2 sideInsets = d2.d_2.p(impl).e;
                d2.l2_2 combinedInsets = new d2.l2_2(topInsets, sideInsets);
                d2.a_2 extraInsets = d2.d_2.p(impl).a;
                insetsPadding = ef.v0_2.v(modifierBase, 0xf | 0x10, new d2.l2_2(combinedInsets, extraInsets));
                impl.q(false);
            }
            w3.o_2 padded = withBackground.f(insetsPadding);
            d4.r0_2 shape = d4.f0_2.b;
            w3.o_2 filled = x1.l_2.g(padded, color, shape);
            w3.o_2 sidePadding;
            // The same alpha test as above picks the side padding, so both choices flip together
            // when opacity changes.
            if (d4.t_2.c(color) == 1.0F) {
                impl.b0(1959266123);
                impl.q(false);
                sidePadding = ef.v0_2.w(modifierBase, 15, 2);
            } else {
                impl.b0(1959433988);
                sidePadding = ef.v0_2.v(modifierBase, 15, d2.d_2.p(impl).b);
                impl.q(false);
            }
            // Modifier order is fill and background, side padding, the style's top padding, then
            // the caller's modifier last.
            w3.o_2 columnModifier = d2.d_2.F(filled.f(sidePadding), 0.0F, barStyle.topPadding, 0.0F, 0.0F, 13).f(modifier);
            d2.w_2 columnPolicy = d2.v_2.a(d2.d_2.e, horizontalAlignment, impl, 48);
            int keyHash = Long.hashCode(impl.T);
            q3.i_2 locals = impl.m();
            w3.o_2 materialized = w3.a_2.c(impl, columnModifier);
            // This column node is closed by the last impl.q(true) before returning; the row opened
            // next closes just before it.
            impl.f0();
            boolean inserting = impl.S;
            un.a_2 nodeFactory = v4.e0_2.o1;
            if (inserting) {
                impl.l(nodeFactory);
            } else {
                impl.p0();
            }
            tt.b_2 setMeasurePolicy = v4.e_2.e;
            g3.r_2.E(impl, columnPolicy, setMeasurePolicy);
            tt.b_2 setLocals = v4.e_2.d;
            g3.r_2.E(impl, locals, setLocals);
            Integer boxedKeyHash = keyHash;
            tt.b_2 setKeyHash = v4.e_2.f;
            g3.r_2.E(impl, boxedKeyHash, setKeyHash);
            g3.r_2.z(impl);
            tt.b_2 setModifier = v4.e_2.c;
            g3.r_2.E(impl, materialized, setModifier);
            // The 32 by 4 handle appears only when the style asks for it; both branches still open
            // and close a group.
            if (barStyle.showHandle) {
                impl.b0(-236429913);
                FormComponents.spacer(impl, x1.l_2.g(a4.i_2.b(d2.h2_2.n(modifierBase, 32.0F, 4.0F), l2.f_2.a), ((le.c_2) impl.k(le.a_2.a)).o, shape));
                impl.q(false);
            } else {
                impl.b0(-236188702);
                impl.q(false);
            }
            w3.o_2 rowModifier = d2.d_2.D(d2.h2_2.f(d2.h2_2.c(modifierBase, 1.0F), 56.0F, 0.0F, 2), 4.0F, 0.0F, 2);
            d2.c_2 arrangement = d2.d_2.c;
            d2.d2_2 rowPolicy = d2.b2_2.a(arrangement, w3.b_2.E0, impl, 0);
            int rowKeyHash = Long.hashCode(impl.T);
            q3.i_2 rowLocals = impl.m();
            w3.o_2 rowMaterialized = w3.a_2.c(impl, rowModifier);
            impl.f0();
            if (impl.S) {
                impl.l(nodeFactory);
            } else {
                impl.p0();
            }
            g3.r_2.E(impl, rowPolicy, setMeasurePolicy);
            g3.r_2.E(impl, rowLocals, setLocals);
            x7.d_2.w(rowKeyHash, impl, setKeyHash, impl);
            g3.r_2.E(impl, rowMaterialized, setModifier);
            uk0.o_2 navigation = navigationIcon;
            d2.f2_2 rowScope = d2.f2_2.a;
            // Set to unit only after the navigation slot is composed, so the 12-wide gap below
            // appears exactly when navigation is null.
            ek0.z_2 navigationShown;
            if (navigation == null) {
                impl.b0(-176794595);
                impl.q(false);
                navigationShown = null;
            } else {
                impl.b0(-176794594);
                // The navigation slot is sized from 68 and 56; the action slot below uses 56
                // alone.
                w3.o_2 slotModifier = d2.h2_2.d(d2.h2_2.q(modifierBase, 68.0F), 56.0F);
                d2.d2_2 slotPolicy = d2.b2_2.a(arrangement, verticalAlignment, impl, 48);
                int slotKeyHash = Long.hashCode(impl.T);
                q3.i_2 slotLocals = impl.m();
                w3.o_2 slotMaterialized = w3.a_2.c(impl, slotModifier);
                impl.f0();
                if (impl.S) {
                    impl.l(nodeFactory);
                } else {
                    impl.p0();
                }
                g3.r_2.E(impl, slotPolicy, setMeasurePolicy);
                g3.r_2.E(impl, slotLocals, setLocals);
                x7.d_2.w(slotKeyHash, impl, setKeyHash, impl);
                g3.r_2.E(impl, slotMaterialized, setModifier);
                navigation.i(rowScope, impl, slotChanged);
                // impl.q(true) pairs with the slot's impl.f0 and impl.q(false) with the impl.b0
                // above; keep both, in this order.
                impl.q(true);
                impl.q(false);
                navigationShown = unit;
            }
            // Without a navigation slot a fixed gap takes its place
            if (navigationShown == null) {
                impl.b0(-176471388);
                FormComponents.spacer(impl, d2.h2_2.q(modifierBase, 12.0F));
                impl.q(false);
            } else {
                impl.b0(-559892742);
                impl.q(false);
            }
            w3.o_2 titleModifier = d2.d_2.F(rowScope.a(rowScope.b(modifierBase, verticalAlignment), 1.0F), 0.0F, 8.0F, 8.0F, 8.0F, 1);
            t4.w0_2 titlePolicy = d2.n_2.c(w3.b_2.a, false);
            int titleKeyHash = Long.hashCode(impl.T);
            q3.i_2 titleLocals = impl.m();
            w3.o_2 titleMaterialized = w3.a_2.c(impl, titleModifier);
            impl.f0();
            if (impl.S) {
                impl.l(nodeFactory);
            } else {
                impl.p0();
            }
            g3.r_2.E(impl, titlePolicy, setMeasurePolicy);
            g3.r_2.E(impl, titleLocals, setLocals);
            x7.d_2.w(titleKeyHash, impl, setKeyHash, impl);
            g3.r_2.E(impl, titleMaterialized, setModifier);
            g3.r_2.a(y9_2.a.a(barStyle.titleStyle.invoke(impl, 0)), q3.e_2.e(755953238, new d2.m0_2(this.title, 8), impl), impl, 56);
            impl.q(true);
            uk0.o_2 actionSlot = actions;
            // With no action slot nothing takes its place, unlike the navigation side, which falls
            // back to a gap.
            if (actionSlot == null) {
                impl.b0(-175888124);
                impl.q(false);
            } else {
                impl.b0(-175888123);
                w3.o_2 actionModifier = d2.h2_2.d(modifierBase, 56.0F);
                d2.d2_2 actionPolicy = d2.b2_2.a(arrangement, verticalAlignment, impl, 48);
                int actionKeyHash = Long.hashCode(impl.T);
                q3.i_2 actionLocals = impl.m();
                w3.o_2 actionMaterialized = w3.a_2.c(impl, actionModifier);
                impl.f0();
                if (impl.S) {
                    impl.l(nodeFactory);
                } else {
                    impl.p0();
                }
                g3.r_2.E(impl, actionPolicy, setMeasurePolicy);
                g3.r_2.E(impl, actionLocals, setLocals);
                x7.d_2.w(actionKeyHash, impl, setKeyHash, impl);
                g3.r_2.E(impl, actionMaterialized, setModifier);
                actionSlot.i(rowScope, impl, slotChanged);
                impl.q(true);
                impl.q(false);
            }
            // These close the row, then the column, in reverse of their opening.
            impl.q(true);
            impl.q(true);
            return unit;
        }
        impl.U();
        return unit;
    }
}
