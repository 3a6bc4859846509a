package app.sensors.ui;

import com.dradenia.android.sensors.SensorInfo;

import app.action.PlaceableLambda;
import app.compose3.ActionDialogKt;
import app.geocaching.RoutePlannerHolder;
import app.routeplanner.ui.SettingsToggleAction;
import app.storeupdate.StateToggleAction;
import app.ui.list.ConfigFactory;
import app.ui6.AnnotatedText;
import app.ui6.ButtonStyle;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;

import app.layout.compose.h2_2;
import app.layout.compose.t0_2;
import app.layout.compose.v_2;
import app.layout.compose.w_2;

import app.values.z_2;

import app.locus.core.y_2;

import g3.a1_2;
import g3.f2_2;
import g3.i0_2;
import g3.k_2;
import g3.l_2;

import weltatra.android.locus.R;

import app.persistent3.i_2;

import layout.measure.l1_2;
import layout.measure.v0_2;
import layout.measure.y0_2;

import lambda.function.o_2;

import app.dispatch17.e0_2;
import app.dispatch17.f_2;

import w3.g_2;

/**
 * One class for four composable bodies chosen by switch_number: 0 is the remove-sensor dialog, 1 a
 * measure block, 2 the map-overlay item with a disable button, and any other value the map-items
 * item with a hide button. All share one state.
 */
public final class SensorScreenContent implements o_2 {

    public final int switch_number;
    public final a1_2 num_foreground_layers;

