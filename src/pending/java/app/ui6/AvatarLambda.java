/*
 * A composable lambda draws one full-width row, laid out by a row measure policy: a CheckableItem
 * followed by a label. The captured flags, onClick and text go both into a composed modifier built
 * by ConditionalModifierFactory and into the row's children. The caller's modifier is appended
 * after the built padding. A DispatchTask over onClick and the label text is remembered and handed
 * to the item as its callback.
 */
package app.ui6;

import androidx.compose.runtime.CompositionLocalMap;
import app.values.Unit2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.ui.layout.MeasurePolicy;
import app.layout.compose.ComposeTheme;
import app.layout.compose.SizeModifiers;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import app.store.DispatchTask;
import ui.AlignmentConstants;
import ui.ColorSpec;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;

public final class AvatarLambda implements Function2 {
    public final boolean visible;
    public final Modifier modifier;
    public final boolean expanded;
    public final Function1 onClick;
    /**
     * textStyle holds the label's text; StyledLabel shows it, and the remembered DispatchTask
     * captures it.
     */
    public final AnnotatedText textStyle;

    public AvatarLambda(boolean visible, Modifier modifier, boolean expanded, Function1 onClick, AnnotatedText textStyle) {
        this.visible = visible;
        this.modifier = modifier;
        this.expanded = expanded;
        this.onClick = onClick;
        this.textStyle = textStyle;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        Composer composer = (Composer) composerValue;
        int dirtyFlags = (Integer) changedValue;
        // Only the exact low-bit pattern 2 (unchanged, bit 0 clear) lets the body be skipped; any
        // other value of the two low bits runs it.
        boolean shouldRun = (dirtyFlags & 3) != 2;
        int forced = dirtyFlags & 1;
        ComposerImpl $composer = (ComposerImpl) composer;
        if (ComposerUtils.shouldExecute($composer, forced, shouldRun)) {
            ColorSpec defaultColorSpec = AlignmentConstants.DefaultColorSpec;
            Modifier.Companion modifier$iv = Modifier.Companion;
            // The chain fills width fraction 1, adds the conditional modifier built from visible,
            // expanded, onClick and textStyle, then padding from 8 and 16 with zeros, and only
            // after that the caller's modifier.
            Modifier modifier2 = ComposeTheme.padding(androidx.compose.ui.ComposedModifierKt.composed(SizeModifiers.fillFraction(modifier$iv, 1.0f), androidx.compose.ui.platform.InspectableValueKt.getNoInspectorInfo(), new ConditionalModifierFactory(this.visible, this.expanded, this.onClick, this.textStyle)), 8.0f, 0.0f, 16.0f, 0.0f, 10).then(this.modifier);
            // The row node is emitted by hand: start it, create or reuse it, then set measure
            // policy, locals, key hash and modifier before the children; endNode closes it.
            MeasurePolicy rememberAlignment = RowKt.rowMeasurePolicy(ComposeTheme.defaultAlignment, defaultColorSpec, $composer, 48);
            int h$iv$iv$iv = Long.hashCode($composer.getCompoundKeyHash());
            CompositionLocalMap mapOf$iv$iv$iv = $composer.getCurrentCompositionLocalMap();
            Modifier it$iv$iv$iv = androidx.compose.ui.ComposedModifierKt.materializeModifier($composer, modifier2);
            ComposeUiNode.Companion.getClass();
            $composer.startNode();
            if ($composer.getInserting()) {
                $composer.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                $composer.useNode();
            }
            ComposerUtils.set($composer, rememberAlignment, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposerUtils.set($composer, mapOf$iv$iv$iv, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposerUtils.set($composer, h$iv$iv$iv, ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposerUtils.applyNodeAssertion($composer);
            ComposerUtils.set($composer, it$iv$iv$iv, ComposeUiNode.Companion.getSetModifier());
            // onClick is compared by equals and textStyle by instance; a change in either, or an
            // empty slot, rebuilds the DispatchTask.
            boolean changedInstance$iv = $composer.changed(this.onClick);
            boolean changedInstance$iv$iv = changedInstance$iv | $composer.changedInstance(this.textStyle);
            Object rememberedValue = $composer.rememberedValue();
            if (changedInstance$iv$iv || rememberedValue == Composer.Companion.getEmpty()) {
                Object it$iv$iv$iv2 = new DispatchTask(10, this.onClick, this.textStyle);
                $composer.updateRememberedValue(it$iv$iv$iv2);
                rememberedValue = it$iv$iv$iv2;
            }
            // expanded and visible are passed to CheckableItem on either side of the remembered
            // callback.
            ComponentsKt.CheckableItem(this.expanded, (Function0) rememberedValue, this.visible, null, $composer, 0, 8);
            // The label gets no explicit color (0L) and padding built from 16 and three zeros.
            ComponentsKt.StyledLabel(this.textStyle, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, ComposeTheme.padding(modifier$iv, 16.0f, 0.0f, 0.0f, 0.0f, 14), $composer, 8, 0x6000000, 262142);
            $composer.endNode();
        } else {
            $composer.skipToGroupEnd();
        }
        // Both branches return Unit2.INSTANCE as the Function2 result.
        return Unit2.INSTANCE;
    }
}
