/*
 * Three-argument function with two roles chosen by classId, both using the start and end int
 * states. Case 0 is a composable row body: it emits one full-width row node holding a text button
 * labelled with the hide string, and the button's click action is built from both states and
 * remembered. Any other classId is a layout measure block: it clamps start to the incoming width
 * constraints and end to the height constraints, measures the child with them and reports the
 * child's size.
 */
package app.startscreen;

import app.action.PlaceableLambda;
import app.action4.ActionRunnable;
import app.dashboard.compose.OptionsSectionLambda;
import androidx.compose.ui.node.ComposeUiNode;
import app.layout.compose.AlignModifier;
import androidx.compose.foundation.layout.RowKt;
import app.layout.compose.ComposeTheme;
import app.layout.compose.ComposeThemeState;
import app.layout.compose.SizeModifiers;
import java.util.Map;
import kotlin.collections.MapsKt;
import app.runtime.ComposeContext;
import app.runtime.ComposeContextImpl;
import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import androidx.compose.runtime.MutableIntState;
import app.state.DashboardItemState;
import app.ui.AlignmentConstants;
import androidx.compose.ui.ComposedModifierKt;
import app.ui.Modifier2;
import app.ui.ModifierCompanion;
import app.ui6.AnnotatedText;
import app.ui6.ButtonStyle;
import app.ui6.ComponentsKt;
import app.units2.ConstraintsMath;
import app.units2.ConstraintsUtils;
import app.values.Unit2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import androidx.compose.ui.layout.Measurable;
import layout.measure.MeasureProvider;
import layout.measure.MeasuredItem;

import weltatra.android.locus.R;

public final class ZenvaRioContentLambda implements Function3 {
    public final int classId;
    public final MutableIntState start;
    public final MutableIntState end;

    public ZenvaRioContentLambda(MutableIntState start, MutableIntState end, int classId) {
        this.classId = classId;
        this.start = start;
        this.end = end;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        switch (this.classId) {
            case 0:
                OptionsSectionLambda receiver = (OptionsSectionLambda) p1;
                ComposeContext composer = (ComposeContext) p2;
                int intValue = (Integer) p3;
                receiver.getClass();
                // changed is false only when bit 4 is set and bit 0 is clear: 16 gives false,
                // while 0 or 17 give true. Bit 0 is passed on separately as flag.
                boolean changed = (intValue & 17) != 16;
                int flag = intValue & 1;
                ComposeContextImpl composerImpl = (ComposeContextImpl) composer;
                // When shouldExecute rejects, skipToGroupEnd runs and no row or button is emitted
                // in this pass.
                if (composerImpl.shouldExecute(flag, changed)) {
                    ModifierCompanion modifierCompanion = ModifierCompanion.INSTANCE;
                    Modifier2 rowModifier = SizeModifiers.fillMaxWidth(modifierCompanion, 1.0f);
                    ComposeThemeState measurePolicy = RowKt.rowMeasurePolicy(ComposeTheme.START, AlignmentConstants.TOP, composerImpl, 0);
                    int keyHash = Long.hashCode(composerImpl.compoundKeyHash);
                    DashboardItemState locals = composerImpl.currentLocals();
                    Modifier2 modifier2 = ComposedModifierKt.materializeModifier(composerImpl, rowModifier);
                    ComposeUiNode.Companion.getClass();
                    composerImpl.startReusableNode();
                    // While inserting, a fresh node comes from the companion's constructor;
                    // otherwise the node already at this position is reused, and the setters below
                    // apply to it.
                    if (composerImpl.inserting) {
                        composerImpl.createNode(ComposeUiNode.Companion.getConstructor());
                    } else {
                        composerImpl.useNode();
                    }
                    ComposerUtils.set(composerImpl, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(composerImpl, locals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposerUtils.set(composerImpl, Integer.valueOf(keyHash), ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(composerImpl);
                    ComposerUtils.set(composerImpl, modifier2, ComposeUiNode.Companion.getSetModifier());
                    AnnotatedText hideText = new AnnotatedText(R.string.hide, new AnnotatedText[0], 0L, 252);
                    Modifier2 modifier22 = ComposeTheme.padding(modifierCompanion, 0.0f, 0.0f, 8.0f, 0.0f, 11).then(new AlignModifier(AlignmentConstants.CENTER_VERTICALLY));
                    // The slot holds the empty marker only on the first composition. So the
                    // ActionRunnable is built once, and the same callback, holding the same two
                    // state objects, is reused on every recomposition.
                    Object remembered = composerImpl.rememberedValue();
                    if (remembered == Composer.Companion.getEmpty()) {
                        remembered = new ActionRunnable(9, this.start, this.end);
                        composerImpl.updateRememberedValue(remembered);
                    }
                    ComponentsKt.styledButton(ButtonStyle.TEXT, null, hideText, null, false, false, null, 0.0f, 0, modifier22, (Function0) remembered, composerImpl, 518, 6, 506);
                    // Closes the node opened by startReusableNode after the button call, so the
                    // button is composed inside the row.
                    composerImpl.endNode(true);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            default:
                MeasureProvider receiver2 = (MeasureProvider) p1;
                Measurable measurable = (Measurable) p2;
                ConstraintsUtils constraints = (ConstraintsUtils) p3;
                long constraintsVal = constraints.value;
                // Width is start clamped into the incoming width range: start 300 with a range of
                // 0 to 200 gives 200. Height is derived the same way from end.
                int width = ConstraintsMath.constrainWidth(this.start.getIntValue(), constraintsVal);
                long heightConstraints = constraints.value;
                int height = ConstraintsMath.constrainHeight(this.end.getIntValue(), heightConstraints);
                MeasuredItem placeable = measurable.measure(ConstraintsUtils.copy(constraints.value, width, width, 0, height, 4));
                // The result uses the child's measured width and height, which can differ from the
                // clamped values, with no alignment lines. PlaceableLambda receives the placeable
                // for the placement step.
                return receiver2.createResult(placeable.width, placeable.height, MapsKt.emptyMap(), new PlaceableLambda(placeable, 28));
        }
    }
}
