package app.sensors.ui;

// Cases 1, 2 and the default case of SensorScreenContent (a measure block, the map-overlay item with
// a disable button, the map-items item with a hide button): no site in the program builds
// SensorScreenContent with these numbers (SensorScreens.openSensorManager builds case 0, the
// remove-sensor dialog), and they use compiled Compose internals under shrunk names (s5.a_2,
// layout.measure.y0_2, u1.y_2, tt.b_2, ...) that are declared nowhere in this code; kept out of
// the build with their lines unchanged. SensorScreenContent throws "case N not written" for them.

import runtime.ComposerUtils;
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
import app.layout.compose.SizeModifiers;
import app.layout.compose.t0_2;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.ui.layout.MeasurePolicy;
import kotlin.Unit;
import app.locus.core.y_2;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;
import weltatra.android.locus.R;
import app.persistent3.i_2;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.layout.Measurable;
import layout.measure.y0_2;
import kotlin.jvm.functions.Function3;
import androidx.compose.ui.node.ComposeUiNode;
import app.dispatch17.f_2;
import w3.g_2;

final class SensorScreenContentUnresolved {
    Object invoke(int switch_number, Object obj, Object obj2, Object obj3) {
        tt.b_2 modifierSetter = androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier();
        tt.b_2 hashSetter = androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash();
        tt.b_2 infoInterface = androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals();
        tt.b_2 policySetter = androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy();
        un.a_2 nodeFactory = ComposeUiNode.Companion.getConstructor();
        switch (switch_number) {
            case 1: {
                y0_2 measureScope = (y0_2) obj;
                Measurable measurable = (Measurable) obj2;
                s5.a_2 constraints = (s5.a_2) obj3;
                measureScope.getClass();
                measurable.getClass();
                // Measures once with the incoming constraints. The state records whether h of
                // those constraints exceeds the placeable's b.
                Placeable placeable = runtime.MeasureCalls.measure(measurable, constraints.a);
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
                Composer composer2 = (Composer) obj2;
                int changed = (Integer) obj3;
                boxScope.getClass();
                boolean shouldCompose = (changed & 0x11) != 16;
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(composerImpl2, changed & 1, shouldCompose)) {
                    androidx.compose.ui.Modifier modifierCompanion = androidx.compose.ui.Modifier.Companion;
                    androidx.compose.ui.Modifier fillModifier = SizeModifiers.fillMaxWidth(modifierCompanion, 1.0f);
                    // Policy, locals and hash are computed before f0(); the setters below run only
                    // after the l/p0 branch.
                    MeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composerImpl2, 0);
                    int hashCode = Long.hashCode(composerImpl2.getCompoundKeyHash());
                    i_2 localMap = composerImpl2.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier modifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl2, fillModifier);
                    f_2.u0.getClass();
                    // f0() opens what q(true) closes after the button, so the two must stay
                    // paired.
                    composerImpl2.startReusableNode();
                    if (composerImpl2.getInserting()) {
                        composerImpl2.createNode(nodeFactory);
                    } else {
                        composerImpl2.useNode();
                    }
                    // The setters run in the same order as in the default case: policy, locals and
                    // hash, then z, then modifier.
                    ComposerUtils.set(composerImpl2, measurePolicy, policySetter);
                    ComposerUtils.set(composerImpl2, localMap, infoInterface);
                    ComposerUtils.set(composerImpl2, hashCode, hashSetter);
                    ComposerUtils.applyNodeAssertion(composerImpl2);
                    ComposerUtils.set(composerImpl2, modifier, modifierSetter);
                    ResourceImage resourceImage = new ResourceImage(R.drawable.ic_map_overlay, 6, null);
                    ConfigFactory.infoItem(null, new AnnotatedText(R.string.page_oom_solution_map_overlay, new AnnotatedText[0], 0L, 252), new AnnotatedText(R.string.page_oom_solution_map_overlay_desc, new AnnotatedText[0], 0L, 252), resourceImage, null, null, false, false, null, composerImpl2, 576, 497);
                    AnnotatedText string2 = new AnnotatedText(R.string.disable, new AnnotatedText[0], 0L, 252);
                    androidx.compose.ui.Modifier paddedModifier = d2.d_2.F(modifierCompanion, 0.0f, 0.0f, 8.0f, 0.0f, 11);
                    g_2 verticalAlignment = androidx.compose.ui.Alignment.Companion.getEnd();
                    androidx.compose.ui.Modifier buttonModifier = paddedModifier.then(new t0_2(verticalAlignment));
                    boolean g12 = composerImpl2.changed(state);
                    Object remembered3 = composerImpl2.rememberedValue();
                    // Rebuilt whenever g(state) reports a change or the slot is empty.
                    if (g12 || remembered3 == empty) {
                        remembered3 = new StateToggleAction(9, state);
                        composerImpl2.updateRememberedValue(remembered3);
                    }
                    kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) remembered3;
                    ComponentsKt.styledButton(ButtonStyle.TEXT, null, string2, null, false, false, null, 0.0f, 0, buttonModifier, onClick, composerImpl2, 518, 0, 506);
                    composerImpl2.endNode();
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                u1.y_2 boxScope2 = (u1.y_2) obj;
                Composer composer3 = (Composer) obj2;
                int changed = (Integer) obj3;
                boxScope2.getClass();
                boolean shouldCompose = (changed & 0x11) != 16;
                int skipFlag = changed & 1;
                ComposerImpl composerImpl3 = (ComposerImpl) composer3;
                if (ComposerUtils.shouldExecute(composerImpl3, skipFlag, shouldCompose)) {
                    androidx.compose.ui.Modifier modifierCompanion2 = androidx.compose.ui.Modifier.Companion;
                    androidx.compose.ui.Modifier fillModifier2 = SizeModifiers.fillMaxWidth(modifierCompanion2, 1.0f);
                    MeasurePolicy measurePolicy2 = ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composerImpl3, 0);
                    int hashCode2 = Long.hashCode(composerImpl3.getCompoundKeyHash());
                    i_2 localMap2 = composerImpl3.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier modifiers2 = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl3, fillModifier2);
                    f_2.u0.getClass();
                    composerImpl3.startReusableNode();
                    if (composerImpl3.getInserting()) {
                        composerImpl3.createNode(nodeFactory);
                    } else {
                        composerImpl3.useNode();
                    }
                    ComposerUtils.set(composerImpl3, measurePolicy2, policySetter);
                    ComposerUtils.set(composerImpl3, localMap2, infoInterface);
                    ComposerUtils.set(composerImpl3, hashCode2, hashSetter);
                    ComposerUtils.applyNodeAssertion(composerImpl3);
                    ComposerUtils.set(composerImpl3, modifiers2, modifierSetter);
                    ResourceImage resid = new ResourceImage(R.drawable.ic_map_items, 6, null);
                    ConfigFactory.infoItem(null, new AnnotatedText(R.string.page_oom_solution_map_items, new AnnotatedText[0], 0L, 252), new AnnotatedText(R.string.page_oom_solution_map_items_desc, new AnnotatedText[0], 0L, 252), resid, null, null, false, false, null, composerImpl3, 576, 497);
                    AnnotatedText annotated = new AnnotatedText(R.string.hide, new AnnotatedText[0], 0L, 252);
                    androidx.compose.ui.Modifier paddedModifier2 = d2.d_2.F(modifierCompanion2, 0.0f, 0.0f, 8.0f, 0.0f, 11);
                    g_2 verticalAlignment2 = androidx.compose.ui.Alignment.Companion.getEnd();
                    androidx.compose.ui.Modifier buttonModifier2 = paddedModifier2.then(new t0_2(verticalAlignment2));
                    // Unlike case 2, this action is built only when the slot is empty, so a new
                    // state object does not replace it.
                    Object rememberedHide = composerImpl3.rememberedValue();
                    if (rememberedHide == empty) {
                        rememberedHide = new StateToggleAction(8, state);
                        composerImpl3.updateRememberedValue(rememberedHide);
                    }
                    kotlin.jvm.functions.Function0 onHide = (kotlin.jvm.functions.Function0) rememberedHide;
                    ComponentsKt.styledButton(ButtonStyle.TEXT, null, annotated, null, false, false, null, 0.0f, 0, buttonModifier2, onHide, composerImpl3, 518, 6, 506);
                    // Closes what f0() opened above.
                    composerImpl3.endNode();
                } else {
                    composerImpl3.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
