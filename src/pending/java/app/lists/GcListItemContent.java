package app.lists;

import com.dradenia.android.library.geocaching.data.network.model.GcListDto;

import app.layout.compose.ComposeKeyState;
import app.layout.compose.ComposeStateHolder;
import app.layout.compose.ComposeTheme;
import app.persistent3.PersistentHashMap;
import app.searchpager.ScrollAnimations;
import app.spacing.SpacingConstants;
import app.ui6.ComponentsKt;
import app.values.Unit;

import compose.Composer;
import compose.ComposerImpl;
import compose.ComposerUtils;

import foundation.BackgroundKt;

import graphics.Shapes;

import lambda.function.Function4;

import modifier.AlignmentConstants;
import modifier.ComposeFactory;
import modifier.Modifier;
import modifier.ModifierCompanion;

import theme.ColorScheme;
import theme.ThemeSelector;

import app.dispatch17.ComposeNodeFactory;
import app.dispatch17.ComposeNodeInfo;
import app.dispatch17.ComposeNodeSetter;

import java.util.ArrayList;

/**
 * Lazy-list item. It draws the entry at index from lists on a themed background with a fade
 * animation. Below it comes a divider, or a spacer for the last entry. Mode 0 shows
 * ListDetailsContent; other modes show ListOptionsContent.
 */
