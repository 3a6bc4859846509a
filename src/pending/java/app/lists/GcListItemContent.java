/*
 * Item content for a lazy list of GcListDto rows. Each call takes the lazy item scope, the row
 * index, the composer and the changed flags, and first works out which inputs changed. If the body
 * must run, it builds a Column node with the theme background and a fade animation. It then draws
 * the list's details (mode 0) or options (other modes) through the screen. It ends with a divider,
 * or a spacer for the last row. The two branches differ only in that call and its group key.
 */
package app.lists;

import com.dradenia.android.library.geocaching.data.network.model.GcListDto;

import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.foundation.layout.ColumnKt;
import app.layout.compose.ComposeTheme;
import app.searchpager.ScrollAnimations;
import androidx.compose.foundation.lazy.LazyItemScope;
import app.spacing.SpacingConstants;
import app.ui6.ComponentsKt;
import kotlin.Unit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;

import foundation.BackgroundKt;

import graphics.Shapes;

import kotlin.jvm.functions.Function4;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;

import theme.ColorScheme;
import theme.ThemeSelector;

import androidx.compose.ui.node.ComposeUiNode;

import java.util.ArrayList;

public final class GcListItemContent implements Function4 {
    public final int mode;
    /**
     * Source of the row data; the index selects the item.
     */
    public final ArrayList lists;
    public final GcMyListsFragment screen;
    /**
     * Only its size is read, to tell the last row apart from the rest.
     */
    public final ArrayList items;

    public GcListItemContent(ArrayList lists, GcMyListsFragment gcMyListsFragment, ArrayList items, int mode) {
        this.mode = mode;
        this.lists = lists;
        this.screen = gcMyListsFragment;
        this.items = items;
    }

