/*
 * Composes a box inside a BoxScope and places the given content in it. The box carries a graphics
 * layer built from the count, start, end, gap, fraction and inset values, plus bounds, and is
 * painted with the scheme background. A draw block receives the outlineVariant color and an alpha
 * animated over 400 ms toward 1 while the scroll position reports scrolling and toward 0
 * otherwise. A globally-positioned callback also receives bounds, so the layer block and the
 * positioning step share that state.
 */
package app.ui6;

import androidx.compose.ui.draw.DrawModifierKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScope;
import d4.GraphicsHelpers;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import g3.CompositionLocal;
import androidx.compose.runtime.MutableState;
import app.geocaching.map.StateUpdateLambda;
import layout.measure.LayoutModifiers;
import androidx.compose.ui.layout.MeasurePolicy;
import theme.ColorScheme;
import theme.ThemeSelector;
import v1.AnimationSpecs;
import v1.FloatAnimations;
import androidx.compose.ui.node.ComposeUiNode;
import app.values.Unit2;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import app.coroutine3.BackgroundModifiers;
import app.coroutines7.ScrollPosition;

public final class IndicatorContent implements Function3 {

    public final int start;

    public final int end;

    public final Function2 content;

    /**
     * Captured by both the layer block and the globally-positioned callback.
     */
    public final MutableState bounds;

    public final ScrollPosition scrollState;

    /**
     * May be null; it is compared with changed and passed to the layer block unchanged.
     */
    public final Integer count;

    /**
     * May be null; it is handled the same way as count.
     */
    public final Float fraction;

    public final int gap;

    public final int inset;

    public IndicatorContent(ScrollPosition scrollState, Integer count, int start, int end, int gap, Float fraction, int inset, MutableState bounds, Function2 content) {
        this.scrollState = scrollState;
        this.count = count;
        this.start = start;
        this.end = end;
        this.gap = gap;
        this.fraction = fraction;
        this.inset = inset;
        this.bounds = bounds;
        this.content = content;
    }

    @Override // lambda.function.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        BoxScope box = (BoxScope) obj;
        Composer composer = (Composer) obj2;
        int changed = ((Integer) obj3).intValue();
        box.getClass();
        // Mask 17 checks only bit 16 and bit 0; the BoxScope parameter's bits are ignored. For
        // example, changed 16 gives shouldCompose false, which allows skipping.
        boolean shouldCompose = (changed & 17) != 16;
        int group = changed & 1;
        ComposerImpl impl = (ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(impl, group, shouldCompose)) {
            // The target is 1.0 or 0.0 depending on isScrolling, so the returned State moves
            // smoothly between fully shown and hidden.
            State alpha = FloatAnimations.animateFloat(this.scrollState.isScrolling() ? 1.0f : 0.0f, AnimationSpecs.tween(400, 6, null), null, impl, 48, 28);
            CompositionLocal colorSchemeLocal = ThemeSelector.primaryStyle;
            long strongMaskColor = ((ColorScheme) impl.consume(colorSchemeLocal)).outlineVariant;
            Integer count = this.count;
            // Every value the layer block captures is checked. The chain uses | instead of ||, so
            // every changed call runs and keeps its slot; a change in any one value rebuilds the
            // block.
            boolean changed2 = impl.changed(count);
            int start = this.start;
            boolean changed3 = changed2 | impl.changed(start);
            int end = this.end;
            boolean changed4 = changed3 | impl.changed(end);
            int gap = this.gap;
            boolean changed5 = changed4 | impl.changed(gap);
            Float fraction = this.fraction;
            boolean changed6 = changed5 | impl.changed(fraction);
            int inset = this.inset;
            boolean changed7 = changed6 | impl.changed(inset);
            Object layerBlock = impl.rememberedValue();
            MutableState bounds = this.bounds;
            Object empty = Composer.Companion.getEmpty();
            if (changed7 || layerBlock == empty) {
                layerBlock = new LayoutMeasureLambda(count, gap, inset, fraction, end, bounds, start, 0);
                impl.updateRememberedValue(layerBlock);
            }
            // The graphics layer wraps the background, so its effects also apply to the painted
            // background. The draw and positioning modifiers are chained after it.
            Modifier backgroundModifier = BackgroundModifiers.background(GraphicsHelpers.graphicsLayer(Modifier.Companion, (Function1) layerBlock), ((ColorScheme) impl.consume(colorSchemeLocal)).background, GraphicsHelpers.RECTANGLE_SHAPE);
            // The draw block is rebuilt only when the mask color or the alpha State object
            // changes. The animated value reaches the block through that State, so per-frame
            // changes do not rebuild it.
            boolean drawChanged = impl.changed(strongMaskColor) | impl.changed(alpha);
            Object drawBlock = impl.rememberedValue();
            if (drawChanged || drawBlock == empty) {
                drawBlock = new DrawLambda(strongMaskColor, alpha, 1);
                impl.updateRememberedValue(drawBlock);
            }
            Modifier drawModifier = DrawModifierKt.drawWithContent(backgroundModifier, (Function1) drawBlock);
            Object positionBlock = impl.rememberedValue();
            // Built only on the first composition and then reused.
            if (positionBlock == empty) {
                positionBlock = new StateUpdateLambda(23, bounds);
                impl.updateRememberedValue(positionBlock);
            }
            Modifier modifier = LayoutModifiers.onGloballyPositioned(drawModifier, (Function1) positionBlock);
            // Children are placed at the top start, and minimum constraints are not passed on to
            // them.
            MeasurePolicy columnMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
            int compositeKeyHash = Long.hashCode(impl.getCompoundKeyHash());
            androidx.compose.runtime.CompositionLocalMap localMap = impl.getCurrentCompositionLocalMap();
            Modifier modifierMaterializeModifier = ComposedModifierKt.materializeModifier(impl, modifier);
            ComposeUiNode.Companion.getClass();
            impl.startReusableNode();
            // A new node is created only while inserting; otherwise the existing node is reused.
            if (impl.getInserting()) {
                impl.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                impl.useNode();
            }
            // Node properties are set after the node starts and before the content composes into
            // it.
            ComposerUtils.set(impl, columnMeasurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposerUtils.set(impl, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposerUtils.set(impl, compositeKeyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposerUtils.applyNodeAssertion(impl);
            ComposerUtils.set(impl, modifierMaterializeModifier, ComposeUiNode.Companion.getSetModifier());
            Integer zero = 0;
            // The content composes as the box's children with changed flags 0, and endNode then
            // closes the node.
            this.content.invoke(impl, zero);
            impl.endNode();
        } else {
            impl.skipToGroupEnd();
        }
        return Unit2.INSTANCE;
    }
}
