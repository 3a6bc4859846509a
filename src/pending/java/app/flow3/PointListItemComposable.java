package app.flow3;

import java.util.List;

import d4.r0_2;
import locus.api.objects.geoData.Point;
import app.ui8.j3_2;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;
import app.util14.AppHelpers;

/**
 * Draws one point row of a lazy list, followed by a divider or a spacer.
 */
public final class PointListItemComposable implements uk0.p_2 {
    public final int kind;

    public final List points;

    public final uk0.k_2 onResult;

    public final List items;

    public final ResourceImage image;

    public PointListItemComposable(List list, ResourceImage resourceImage, uk0.k_2 onResult, List list2, int i) {
        this.kind = i;
        this.points = list;
        this.image = resourceImage;
        this.onResult = onResult;
        this.items = list2;
    }

    @Override
    public final Object c(Object obj, Object obj2, Object obj3, Object obj4) {
        List items = this.items;
        g3.d_2 emptyValue = g3.k_2.a;
        tt.b_2 modifierSetter = v4.e_2.c;
        tt.b_2 hashSetter = v4.e_2.f;
        tt.b_2 localsSetter = v4.e_2.d;
        tt.b_2 policySetter = v4.e_2.e;
        un.a_2 nodeFactory = v4.e0_2.o1;
        r0_2 shape = d4.f0_2.b;
        List points = this.points;
        uk0.k_2 onResult = this.onResult;
        switch (this.kind) {
            case 0: {
                f2.c_2 scope = (f2.c_2) obj;
                int index = ((Number) obj2).intValue();
                g3.l_2 composer = (g3.l_2) obj3;
                int changed = ((Number) obj4).intValue();
                int dirty;
                // When the caller gives no state for scope, it is marked 4 if changed, 2 if not.
                if ((changed & 6) == 0) {
                    dirty = changed | (!((g3.i0_2) composer).g(scope) ? 2 : 4);
                } else {
                    dirty = changed;
                }
                // Likewise for index: 32 if changed, 16 if not.
                if ((changed & 48) == 0) {
                    dirty |= ((g3.i0_2) composer).e(index) ? 32 : 16;
                }
                // 146 is 2 + 16 + 128, the unchanged bits; when all three are set the row may be
                // skipped unless forced by bit 1.
                boolean shouldCompose = (dirty & 146) != 146;
                g3.i0_2 composerImpl = (g3.i0_2) composer;
                if (composerImpl.R(dirty & 1, shouldCompose)) {
                    // Index must be valid in points, or this throws.
                    Object item = points.get(index);
                    composerImpl.b0(-1769070815);
                    composerImpl.b0(962902064);
                    long color = ((le.c_2) composerImpl.k(le.a_2.a)).i;
                    composerImpl.q(false);
                    w3.l_2 baseModifier = w3.l_2.b;
                    w3.o_2 itemModifier = f2.c_2.a(scope, x1.l_2.g(baseModifier, color, shape));
                    d2.w_2 measurePolicy = d2.v_2.a(d2.d_2.e, w3.b_2.H0, composerImpl, 0);
                    int hashCode = Long.hashCode(composerImpl.T);
                    q3.i_2 locals = composerImpl.m();
                    w3.o_2 materialized = w3.a_2.c(composerImpl, itemModifier);
                    v4.f_2.u0.getClass();
                    composerImpl.f0();
                    if (composerImpl.S) {
                        composerImpl.l(nodeFactory);
                    } else {
                        composerImpl.p0();
                    }
                    g3.r_2.E(composerImpl, measurePolicy, policySetter);
                    g3.r_2.E(composerImpl, locals, localsSetter);
                    g3.r_2.E(composerImpl, hashCode, hashSetter);
                    g3.r_2.z(composerImpl);
                    g3.r_2.E(composerImpl, materialized, modifierSetter);
                    Point point = (Point) item;
                    composerImpl.b0(-1528323132);
                    // The handler is rebuilt only when onResult or the point differs, or the slot
                    // holds emptyValue, so recomposition otherwise reuses it.
                    boolean inputsChanged = composerImpl.g(onResult) | composerImpl.i(point);
                    Object cached = composerImpl.O();
                    if (inputsChanged || cached == emptyValue) {
                        cached = new PointClickHandler(onResult, point, 0);
                        composerImpl.m0(cached);
                    }
                    uk0.k_2 onClick = (uk0.k_2) cached;
                    AppHelpers.drawPointItem(point, this.image, null, null, onClick, composerImpl, 0, 30);
                    composerImpl.q(false);
                    // The bound comes from items, not points, so both lists must hold the same
                    // entries for the divider to follow the right rows.
                    if (index < fk0.r_2.D(items)) {
                        composerImpl.b0(-922359141);
                        ComponentsKt.Divider(d2.d_2.F(baseModifier, 72.0f, 0.0f, 16.0f, 0.0f, 10), 0L, composerImpl, 0, 2);
                        composerImpl.q(false);
                    } else {
                        composerImpl.b0(-922205102);
                        ComponentsKt.HeightSpacer(j3_2.a, composerImpl);
                        composerImpl.q(false);
                    }
                    composerImpl.q(true);
                    composerImpl.q(false);
                } else {
                    // Skipping keeps the previous output when no input changed.
                    composerImpl.U();
                }
                return ek0.z_2.a;
            }
            default: {
                // Matches case 0 except for the group key before the handler and handler kind 2,
                // which reports WIKIPEDIA results.
                f2.c_2 scope2 = (f2.c_2) obj;
                int index2 = ((Number) obj2).intValue();
                g3.l_2 composer2 = (g3.l_2) obj3;
                int changed2 = ((Number) obj4).intValue();
                int dirty2;
                if ((changed2 & 6) == 0) {
                    dirty2 = changed2 | (!((g3.i0_2) composer2).g(scope2) ? 2 : 4);
                } else {
                    dirty2 = changed2;
                }
                if ((changed2 & 48) == 0) {
                    dirty2 |= ((g3.i0_2) composer2).e(index2) ? 32 : 16;
                }
                boolean shouldCompose2 = (dirty2 & 146) != 146;
                int forceFlag = dirty2 & 1;
                g3.i0_2 composerImpl2 = (g3.i0_2) composer2;
                if (composerImpl2.R(forceFlag, shouldCompose2)) {
                    Object item2 = points.get(index2);
                    composerImpl2.b0(-1769070815);
                    composerImpl2.b0(962902064);
                    long color2 = ((le.c_2) composerImpl2.k(le.a_2.a)).i;
                    composerImpl2.q(false);
                    w3.l_2 baseModifier2 = w3.l_2.b;
                    w3.o_2 itemModifier2 = f2.c_2.a(scope2, x1.l_2.g(baseModifier2, color2, shape));
                    d2.w_2 measurePolicy2 = d2.v_2.a(d2.d_2.e, w3.b_2.H0, composerImpl2, 0);
                    int hashCode2 = Long.hashCode(composerImpl2.T);
                    q3.i_2 locals2 = composerImpl2.m();
                    w3.o_2 materialized2 = w3.a_2.c(composerImpl2, itemModifier2);
                    v4.f_2.u0.getClass();
                    composerImpl2.f0();
                    if (composerImpl2.S) {
                        composerImpl2.l(nodeFactory);
                    } else {
                        composerImpl2.p0();
                    }
                    g3.r_2.E(composerImpl2, measurePolicy2, policySetter);
                    g3.r_2.E(composerImpl2, locals2, localsSetter);
                    g3.r_2.E(composerImpl2, hashCode2, hashSetter);
                    g3.r_2.z(composerImpl2);
                    g3.r_2.E(composerImpl2, materialized2, modifierSetter);
                    Point point2 = (Point) item2;
                    composerImpl2.b0(1061162824);
                    boolean inputsChanged2 = composerImpl2.g(onResult) | composerImpl2.i(point2);
                    Object cached2 = composerImpl2.O();
                    if (inputsChanged2 || cached2 == emptyValue) {
                        cached2 = new PointClickHandler(onResult, point2, 2);
                        composerImpl2.m0(cached2);
                    }
                    uk0.k_2 onClick2 = (uk0.k_2) cached2;
                    AppHelpers.drawPointItem(point2, this.image, null, null, onClick2, composerImpl2, 0, 30);
                    composerImpl2.q(false);
                    if (index2 < fk0.r_2.D(items)) {
                        composerImpl2.b0(-922359141);
                        ComponentsKt.Divider(d2.d_2.F(baseModifier2, 72.0f, 0.0f, 16.0f, 0.0f, 10), 0L, composerImpl2, 0, 2);
                        composerImpl2.q(false);
                    } else {
                        composerImpl2.b0(-922205102);
                        ComponentsKt.HeightSpacer(j3_2.a, composerImpl2);
                        composerImpl2.q(false);
                    }
                    composerImpl2.q(true);
                    composerImpl2.q(false);
                } else {
                    composerImpl2.U();
                }
                return ek0.z_2.a;
            }
        }
    }
}
