package app.ui6;

import app.persistent3.PersistentHashMap;
import app.values.Unit2;
import lambda.function.Function0;
import lambda.function.Function1;
import lambda.function.Function2;
import app.layout.compose.AlignmentCache;
import app.layout.compose.ComposePainterState;
import app.layout.compose.ComposeTheme;
import app.layout.compose.SizeModifiers;
import app.dispatch17.ComposeNodeFactory;
import app.dispatch17.ComposeNodeInfo;
import app.dispatch17.ComposeNodeSetter;
import runtime.Composer;
import runtime.ComposerCompanion;
import runtime.ComposerImpl;
import runtime.ComposerUtils;
import app.store.DispatchTask;
import ui.AlignmentConstants;
import ui.ColorSpec;
import ui.ComposeFactory;
import ui.Modifier2;
import ui.ModifierCompanion;

/**
 * Draws a full-width row with a checkable item followed by the text label.
 */
public final class AvatarLambda implements Function2 {
    public final boolean visible;
    public final Modifier2 modifier;
    public final boolean expanded;
    public final Function1 onClick;
    public final AnnotatedText textStyle;

    public AvatarLambda(boolean visible, Modifier2 modifier, boolean expanded, Function1 onClick, AnnotatedText textStyle) {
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
        // Skipped only when the low two bits equal 2 (unchanged) and bit 0 is clear.
        boolean shouldRun = (dirtyFlags & 3) != 2;
        int forced = dirtyFlags & 1;
        ComposerImpl $composer = (ComposerImpl) composer;
        if ($composer.shouldExecute(forced, shouldRun)) {
            ColorSpec defaultColorSpec = AlignmentConstants.DefaultColorSpec;
            ModifierCompanion modifier$iv = ModifierCompanion.Instance;
            // Full width is applied first, then the conditional modifier and padding. The caller's
            // modifier comes last, so it applies after all of these.
            Modifier2 modifier2 = ComposeTheme.padding(ComposeFactory.applyFactory(SizeModifiers.fillFraction(modifier$iv, 1.0f), new ConditionalModifierFactory(this.visible, this.expanded, this.onClick, this.textStyle)), 8.0f, 0.0f, 16.0f, 0.0f, 10).then(this.modifier);
            ComposePainterState rememberAlignment = AlignmentCache.rememberAlignment(ComposeTheme.defaultAlignment, defaultColorSpec, $composer, 48);
            int h$iv$iv$iv = Long.hashCode($composer.compositionKey);
            PersistentHashMap mapOf$iv$iv$iv = $composer.currentCompositionLocalMap();
            Modifier2 it$iv$iv$iv = ComposeFactory.materialize($composer, modifier2);
            ComposeNodeInfo.Applier.getClass();
            $composer.startNode();
            if ($composer.inserting) {
                $composer.createNode(ComposeNodeFactory.Constructor);
            } else {
                $composer.useNode();
            }
            ComposerUtils.set($composer, rememberAlignment, ComposeNodeSetter.SetMeasurePolicy);
            ComposerUtils.set($composer, mapOf$iv$iv$iv, ComposeNodeSetter.SetCompositionLocalMap);
            ComposerUtils.set($composer, h$iv$iv$iv, ComposeNodeSetter.SetCompositionKey);
            ComposerUtils.endNode($composer);
            ComposerUtils.set($composer, it$iv$iv$iv, ComposeNodeSetter.SetModifier);
            // The click task is rebuilt only when onClick or textStyle changes. Otherwise
            // CheckableItem receives the same function object.
            boolean changedInstance$iv = $composer.changed(this.onClick);
            boolean changedInstance$iv$iv = changedInstance$iv | $composer.changedInstance(this.textStyle);
            Object rememberedValue = $composer.rememberedValue();
            if (changedInstance$iv$iv || rememberedValue == ComposerCompanion.Empty) {
                Object it$iv$iv$iv2 = new DispatchTask(10, this.onClick, this.textStyle);
                $composer.updateRememberedValue(it$iv$iv$iv2);
                rememberedValue = it$iv$iv$iv2;
            }
            ComponentsKt.CheckableItem(this.expanded, (Function0) rememberedValue, this.visible, null, $composer, 0, 8);
            // The start padding of 16 separates the label from the checkable item.
            ComponentsKt.StyledLabel(this.textStyle, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, ComposeTheme.padding(modifier$iv, 16.0f, 0.0f, 0.0f, 0.0f, 14), $composer, 8, 0x6000000, 262142);
            $composer.endGroup(true);
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit2.INSTANCE;
    }
}
