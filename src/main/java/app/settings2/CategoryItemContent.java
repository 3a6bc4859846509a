/*
 * Renders one row of a lazy settings list. Given the lazy item scope and an index, it looks up the
 * page at that index in items and emits an animated column node. The column holds a list item for
 * that page, followed by either a divider or a bottom spacer. The row is highlighted only when its
 * index equals selectedIndex and selected is true. Tapping it runs a click action built from
 * onItemClick and the page. items supplies the row content, while siblings is read only for its
 * size to decide whether a divider follows.
 */
package app.settings2;

import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.foundation.layout.RowKt;
import app.layout.compose.ComposeTheme;
import app.searchpager.ScrollAnimations;
import androidx.compose.foundation.lazy.LazyItemScope;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import app.values.Unit2;
import app.weather.ui.StyleModifierLambda;
import com.dradenia.locus.settings.CategoryClickAction;
import com.dradenia.locus.settings.SettingsPage;
import listitems.ConfigFactory;
import datastore.MessageFormatter;
import foundation.ModifierExtensions;
import androidx.compose.ui.graphics.RectangleShapeKt;
import d4.ColorFormat;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import theme.ColorScheme;
import theme.ThemeSelector;

import java.util.List;

/**
 * Lazy item body taking scope, index, composer and change flags as untyped objects, cast on entry.
 * Arguments of any other type fail with ClassCastException.
 */
public final class CategoryItemContent implements Function4 {
    public final Function1 onItemClick;
    public final boolean selected;
    /**
     * Matching this index alone highlights nothing; selected must also be true.
     */
    public final int selectedIndex;
    /**
     * Indexed directly by the row index, so every index passed in must be below its size or get
     * throws.
     */
    public final List items;
    /**
     * Only its size is read, to decide which rows end with a divider.
     */
    public final List siblings;

    public CategoryItemContent(List items, int selectedIndex, boolean selected, Function1 onItemClick, List siblings) {
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.selected = selected;
        this.onItemClick = onItemClick;
        this.siblings = siblings;
    }

