package app.geocache3;

import app.ui6.ComponentsKt;
import app.ui8.SpacingTokens;
import g3.i0_2;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import locus.api.objects.geocaching.GeocachingLog;
import theme.ColorScheme;
import theme.ThemeSelector;
import java.util.List;

/**
 * Three item bodies chosen by kind. They differ only in the key around renderLogItem and in how
 * the last index is computed. Items are indexed in logs, but the divider test uses allLogs, so the
 * two lists decide different things.
 */
public final class LogPagerContent implements Function4 {
    public final int kind;
    public final List logs;
    public final GeocacheLogsScreen this$0;
    public final Function1 function1;
    public final Function0 lambda3;
    public final List allLogs;

    /**
     * Any kind other than 0 or 1 takes the default branch.
     */
    public LogPagerContent(List logs, GeocacheLogsScreen geocacheLogsScreen, Function1 function1, Function0 lambda3, List allLogs, int kind) {
        this.kind = kind;
        this.logs = logs;
        this.this$0 = geocacheLogsScreen;
        this.function1 = function1;
        this.lambda3 = lambda3;
        this.allLogs = allLogs;
    }

    @Override
    public final Object invoke(Object itemScopeArg, Object indexArg, Object composerArg, Object changedArg) {
        int which = this.kind;
        List list = this.allLogs;
        tt.b_2 composeNodeSetter = v4.e_2.c;
        tt.b_2 composeNodeSetter2 = v4.e_2.f;
        tt.b_2 composeNodeSetter3 = v4.e_2.d;
        tt.b_2 composeNodeSetter4 = v4.e_2.e;
        un.a_2 initializerDispatch = v4.e0_2.o1;
        d4.r0_2 colorTransform = d4.f0_2.b;
        List items = this.logs;
        switch (which) {
            case 0:
                f2.c_2 scrollAnimations = (f2.c_2) itemScopeArg;
                Number number = (Number) indexArg;
                g3.l_2 composer = (g3.l_2) composerArg;
                int flags = ((Number) changedArg).intValue();
                // Bits under mask 6 belong to the item scope and bits under mask 48 to the index.
                // If the caller left a pair at zero, it is filled from the composer as 4/2 or
                // 32/16.
                if ((flags & 6) == 0) {
                    flags |= ((i0_2) composer).g(scrollAnimations) ? 4 : 2;
                }
                if ((flags & 48) == 0) {
                    flags |= ((i0_2) composer).e(number.intValue()) ? 32 : 16;
                }
                // 146 = 2 + 16 + 128. The result is false only when exactly those bits are set
                // among the masked ones.
                boolean parametersChanged = (flags & 146) != 146;
                i0_2 impl = (i0_2) composer;
                if (impl.R(flags & 1, parametersChanged)) {
                    // The index must be inside logs; otherwise get throws
                    // IndexOutOfBoundsException.
                    Object item = items.get(number.intValue());
                    impl.b0(-1769070815);
                    impl.b0(962902064);
                    long background = ((ColorScheme) impl.k(ThemeSelector.primaryStyle)).background;
                    impl.q(false);
                    w3.l_2 modifierCompanion = w3.l_2.b;
                    // The background color modifier is built first and then passed to f2.c_2.a, so
                    // it sits inside that wrapping.
                    w3.o_2 fadeModifier = f2.c_2.a(scrollAnimations, x1.l_2.g(modifierCompanion, background, colorTransform));
                    d2.w_2 compositionState = d2.v_2.a(d2.d_2.e, w3.b_2.H0, impl, 0);
                    int hashCode = Long.hashCode(impl.T);
                    q3.i_2 persistentMap = impl.m();
                    w3.o_2 modifier = w3.a_2.c(impl, fadeModifier);
                    v4.f_2.u0.getClass();
                    impl.f0();
                    // Either path continues with the same setters in a fixed order: state, map,
                    // hash, z, then modifier.
                    if (impl.S) {
                        impl.l(initializerDispatch);
                    } else {
                        impl.p0();
                    }
                    g3.r_2.E(impl, compositionState, composeNodeSetter4);
                    g3.r_2.E(impl, persistentMap, composeNodeSetter3);
                    g3.r_2.E(impl, hashCode, composeNodeSetter2);
                    g3.r_2.z(impl);
                    g3.r_2.E(impl, modifier, composeNodeSetter);
                    int intValue = number.intValue();
                    GeocacheLogsScreen geocacheLogsScreen = this.this$0;
                    GeocachingLog geocachingLog = (GeocachingLog) item;
                    // This key is the only difference from kinds 1 and 2, which use 898763363 and
                    // -1247973743.
                    impl.b0(338359112);
                    // 48 is passed as fixed flags and does not depend on this call's flags.
                    geocacheLogsScreen.renderLogItem(geocachingLog, true, this.function1, this.lambda3, impl, 48);
                    impl.q(false);
                    // divider between items, spacer after the last one
                    if (intValue < list.size() - 1) {
                        impl.b0(-922359141);
                        ComponentsKt.Divider(d2.d_2.F(modifierCompanion, 72.0f, 0.0f, 16.0f, 0.0f, 10), 0L, impl, 0, 2);
                        impl.q(false);
                    } else {
                        impl.b0(-922205102);
                        ComponentsKt.HeightSpacer(SpacingTokens.DEFAULT, impl);
                        impl.q(false);
                    }
                    // Two closings for the two openings before the node: f0 and b0(-1769070815).
                    // Adding or removing either opening needs a matching change here.
                    impl.q(true);
                    impl.q(false);
                } else {
                    impl.U();
                }
                return Unit.INSTANCE;
            case 1:
                f2.c_2 scrollAnimations2 = (f2.c_2) itemScopeArg;
                Number number2 = (Number) indexArg;
                g3.l_2 composer2 = (g3.l_2) composerArg;
                int flags2 = ((Number) changedArg).intValue();
                if ((flags2 & 6) == 0) {
                    flags2 |= ((i0_2) composer2).g(scrollAnimations2) ? 4 : 2;
                }
                if ((flags2 & 48) == 0) {
                    flags2 |= ((i0_2) composer2).e(number2.intValue()) ? 32 : 16;
                }
                boolean parametersChanged2 = (flags2 & 146) != 146;
                i0_2 impl2 = (i0_2) composer2;
                if (impl2.R(flags2 & 1, parametersChanged2)) {
                    Object item2 = items.get(number2.intValue());
                    impl2.b0(-1769070815);
                    impl2.b0(962902064);
                    long background2 = ((ColorScheme) impl2.k(ThemeSelector.primaryStyle)).background;
                    impl2.q(false);
                    w3.l_2 modifierCompanion2 = w3.l_2.b;
                    w3.o_2 fadeModifier2 = f2.c_2.a(scrollAnimations2, x1.l_2.g(modifierCompanion2, background2, colorTransform));
                    d2.w_2 compositionState2 = d2.v_2.a(d2.d_2.e, w3.b_2.H0, impl2, 0);
                    int hashCode2 = Long.hashCode(impl2.T);
                    q3.i_2 persistentMap2 = impl2.m();
                    w3.o_2 modifier2 = w3.a_2.c(impl2, fadeModifier2);
                    v4.f_2.u0.getClass();
                    impl2.f0();
                    if (impl2.S) {
                        impl2.l(initializerDispatch);
                    } else {
                        impl2.p0();
                    }
                    g3.r_2.E(impl2, compositionState2, composeNodeSetter4);
                    g3.r_2.E(impl2, persistentMap2, composeNodeSetter3);
                    g3.r_2.E(impl2, hashCode2, composeNodeSetter2);
                    g3.r_2.z(impl2);
                    g3.r_2.E(impl2, modifier2, composeNodeSetter);
                    int intValue2 = number2.intValue();
                    GeocacheLogsScreen geocacheLogsScreen2 = this.this$0;
                    GeocachingLog geocachingLog2 = (GeocachingLog) item2;
                    impl2.b0(898763363);
                    geocacheLogsScreen2.renderLogItem(geocachingLog2, true, this.function1, this.lambda3, impl2, 48);
                    impl2.q(false);
                    // Same test as kind 0. With allLogs of size 3, indices 0 and 1 get a divider
                    // and index 2 gets the spacer. An empty allLogs gives -1, so every index gets
                    // the spacer.
                    if (intValue2 < list.size() - 1) {
                        impl2.b0(-922359141);
                        ComponentsKt.Divider(d2.d_2.F(modifierCompanion2, 72.0f, 0.0f, 16.0f, 0.0f, 10), 0L, impl2, 0, 2);
                        impl2.q(false);
                    } else {
                        impl2.b0(-922205102);
                        ComponentsKt.HeightSpacer(SpacingTokens.DEFAULT, impl2);
                        impl2.q(false);
                    }
                    impl2.q(true);
                    impl2.q(false);
                } else {
                    impl2.U();
                }
                return Unit.INSTANCE;
            default:
                f2.c_2 scrollAnimations3 = (f2.c_2) itemScopeArg;
                Number number3 = (Number) indexArg;
                g3.l_2 composer3 = (g3.l_2) composerArg;
                int flags3 = ((Number) changedArg).intValue();
                if ((flags3 & 6) == 0) {
                    flags3 |= ((i0_2) composer3).g(scrollAnimations3) ? 4 : 2;
                }
                if ((flags3 & 48) == 0) {
                    flags3 |= ((i0_2) composer3).e(number3.intValue()) ? 32 : 16;
                }
                boolean parametersChanged3 = (flags3 & 146) != 146;
                i0_2 impl3 = (i0_2) composer3;
                if (impl3.R(flags3 & 1, parametersChanged3)) {
                    Object item3 = items.get(number3.intValue());
                    impl3.b0(-1769070815);
                    impl3.b0(962902064);
                    long background3 = ((ColorScheme) impl3.k(ThemeSelector.primaryStyle)).background;
                    impl3.q(false);
                    w3.l_2 modifierCompanion3 = w3.l_2.b;
                    w3.o_2 fadeModifier3 = f2.c_2.a(scrollAnimations3, x1.l_2.g(modifierCompanion3, background3, colorTransform));
                    d2.w_2 compositionState3 = d2.v_2.a(d2.d_2.e, w3.b_2.H0, impl3, 0);
                    int hashCode3 = Long.hashCode(impl3.T);
                    q3.i_2 persistentMap3 = impl3.m();
                    w3.o_2 modifier3 = w3.a_2.c(impl3, fadeModifier3);
                    v4.f_2.u0.getClass();
                    impl3.f0();
                    if (impl3.S) {
                        impl3.l(initializerDispatch);
                    } else {
                        impl3.p0();
                    }
                    g3.r_2.E(impl3, compositionState3, composeNodeSetter4);
                    g3.r_2.E(impl3, persistentMap3, composeNodeSetter3);
                    g3.r_2.E(impl3, hashCode3, composeNodeSetter2);
                    g3.r_2.z(impl3);
                    g3.r_2.E(impl3, modifier3, composeNodeSetter);
                    int intValue3 = number3.intValue();
                    GeocacheLogsScreen geocacheLogsScreen3 = this.this$0;
                    GeocachingLog geocachingLog3 = (GeocachingLog) item3;
                    impl3.b0(-1247973743);
                    geocacheLogsScreen3.renderLogItem(geocachingLog3, true, this.function1, this.lambda3, impl3, 48);
                    impl3.q(false);
                    // getLastIndex equals size() - 1, so this matches the other two branches,
                    // including -1 for an empty list.
                    if (intValue3 < CollectionsKt.getLastIndex(list)) {
                        impl3.b0(-922359141);
                        ComponentsKt.Divider(d2.d_2.F(modifierCompanion3, 72.0f, 0.0f, 16.0f, 0.0f, 10), 0L, impl3, 0, 2);
                        impl3.q(false);
                    } else {
                        impl3.b0(-922205102);
                        ComponentsKt.HeightSpacer(SpacingTokens.DEFAULT, impl3);
                        impl3.q(false);
                    }
                    impl3.q(true);
                    impl3.q(false);
                } else {
                    impl3.U();
                }
                return Unit.INSTANCE;
        }
    }
}