    @Override
    public final Object invoke(Object scope, Object indexArg, Object composerArg, Object changedArg) {
        switch (this.mode) {
            case 0: {
                final LazyItemScope scrollAnimations = (LazyItemScope) scope;
                // The boxed index is unboxed via Number, so any numeric box is accepted.
                final int index = ((Number) indexArg).intValue();
                ComposerImpl composerImpl = (ComposerImpl) ((Composer) composerArg);
                int changed = ((Number) changedArg).intValue();
                int flags;
                // Values 2 and 4 report the scope: if the caller set neither, the scope is
                // compared here, with 4 meaning changed and 2 unchanged.
                if ((changed & 6) == 0) {
                    flags = changed | (composerImpl.changed(scrollAnimations) ? 4 : 2);
                } else {
                    flags = changed;
                }
                // Values 16 and 32 do the same for the index: changed 0, an unchanged scope and a
                // new index give flags 2 | 32 = 34.
                if ((changed & 48) == 0) {
                    flags |= composerImpl.changed(index) ? 32 : 16;
                }
                // The body may be skipped only when flags & 147 equals 146, meaning values 2, 16
                // and 128 are set and value 1 is clear; flags 34 gives 2, so that row runs.
                if (ComposerUtils.shouldExecute(composerImpl, flags & 1, (flags & 147) != 146)) {
                    // ArrayList.get throws IndexOutOfBoundsException if the index is not below
                    // lists.size().
                    final Object item = this.lists.get(index);
                    composerImpl.startReplaceableGroup(-1769070815);
                    composerImpl.startReplaceableGroup(962902064);
                    // The background color comes from the ColorScheme supplied for
                    // ThemeSelector.PRIMARY_STYLE.
                    long background = ((ColorScheme) composerImpl.consume(ThemeSelector.PRIMARY_STYLE)).background;
                    composerImpl.endReplaceGroup();
                    // The fade tied to the lazy item scope is applied on top of the background
                    // modifier.
                    final Modifier modifierWithFadeAnimation = ScrollAnimations.withFadeAnimation(scrollAnimations, BackgroundKt.background(Modifier.Companion, background, Shapes.DEFAULT));
                    MeasurePolicy keyState = ColumnKt.columnMeasurePolicy(ComposeTheme.KEY, Alignment.Companion.getCenterHorizontally(), composerImpl, 0);
                    // The key hash, the locals and the materialized modifier are captured before
                    // the node starts, then written into it below.
                    int keyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
                    androidx.compose.runtime.CompositionLocalMap localScope = composerImpl.getCurrentCompositionLocalMap();
                    Modifier materializedModifier = ComposedModifierKt.materializeModifier(composerImpl, modifierWithFadeAnimation);
                    ComposeUiNode.Companion.getClass();
                    composerImpl.startReusableNode();
                    // The first composition creates the node; later runs reuse the existing one.
                    if (composerImpl.getInserting()) {
                        composerImpl.createNode(ComposeUiNode.Companion.getConstructor());
                    } else {
                        composerImpl.useNode();
                    }
                    // Each setter pushes one captured value into the node, in this order: measure
                    // policy, composition locals, key hash, then the modifier.
                    ComposerUtils.set(composerImpl, keyState, ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(composerImpl, localScope, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposerUtils.set(composerImpl, keyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(composerImpl);
                    ComposerUtils.set(composerImpl, materializedModifier, ComposeUiNode.Companion.getSetModifier());
                    composerImpl.startReplaceableGroup(627485330);
                    // Row content is delegated to the screen, with GcListDto.$stable passed as the
                    // changed flags.
                    this.screen.ListDetailsContent((GcListDto) item, composerImpl, GcListDto.$stable);
                    composerImpl.endReplaceGroup();
                    // With three items, rows 0 and 1 get a divider and row 2 gets the spacer; with
                    // no items, every row gets the spacer.
                    if (index < this.items.size() - 1) {
                        composerImpl.startReplaceableGroup(-922359141);
                        // Each branch has its own group key, so the composer can tell the divider
                        // from the spacer when a row stops being the last.
                        ComponentsKt.Divider(ComposeTheme.padding(Modifier.Companion, 72.0f, 0.0f, 16.0f, 0.0f, 10), 0L, composerImpl, 0, 2);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceableGroup(-922205102);
                        ComponentsKt.ItemSpacer(SpacingConstants.Default, composerImpl);
                        composerImpl.endReplaceGroup();
                    }
                    // Closes the node, then the outer group opened with key -1769070815.
                    composerImpl.endNode();
                    composerImpl.endReplaceGroup();
                } else {
                    // The body is skipped, and the composer keeps this group's previous output.
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Same flow as mode 0, but the row shows ListOptionsContent under group key -646150952
            // instead of the details.
            default: {
                final LazyItemScope scrollAnimations = (LazyItemScope) scope;
                final int index = ((Number) indexArg).intValue();
                ComposerImpl composerImpl = (ComposerImpl) ((Composer) composerArg);
                int changed = ((Number) changedArg).intValue();
                int flags;
                if ((changed & 6) == 0) {
                    flags = changed | (composerImpl.changed(scrollAnimations) ? 4 : 2);
                } else {
                    flags = changed;
                }
                if ((changed & 48) == 0) {
                    flags |= composerImpl.changed(index) ? 32 : 16;
                }
                if (ComposerUtils.shouldExecute(composerImpl, flags & 1, (flags & 147) != 146)) {
                    final Object item = this.lists.get(index);
                    composerImpl.startReplaceableGroup(-1769070815);
                    composerImpl.startReplaceableGroup(962902064);
                    long background = ((ColorScheme) composerImpl.consume(ThemeSelector.PRIMARY_STYLE)).background;
                    composerImpl.endReplaceGroup();
                    // Held in a local so that the divider padding below starts from the same
                    // Modifier.Companion.
                    Modifier modifier = Modifier.Companion;
                    final Modifier modifierWithFadeAnimation = ScrollAnimations.withFadeAnimation(scrollAnimations, BackgroundKt.background(modifier, background, Shapes.DEFAULT));
                    MeasurePolicy keyState = ColumnKt.columnMeasurePolicy(ComposeTheme.KEY, Alignment.Companion.getCenterHorizontally(), composerImpl, 0);
                    int keyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
                    androidx.compose.runtime.CompositionLocalMap localScope = composerImpl.getCurrentCompositionLocalMap();
                    Modifier materializedModifier = ComposedModifierKt.materializeModifier(composerImpl, modifierWithFadeAnimation);
                    ComposeUiNode.Companion.getClass();
                    composerImpl.startReusableNode();
                    if (composerImpl.getInserting()) {
                        composerImpl.createNode(ComposeUiNode.Companion.getConstructor());
                    } else {
                        composerImpl.useNode();
                    }
                    ComposerUtils.set(composerImpl, keyState, ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(composerImpl, localScope, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposerUtils.set(composerImpl, keyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(composerImpl);
                    ComposerUtils.set(composerImpl, materializedModifier, ComposeUiNode.Companion.getSetModifier());
                    composerImpl.startReplaceableGroup(-646150952);
                    // Options view for the row; the changed flags are again GcListDto.$stable.
                    this.screen.ListOptionsContent((GcListDto) item, composerImpl, GcListDto.$stable);
                    composerImpl.endReplaceGroup();
                    // As in mode 0, every row except the last by the items size gets a divider.
                    if (index < this.items.size() - 1) {
                        composerImpl.startReplaceableGroup(-922359141);
                        ComponentsKt.Divider(ComposeTheme.padding(modifier, 72.0f, 0.0f, 16.0f, 0.0f, 10), 0L, composerImpl, 0, 2);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceableGroup(-922205102);
                        ComponentsKt.ItemSpacer(SpacingConstants.Default, composerImpl);
                        composerImpl.endReplaceGroup();
                    }
                    composerImpl.endNode();
                    composerImpl.endReplaceGroup();
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