    @Override
    public final Object invoke(Object scopeArg, Object indexArg, Object composerArg, Object changedArg) {
        LazyItemScope scrollAnimationsScope = (LazyItemScope) scopeArg;
        int i = ((Number) indexArg).intValue();
        Composer composer = (Composer) composerArg;
        int changedFlags = ((Number) changedArg).intValue();
        int i2;
        // Mark which of the scope and index arguments changed since the last composition.
        if ((changedFlags & 6) == 0) {
            i2 = (((ComposerImpl) composer).changed(scrollAnimationsScope) ? 4 : 2) | changedFlags;
        } else {
            i2 = changedFlags;
        }
        if ((changedFlags & 48) == 0) {
            i2 |= ((ComposerImpl) composer).changed(i) ? 32 : 16;
        }
        // 147 keeps bits 1, 2, 16 and 128. The test is false only when the low bit is clear, both
        // arguments were recorded unchanged (2 and 16) and bit 128 is set: e.g. 146 gives false,
        // while 148, with a changed scope, gives true. This answer and the low bit go to
        // shouldExecute; when it declines, the whole row is skipped.
        boolean z1 = (i2 & 147) != 146;
        int i1 = i2 & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(composerImpl, i1, z1)) {
            Object item = this.items.get(i);
            composerImpl.startReplaceGroup(-1769070815);
            // The background is always ColorFormat.DEFAULT; this inner group wraps only that read.
            composerImpl.startReplaceGroup(-874607253);
            long backgroundColor = ColorFormat.DEFAULT;
            composerImpl.endReplaceGroup();
            androidx.compose.ui.graphics.Shape shape = RectangleShapeKt.getRectangleShape();
            Modifier.Companion companion = Modifier.Companion;
            // A rectangle background, then passed through ScrollAnimations.animateItem together
            // with the item scope.
            Modifier itemModifier = ScrollAnimations.animateItem(scrollAnimationsScope, ModifierExtensions.background(companion, backgroundColor, shape));
            // Column layout: children use the ComposeTheme.CENTER arrangement and are aligned to
            // the start edge.
            MeasurePolicy rememberKeyState = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(ComposeTheme.CENTER, Alignment.Companion.getStart(), composerImpl, 0);
            int hashCodeLong = Long.hashCode(composerImpl.getCompoundKeyHash());
            androidx.compose.runtime.CompositionLocalMap compositionLocals = composerImpl.getCurrentCompositionLocalMap();
            Modifier composed = ComposedModifierKt.materializeModifier(composerImpl, itemModifier);
            // Opens a reusable node: a fresh layout node is created on first composition,
            // otherwise the existing one is reused. Then the measure policy, composition locals,
            // key hash and modifier are pushed. Everything emitted until the endNode below becomes
            // this node's child.
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composerImpl.useNode();
            }
            ComposerUtils.set(composerImpl, rememberKeyState, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposerUtils.set(composerImpl, compositionLocals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposerUtils.set(composerImpl, hashCodeLong, ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposerUtils.applyNodeAssertion(composerImpl);
            ComposerUtils.set(composerImpl, composed, ComposeUiNode.Companion.getSetModifier());
            SettingsPage settingsPage = (SettingsPage) item;
            composerImpl.startReplaceGroup(-1509880521);
            // Both conditions must hold. E.g. with selectedIndex 2 and selected false, no row is
            // highlighted.
            boolean z = i == this.selectedIndex && this.selected;
            // The icon is built from the page's depth field and the label from its level field.
            ResourceImage resourceImage = new ResourceImage(settingsPage.depth, 6, null);
            AnnotatedText annotatedText = new AnnotatedText(settingsPage.level, new AnnotatedText[0], 0L, 252);
            Object highlight;
            if (z) {
                composerImpl.startReplaceGroup(-741435114);
                // from its callers: the selected row's highlight is the theme's primary container colour.
                highlight = MessageFormatter.composeColor(composerImpl, false, ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).primaryContainer);
            } else {
                composerImpl.startReplaceGroup(-1509626757);
                composerImpl.endReplaceGroup();
                // Unselected rows pass null as the highlight to listItem.
                highlight = null;
            }
            // Style modifier built from the selection state, so selected and unselected rows get
            // differently configured StyleModifierLambda instances.
            Modifier styled = ComposedModifierKt.composed(companion, androidx.compose.ui.platform.InspectableValueKt.getNoInspectorInfo(), new StyleModifierLambda(z, 1));
            Function1 onItemClick = this.onItemClick;
            // The click action is cached in the composer slot so the same instance is handed over
            // on each recomposition. It is rebuilt only when onItemClick or the page instance
            // changes, or when the slot is still empty on first composition.
            boolean changed = composerImpl.changed(onItemClick) | composerImpl.changedInstance(settingsPage);
            Object rememberedValue = composerImpl.rememberedValue();
            if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new CategoryClickAction(onItemClick, settingsPage, 1);
                composerImpl.updateRememberedValue(rememberedValue);
            }
            // The click handler wraps the style modifier, so taps cover the whole list item.
            ConfigFactory.listItem(null, annotatedText, null, resourceImage, null, highlight, false, false, ModifierExtensions.clickable(styled, false, null, (Function0) rememberedValue, 15), composerImpl, 64, 213);
            composerImpl.endReplaceGroup();
            // A divider follows every row whose index is below siblings.size() - 1. E.g. with
            // three siblings, rows 0 and 1 get dividers and row 2 gets the spacer. With empty
            // siblings the bound is -1, so every row gets the spacer.
            if (i < this.siblings.size() - 1) {
                composerImpl.startReplaceGroup(-922359141);
                ComponentsKt.Divider(ComposeTheme.padding$default(companion, 72.0f, 0.0f, 16.0f, 0.0f, 10), 0L, composerImpl, 0, 2);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(-922205102);
                ComponentsKt.ItemSpacer(ColumnScopeInstance.INSTANCE, composerImpl);
                composerImpl.endReplaceGroup();
            }
            // Closes the column node opened above. The list item and the divider or spacer emitted
            // in between are its children.
            composerImpl.endNode();
            composerImpl.endReplaceGroup();
        } else {
            // Nothing relevant changed, so the previous row output is kept as it is.
            composerImpl.skipToGroupEnd();
        }
        return Unit2.INSTANCE;
    }
}
