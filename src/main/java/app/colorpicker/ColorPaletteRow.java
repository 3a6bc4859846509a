/*
 * Draws one page of a horizontal pager as a row of clickable color squares, one for each int in
 * that page's array of $colors. The row node is built directly through the composer. A row measure
 * policy, the current composition locals, the compound key hash and a materialized modifier are
 * set on a new or reused node. Each color then adds a weighted Box with a background, a selection
 * border and a remembered click handler. The pager calls the four-argument invoke, which unboxes
 * its arguments and forwards them to the typed overload.
 */
package app.colorpicker;

import java.util.List;

import app.colorpicker.ColorSwatches;
import app.colorpicker.IndexCallback;
import app.coroutine3.MaterialThemeKt;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.ui.layout.MeasurePolicy;
import app.layout.compose.SizeModifiers;
import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.runtime.CompositionLocalMap;
import app.searchpager.ScrollAnimations;
import androidx.compose.foundation.lazy.LazyItemScope;
import kotlin.Unit;

import app.graphics.ColorConverter;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;

import zc.AppHelpers;

/** One pager page of color squares; the square matching the selected color gets a border. */
public final class ColorPaletteRow implements Function4 {
    /**
     * One int array of colors per pager page, chosen by the page index; a page at or beyond the
     * list's size makes List.get throw.
     */
    public final List<int[]> $colors;
    public final Function1 $onColorSelected;
    public final int $selectedColor;
    /**
     * Sets the row height: 32 when true, 24 otherwise.
     */
    public final boolean $selectable;

    public ColorPaletteRow(List<int[]> colors, boolean selectable, int selectedColor, Function1 onColorSelected) {
        this.$colors = colors;
        this.$selectable = selectable;
        this.$selectedColor = selectedColor;
        this.$onColorSelected = onColorSelected;
    }

    @Override // lambda.function.Function4
    public final Object invoke(Object pagerScope, Object page, Object composer, Object changed) {
        invoke((LazyItemScope) pagerScope, ((Number) page).intValue(), (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope HorizontalPager, int page, Composer composer, int changed) {
        // The bits masked by 6 describe the pager scope. If the caller gave none, the composer is
        // asked and 4 (changed) or 2 (unchanged) is added. The bits masked by 48 do the same for
        // the page, with 32 or 16. Example: changed 0 with both parameters unchanged gives 2 | 16
        // = 18.
        int flags = (changed & 6) == 0 ? changed | (((ComposerImpl) composer).changed(HorizontalPager) ? 4 : 2) : changed;
        if ((changed & 48) == 0) {
            flags |= ((ComposerImpl) composer).changed(page) ? 32 : 16;
        }
        // This is false only when the masked flags are exactly 146; shouldExecute may then skip
        // the body, and skipToGroupEnd below keeps the previous row.
        boolean shouldRender = (flags & 147) != 146;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(composerImpl, flags & 1, shouldRender)) {
            int[] colorsOfPage = this.$colors.get(page);
            composerImpl.startReplaceGroup(920675845);
            Modifier rowModifier = SizeModifiers.height(SizeModifiers.fillWidth(AppHelpers.applyVerticalPadding(Modifier.Companion, 0.0f, 0.0f, 15), 1.0f), this.$selectable ? 32.0f : 24.0f);
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), Alignment.Companion.getTop(), composerImpl, 0);
            int hashCode = Long.hashCode(composerImpl.getCompoundKeyHash());
            CompositionLocalMap locals = composerImpl.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composerImpl, rowModifier);
            composerImpl.startReusableNode();
            // A node is created on first insertion and the existing one is reused on
            // recomposition; the setters after it run in both cases.
            if (composerImpl.getInserting()) {
                composerImpl.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composerImpl.useNode();
            }
            ComposerUtils.set(composerImpl, rowPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposerUtils.set(composerImpl, locals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposerUtils.set(composerImpl, hashCode, ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposerUtils.applyNodeAssertion(composerImpl);
            ComposerUtils.set(composerImpl, materialized, ComposeUiNode.Companion.getSetModifier());
            composerImpl.startReplaceGroup(2009159193);
            for (int color : colorsOfPage) {
                // Every square has weight 1 and fills the row height, so the squares split the
                // width evenly: four colors get a quarter each.
                Modifier colored = MaterialThemeKt.background(new LayoutWeightElement(1.0f, true).then(SizeModifiers.fillHeight), ColorConverter.convert(color), ColorConverter.SHAPE);
                // the selected color is compared without its alpha channel
                boolean selected = (16777215 & color) == this.$selectedColor;
                // Example: color 0xFF2196F3 masks to 0x2196F3, so that square gets the 2.0 border
                // when $selectedColor is 0x2196F3.
                Modifier bordered = ColorSwatches.selectionBorder(colored, selected, 2.0f, composerImpl, 0);
                Function1 function1 = this.$onColorSelected;
                boolean callbackChanged = composerImpl.changed(function1) | composerImpl.changed(color);
                Object onClick = composerImpl.rememberedValue();
                // The click handler is rebuilt only when the callback or the color changed, or
                // when nothing is stored yet; otherwise the remembered handler is reused across
                // recompositions.
                if (callbackChanged || onClick == Composer.Companion.getEmpty()) {
                    onClick = new IndexCallback(color, 3, function1);
                    composerImpl.updateRememberedValue(onClick);
                }
                BoxKt.Box(MaterialThemeKt.clickable(bordered, false, null, (Function0) onClick, 15), composerImpl, 0);
            }
            // Groups close in reverse order of opening: first the loop group, then the row node,
            // then the page group.
            composerImpl.endReplaceGroup();
            composerImpl.endNode();
            composerImpl.endReplaceGroup();
            return;
        }
        composerImpl.skipToGroupEnd();
    }
}