public final class GcListItemContent implements Function4 {
    public final int mode;
    public final ArrayList lists;
    public final GcMyListsFragment screen;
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
                final ScrollAnimations scrollAnimations = (ScrollAnimations) scope;
                final int index = ((Number) indexArg).intValue();
                ComposerImpl composerImpl = (ComposerImpl) ((Composer) composerArg);
                int changed = ((Number) changedArg).intValue();
                int flags;
                // Mask 6 holds the scope's change state; zero means unknown, so it is compared: 4
                // means changed, 2 means unchanged.
                if ((changed & 6) == 0) {
                    flags = changed | (composerImpl.changed(scrollAnimations) ? 4 : 2);
                } else {
                    flags = changed;
                }
                // Mask 48 does the same for index: 32 means changed, 16 means unchanged.
                if ((changed & 48) == 0) {
                    flags |= composerImpl.changed(index) ? 32 : 16;
                }
                // Mask 147 is 1+2+16+128. A result of 146 means scope and index are unchanged, bit
                // 128 is set and bit 0 is clear; only then is the body skipped.
                if (composerImpl.shouldExecute(flags & 1, (flags & 147) != 146)) {
                    // index must lie within lists, or get throws IndexOutOfBoundsException.
                    final Object item = this.lists.get(index);
                    composerImpl.startReplaceableGroup(-1769070815);
                    composerImpl.startReplaceableGroup(962902064);
                    // The background colour is read from the theme inside its own group.
                    long background = ((ColorScheme) composerImpl.consume(ThemeSelector.PRIMARY_STYLE)).background;
                    composerImpl.endGroup(false);
                    // The fade animation wraps the background modifier, so the background fades
                    // with the row.
                    final Modifier modifierWithFadeAnimation = ScrollAnimations.withFadeAnimation(scrollAnimations, BackgroundKt.background(ModifierCompanion.INSTANCE, background, Shapes.DEFAULT));
                    ComposeKeyState keyState = ComposeStateHolder.rememberState(ComposeTheme.KEY, AlignmentConstants.CenterHorizontal, composerImpl, 0);
                    int keyHash = Long.hashCode(composerImpl.currentCompositeKeyHash);
                    PersistentHashMap localScope = composerImpl.currentCompositionLocalScope();
                    Modifier materializedModifier = ComposeFactory.materialize(composerImpl, modifierWithFadeAnimation);
                    ComposeNodeInfo.Node.getClass();
                    // A node is created only while inserting; on recomposition the existing node
                    // is reused.
                    composerImpl.startReusableNode();
                    if (composerImpl.inserting) {
                        composerImpl.createNode(ComposeNodeFactory.Constructor);
                    } else {
                        composerImpl.useNode();
                    }
                    // State, composition locals and key hash are set before endNode, and the
                    // modifier after it; the node sees them in that order.
                    ComposerUtils.set(composerImpl, keyState, ComposeNodeSetter.STATE);
                    ComposerUtils.set(composerImpl, localScope, ComposeNodeSetter.COMPOSITION_LOCALS);
                    ComposerUtils.set(composerImpl, keyHash, ComposeNodeSetter.COMPOSITE_KEY_HASH);
                    ComposerUtils.endNode(composerImpl);
                    ComposerUtils.set(composerImpl, materializedModifier, ComposeNodeSetter.MODIFIER);
                    composerImpl.startReplaceableGroup(627485330);
                    this.screen.ListDetailsContent((GcListDto) item, composerImpl, GcListDto.$stable);
                    composerImpl.endGroup(false);
                    // The divider test uses items, not lists. With 3 items, indices 0 and 1 get a
                    // divider and index 2 gets a spacer. With empty items the bound is -1, so
                    // every index gets a spacer.
                    if (index < this.items.size() - 1) {
                        composerImpl.startReplaceableGroup(-922359141);
                        // The divider is inset 72 at the start and 16 at the end.
                        ComponentsKt.Divider(ComposeTheme.padding(ModifierCompanion.INSTANCE, 72.0f, 0.0f, 16.0f, 0.0f, 10), 0L, composerImpl, 0, 2);
                        composerImpl.endGroup(false);
                    } else {
                        composerImpl.startReplaceableGroup(-922205102);
                        ComponentsKt.HeightSpacer(SpacingConstants.Default, composerImpl);
                        composerImpl.endGroup(false);
                    }
                    // Closes the node group, then the group opened before the theme read.
                    composerImpl.endGroup(true);
                    composerImpl.endGroup(false);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Same layout as mode 0, but with ListOptionsContent and its own body group key.
            default: {
                final ScrollAnimations scrollAnimations = (ScrollAnimations) scope;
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
                if (composerImpl.shouldExecute(flags & 1, (flags & 147) != 146)) {
                    final Object item = this.lists.get(index);
                    composerImpl.startReplaceableGroup(-1769070815);
                    composerImpl.startReplaceableGroup(962902064);
                    long background = ((ColorScheme) composerImpl.consume(ThemeSelector.PRIMARY_STYLE)).background;
                    composerImpl.endGroup(false);
                    Modifier modifier = ModifierCompanion.INSTANCE;
                    final Modifier modifierWithFadeAnimation = ScrollAnimations.withFadeAnimation(scrollAnimations, BackgroundKt.background(modifier, background, Shapes.DEFAULT));
                    ComposeKeyState keyState = ComposeStateHolder.rememberState(ComposeTheme.KEY, AlignmentConstants.CenterHorizontal, composerImpl, 0);
                    int keyHash = Long.hashCode(composerImpl.currentCompositeKeyHash);
                    PersistentHashMap localScope = composerImpl.currentCompositionLocalScope();
                    Modifier materializedModifier = ComposeFactory.materialize(composerImpl, modifierWithFadeAnimation);
                    ComposeNodeInfo.Node.getClass();
                    composerImpl.startReusableNode();
                    if (composerImpl.inserting) {
                        composerImpl.createNode(ComposeNodeFactory.Constructor);
                    } else {
                        composerImpl.useNode();
                    }
                    ComposerUtils.set(composerImpl, keyState, ComposeNodeSetter.STATE);
                    ComposerUtils.set(composerImpl, localScope, ComposeNodeSetter.COMPOSITION_LOCALS);
                    ComposerUtils.set(composerImpl, keyHash, ComposeNodeSetter.COMPOSITE_KEY_HASH);
                    ComposerUtils.endNode(composerImpl);
                    ComposerUtils.set(composerImpl, materializedModifier, ComposeNodeSetter.MODIFIER);
                    composerImpl.startReplaceableGroup(-646150952);
                    this.screen.ListOptionsContent((GcListDto) item, composerImpl, GcListDto.$stable);
                    composerImpl.endGroup(false);
                    if (index < this.items.size() - 1) {
                        composerImpl.startReplaceableGroup(-922359141);
                        ComponentsKt.Divider(ComposeTheme.padding(modifier, 72.0f, 0.0f, 16.0f, 0.0f, 10), 0L, composerImpl, 0, 2);
                        composerImpl.endGroup(false);
                    } else {
                        composerImpl.startReplaceableGroup(-922205102);
                        ComponentsKt.HeightSpacer(SpacingConstants.Default, composerImpl);
                        composerImpl.endGroup(false);
                    }
                    composerImpl.endGroup(true);
                    composerImpl.endGroup(false);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