    @Override
    public final Object i(Object obj, Object obj2, Object obj3) {
        int switch_number = this.switch_number;
        tt.b_2 modifierSetter = v4.e_2.c;
        tt.b_2 hashSetter = v4.e_2.f;
        tt.b_2 infoInterface = v4.e_2.d;
        tt.b_2 policySetter = v4.e_2.e;
        un.a_2 nodeFactory = e0_2.o1;
        z_2 unit = z_2.a;
        g3.d_2 empty = k_2.a;
        a1_2 state = this.num_foreground_layers;
        switch (switch_number) {
            case 0: {
                RoutePlannerHolder holder = (RoutePlannerHolder) obj;
                l_2 composer = (l_2) obj2;
                int changed = (Integer) obj3;
                holder.getClass();
                // skip recomposition when nothing changed
                boolean shouldCompose = (changed & 0x11) != 16;
                i0_2 composerImpl = (i0_2) composer;
                if (composerImpl.R(changed & 1, shouldCompose)) {
                    SensorInfo value = (SensorInfo) ((f2_2) state).getValue();
                    // A null sensor shows no dialog. Each branch pairs its own b0 key with
                    // q(false), and the keys differ so the two branches stay distinct.
                    if (value == null) {
                        composerImpl.b0(-1717544787);
                        composerImpl.q(false);
                    } else {
                        composerImpl.b0(-1717544786);
                        boolean g1 = composerImpl.g(state);
                        Object remembered = composerImpl.O();
                        // Rebuilt when g(state) reports a change or the slot is still empty, so
                        // the action follows the current state.
                        if (g1 || remembered == empty) {
                            remembered = new SettingsToggleAction(16, state);
                            composerImpl.m0(remembered);
                        }
                        uk0.a_2 dismiss = (uk0.a_2) remembered;
                        AnnotatedText string = new AnnotatedText(R.string.remove_X, new AnnotatedText[]{new AnnotatedText(value.getName(), null, 0L, 0L, null, 254)}, 0L, 252);
                        // Keyed on both the sensor and the state, so removing a different sensor
                        // builds a fresh SensorSelectAction.
                        boolean i2 = composerImpl.i(value) | composerImpl.g(state);
                        Object remembered2 = composerImpl.O();
                        if (i2 || remembered2 == empty) {
                            // Mode 0: confirming removes this sensor from SensorManager2 and
                            // clears the state.
                            remembered2 = new SensorSelectAction(value, state);
                            composerImpl.m0(remembered2);
                        }
                        ActionDialogKt.showRemoveAction(dismiss, string, null, (uk0.a_2) remembered2, false, null, composerImpl, 64, 108);
                        composerImpl.q(false);
                    }
                } else {
                    composerImpl.U();
                }
                return unit;
            }
            case 1: {
                y0_2 measureScope = (y0_2) obj;
                v0_2 measurable = (v0_2) obj2;
                s5.a_2 constraints = (s5.a_2) obj3;
                measureScope.getClass();
                measurable.getClass();
                // Measures once with the incoming constraints. The state records whether h of
                // those constraints exceeds the placeable's b.
                l1_2 placeable = measurable.K(constraints.a);
                // Written on every measure pass. For example, h 300 and b 120 give true, while h
                // 120 and b 120 give false.
                state.setValue(s5.a_2.h(constraints.a) > placeable.b);
                int width = placeable.a;
                int height = placeable.b;
                PlaceableLambda placement = new PlaceableLambda(placeable, 14);
                // The layout takes the placeable's own a and b as its size.
                return measureScope.n(width, height, y_2.a, placement);
            }
            case 2: {
                u1.y_2 boxScope = (u1.y_2) obj;
                l_2 composer2 = (l_2) obj2;
                int changed = (Integer) obj3;
                boxScope.getClass();
                boolean shouldCompose = (changed & 0x11) != 16;
                i0_2 composerImpl2 = (i0_2) composer2;
                if (composerImpl2.R(changed & 1, shouldCompose)) {
                    w3.l_2 modifierCompanion = w3.l_2.b;
                    w3.o_2 fillModifier = h2_2.c(modifierCompanion, 1.0f);
                    // Policy, locals and hash are computed before f0(); the setters below run only
                    // after the l/p0 branch.
                    w_2 measurePolicy = v_2.a(d2.d_2.e, w3.b_2.H0, composerImpl2, 0);
                    int hashCode = Long.hashCode(composerImpl2.T);
                    i_2 localMap = composerImpl2.m();
                    w3.o_2 modifier = w3.a_2.c(composerImpl2, fillModifier);
                    f_2.u0.getClass();
                    // f0() opens what q(true) closes after the button, so the two must stay
                    // paired.
                    composerImpl2.f0();
                    if (composerImpl2.S) {
                        composerImpl2.l(nodeFactory);
                    } else {
                        composerImpl2.p0();
                    }
                    // The setters run in the same order as in the default case: policy, locals and
                    // hash, then z, then modifier.
                    g3.r_2.E(composerImpl2, measurePolicy, policySetter);
                    g3.r_2.E(composerImpl2, localMap, infoInterface);
                    g3.r_2.E(composerImpl2, hashCode, hashSetter);
                    g3.r_2.z(composerImpl2);
                    g3.r_2.E(composerImpl2, modifier, modifierSetter);
                    ResourceImage resourceImage = new ResourceImage(R.drawable.ic_map_overlay, 6, null);
                    ConfigFactory.infoItem(null, new AnnotatedText(R.string.page_oom_solution_map_overlay, new AnnotatedText[0], 0L, 252), new AnnotatedText(R.string.page_oom_solution_map_overlay_desc, new AnnotatedText[0], 0L, 252), resourceImage, null, null, false, false, null, composerImpl2, 576, 497);
                    AnnotatedText string2 = new AnnotatedText(R.string.disable, new AnnotatedText[0], 0L, 252);
                    w3.o_2 paddedModifier = d2.d_2.F(modifierCompanion, 0.0f, 0.0f, 8.0f, 0.0f, 11);
                    g_2 verticalAlignment = w3.b_2.J0;
                    w3.o_2 buttonModifier = paddedModifier.f(new t0_2(verticalAlignment));
                    boolean g12 = composerImpl2.g(state);
                    Object remembered3 = composerImpl2.O();
                    // Rebuilt whenever g(state) reports a change or the slot is empty.
                    if (g12 || remembered3 == empty) {
                        remembered3 = new StateToggleAction(9, state);
                        composerImpl2.m0(remembered3);
                    }
                    uk0.a_2 onClick = (uk0.a_2) remembered3;
                    ComponentsKt.styledButton(ButtonStyle.TEXT, null, string2, null, false, false, null, 0.0f, 0, buttonModifier, onClick, composerImpl2, 518, 0, 506);
                    composerImpl2.q(true);
                } else {
                    composerImpl2.U();
                }
                return unit;
            }
            default: {
                u1.y_2 boxScope2 = (u1.y_2) obj;
                l_2 composer3 = (l_2) obj2;
                int changed = (Integer) obj3;
                boxScope2.getClass();
                boolean shouldCompose = (changed & 0x11) != 16;
                int skipFlag = changed & 1;
                i0_2 composerImpl3 = (i0_2) composer3;
                if (composerImpl3.R(skipFlag, shouldCompose)) {
                    w3.l_2 modifierCompanion2 = w3.l_2.b;
                    w3.o_2 fillModifier2 = h2_2.c(modifierCompanion2, 1.0f);
                    w_2 measurePolicy2 = v_2.a(d2.d_2.e, w3.b_2.H0, composerImpl3, 0);
                    int hashCode2 = Long.hashCode(composerImpl3.T);
                    i_2 localMap2 = composerImpl3.m();
                    w3.o_2 modifiers2 = w3.a_2.c(composerImpl3, fillModifier2);
                    f_2.u0.getClass();
                    composerImpl3.f0();
                    if (composerImpl3.S) {
                        composerImpl3.l(nodeFactory);
                    } else {
                        composerImpl3.p0();
                    }
                    g3.r_2.E(composerImpl3, measurePolicy2, policySetter);
                    g3.r_2.E(composerImpl3, localMap2, infoInterface);
                    g3.r_2.E(composerImpl3, hashCode2, hashSetter);
                    g3.r_2.z(composerImpl3);
                    g3.r_2.E(composerImpl3, modifiers2, modifierSetter);
                    ResourceImage resid = new ResourceImage(R.drawable.ic_map_items, 6, null);
                    ConfigFactory.infoItem(null, new AnnotatedText(R.string.page_oom_solution_map_items, new AnnotatedText[0], 0L, 252), new AnnotatedText(R.string.page_oom_solution_map_items_desc, new AnnotatedText[0], 0L, 252), resid, null, null, false, false, null, composerImpl3, 576, 497);
                    AnnotatedText annotated = new AnnotatedText(R.string.hide, new AnnotatedText[0], 0L, 252);
                    w3.o_2 paddedModifier2 = d2.d_2.F(modifierCompanion2, 0.0f, 0.0f, 8.0f, 0.0f, 11);
                    g_2 verticalAlignment2 = w3.b_2.J0;
                    w3.o_2 buttonModifier2 = paddedModifier2.f(new t0_2(verticalAlignment2));
                    // Unlike case 2, this action is built only when the slot is empty, so a new
                    // state object does not replace it.
                    Object rememberedHide = composerImpl3.O();
                    if (rememberedHide == empty) {
                        rememberedHide = new StateToggleAction(8, state);
                        composerImpl3.m0(rememberedHide);
                    }
                    uk0.a_2 onHide = (uk0.a_2) rememberedHide;
                    ComponentsKt.styledButton(ButtonStyle.TEXT, null, annotated, null, false, false, null, 0.0f, 0, buttonModifier2, onHide, composerImpl3, 518, 6, 506);
                    // Closes what f0() opened above.
                    composerImpl3.q(true);
                } else {
                    composerImpl3.U();
                }
                return unit;
            }
        }
    }

    public SensorScreenContent(int i, a1_2 mutableState) {
        this.switch_number = i;
        this.num_foreground_layers = mutableState;
    }
}
