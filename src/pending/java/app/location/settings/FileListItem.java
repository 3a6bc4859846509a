/*
 * Draws one row of a reorderable list of source options. The row has the scheme's background,
 * holds the fragment's SourceOptionRow for the item, and ends with a divider or, for the last
 * item, a spacer. The item counts as selected when its ID is in the list held by state. invoke
 * takes the item scope, a boolean, the composer and the change flags, and updates the flags for
 * the first two arguments before deciding whether to run or skip.
 */
package app.location.settings;

import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.foundation.layout.RowKt;
import app.layout.compose.ComposeTheme;

import app.graphics.ColorConverter;

import app.values.Unit2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;


import app.coroutine3.MaterialThemeKt;

import app.ui6.ComponentsKt;

import app.ui8.Insets;

import app.getlocation.SourceOption;

import sh.calvin.reorderable.ReorderableCollectionItemScope;

import androidx.compose.ui.node.ComposeUiNode;

import theme.ColorScheme;
import theme.ThemeSelector;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function4;

import java.util.List;

public final class FileListItem implements Function4 {
    public final LocationSettingsFragment callbacks;
    /**
     * Position of the item in items, used only to detect the last row.
     */
    public final int index;
    public final Object item;
    public final List items;
    /**
     * Holds the list of IDs that decides whether this row's option is selected.
     */
    public final State state;

    public FileListItem(int i, Object obj, LocationSettingsFragment locationSettingsFragment, State composeState, List list) {
        this.index = i;
        this.item = obj;
        this.callbacks = locationSettingsFragment;
        this.state = composeState;
        this.items = list;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        ReorderableCollectionItemScope ScrollableColumn = (ReorderableCollectionItemScope) obj;
        boolean complete = ((Boolean) obj2).booleanValue();
        ComposerImpl composerImpl = (ComposerImpl) ((Composer) obj3);
        int iIntValue = ((Number) obj4).intValue();
        // When the caller gave no change information for the scope, it is computed here: 4 if the
        // scope changed, 2 if not.
        if ((iIntValue & 6) == 0) {
            iIntValue |= composerImpl.changed(ScrollableColumn) ? 4 : 2;
        }
        // Does the same for the boolean in the next slot: 32 if it changed, 16 if not.
        if ((iIntValue & 48) == 0) {
            iIntValue |= composerImpl.changed(complete) ? 32 : 16;
        }
        // Example: a changed scope sets 4 but not 2, so the masked value cannot equal 146 and the
        // row is drawn.
        if (ComposerUtils.shouldExecute(composerImpl, iIntValue & 1, (iIntValue & 147) != 146)) {
            composerImpl.startReplaceGroup(-1683581842);
            // The background colour is read from the theme's composition local inside its own
            // replace group.
            long background = ((ColorScheme) composerImpl.consume(ThemeSelector.PRIMARY_STYLE)).background;
            composerImpl.endReplaceGroup();
            Modifier compose = MaterialThemeKt.background(Modifier.Companion, background, ColorConverter.SHAPE);
            MeasurePolicy state = RowKt.rowMeasurePolicy(ComposeTheme.START, Alignment.Companion.getTop(), composerImpl, 0);
            // The key hash, the composition locals and the modifier are captured before startNode
            // so they can be set on the node below.
            int hashCode = Long.hashCode(composerImpl.getCompoundKeyHash());
            androidx.compose.runtime.CompositionLocalMap persistentHashMapM = composerImpl.getCurrentCompositionLocalMap();
            Modifier compositionLocalMapInjectionModifier = ComposedModifierKt.materializeModifier(composerImpl, compose);
            // A new layout node is created on first insertion, and an existing one is reused on
            // recomposition. Its measure policy, locals, key hash and modifier are then updated in
            // this order.
            composerImpl.startNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composerImpl.useNode();
            }
            ComposerUtils.set(composerImpl, state, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposerUtils.set(composerImpl, persistentHashMapM, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposerUtils.set(composerImpl, hashCode, ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposerUtils.applyNodeAssertion(composerImpl);
            ComposerUtils.set(composerImpl, compositionLocalMapInjectionModifier, ComposeUiNode.Companion.getSetModifier());
            SourceOption sourceOption = (SourceOption) this.item;
            composerImpl.startReplaceGroup(-273250816);
            // Selection is recomputed on each run from the current value of state.
            boolean state2 = ((List) this.state.getValue()).contains(sourceOption.getId());
            // The flag bits for the scope and the boolean are passed along, so SourceOptionRow can
            // skip on its own.
            this.callbacks.SourceOptionRow(ScrollableColumn, complete, sourceOption, state2, composerImpl, (iIntValue & 112) | 512 | (iIntValue & 14));
            composerImpl.endReplaceGroup();
            // a divider below every item except the last one
            if (this.index < this.items.size() - 1) {
                composerImpl.startReplaceGroup(-904745017);
                ComponentsKt.Divider(ComposeTheme.padding(Modifier.Companion, 72.0f, 0.0f, 16.0f, 0.0f, 10), 0L, composerImpl, 0, 2);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(-904575354);
                ComponentsKt.spacer(Insets.DEFAULT, composerImpl);
                composerImpl.endReplaceGroup();
            }
            // Closes the node opened by startNode, so everything emitted since then becomes the
            // row's children.
            composerImpl.endNode();
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit2.INSTANCE;
    }
}
