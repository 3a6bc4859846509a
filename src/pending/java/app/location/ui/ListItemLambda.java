/*
 * Item content for a reorderable list, called with the item scope, a selected flag, the Composer
 * and changed bits. It derives its own changed bits for scope and selected, lets
 * ComposerUtils.shouldExecute decide whether to run, and otherwise skips the group. When it runs,
 * it emits a column node with the theme background, the row and a trailer. Kind 0 draws a
 * LocationSettingsScreen.Content row for a GetLocationCustom and always adds a divider. Any other
 * kind hands a ListEntry to the EntryRenderer host and then adds a divider or a spacer based on
 * the payload list.
 */
package app.location.ui;

import runtime.ComposerUtils;
import app.ads.StartScreenHelper;
import app.coroutine3.MaterialThemeKt;
import sh.calvin.reorderable.ReorderableCollectionItemScope;
import app.persistent3.CompositionValues;
import app.ui6.UiComponents;
import binding.NodeSetter;
import com.dradenia.locus.features.getLocation.GetLocationCustom;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import compose.ComposerHelpers;
import androidx.compose.runtime.ComposerImpl;
import entries.EntryRenderer;
import entries.ListEntry;
import factory.NodeConstructor;
import androidx.compose.ui.graphics.RectangleShapeKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import layout.ColumnMeasurePolicy;
import layout.ColumnPolicies;
import app.layout.compose.ComposeTheme;
import spacing.SpacerStyles;
import theme.ColorScheme;
import theme.ThemeSelector;
import androidx.compose.ui.Alignment;
import ui.EmptyModifier;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.ComposedModifierKt;
import app.dispatch17.LayoutNodes;
import app.dispatch17.NodeDefaults;
import app.dispatch17.NodeSetters;

import java.util.List;

// Renders one list row in a column, followed by a divider (or a spacer after the last entry)
public final class ListItemLambda implements Function4 {

    /**
     * host, item and payload are cast differently per kind. Kind 0 expects a StartScreenHelper, a
     * GetLocationCustom and a Function1, while other kinds expect an EntryRenderer, a ListEntry
     * and a List.
     */
    public final int kind;
    public final int index;
    public final Object item;
    public final Object host;
    public final Object payload;

    public ListItemLambda(Object item, int index, Object host, Object payload, int kind) {
        this.kind = kind;
        this.index = index;
        this.item = item;
        this.host = host;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object scopeArg, Object selectedArg, Object composerArg, Object changedArg) {
        int kind = this.kind;
        Object payload = this.payload;
        Object host = this.host;
        NodeSetter setModifier = NodeSetters.setModifier;
        NodeSetter setCompositeKeyHash = NodeSetters.setCompositeKeyHash;
        NodeSetter setLocals = NodeSetters.setLocals;
        NodeSetter setMeasurePolicy = NodeSetters.setMeasurePolicy;
        NodeConstructor nodeConstructor = LayoutNodes.constructor;
        Object item = this.item;
        androidx.compose.ui.graphics.Shape shape = RectangleShapeKt.getRectangleShape();
        int changedFlag = 4;
        switch (kind) {
            case 0: {
                ReorderableCollectionItemScope scope = (ReorderableCollectionItemScope) scopeArg;
                boolean selected = (Boolean) selectedArg;
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                // getClass() only forces a null check on the scope.
                scope.getClass();
                int flags;
                // Bits 1-2 describe scope: when the caller left them zero, the composer is asked
                // and sets 4 (changed) or 2 (same). Bits 4-5 work the same way for selected, using
                // 32 or 16.
                if ((changed & 6) == 0) {
                    flags = (((ComposerImpl) composer).changed(scope) ? 4 : 2) | changed;
                } else {
                    flags = changed;
                }
                if ((changed & 0x30) == 0) {
                    flags |= ((ComposerImpl) composer).changed(selected) ? 32 : 16;
                }
                // 0x93 masks bits 1, 2, 16 and 128, so shouldRun is false only when bits 2, 16 and
                // 128 are set and bit 1 is clear. For example, changed 128 with scope and selected
                // both same gives flags 146, so shouldRun is false.
                boolean shouldRun = (flags & 0x93) != 146;
                int forceFlag = flags & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldRun)) {
                    // Replace-group keys and their start/end pairs must stay fixed and balanced so
                    // the composer can match groups between compositions.
                    composerImpl.startReplaceGroup(-1683581842);
                    long background = ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).background;
                    composerImpl.endReplaceGroup();
                    EmptyModifier empty = EmptyModifier.INSTANCE;
                    Modifier modifier = MaterialThemeKt.background(empty, background, shape);
                    ColumnMeasurePolicy policy = ColumnPolicies.measurePolicy(ComposeTheme.top, Alignment.Companion.getStart(), composerImpl, 0);
                    int hashCode = Long.hashCode(composerImpl.getCompoundKeyHash());
                    CompositionValues locals = composerImpl.getCurrentCompositionLocalMap();
                    Modifier materialized = ComposedModifierKt.materializeModifier(composerImpl, modifier);
                    NodeDefaults.INSTANCE.getClass();
                    // The node is created on first insertion and reused on recomposition. The
                    // setters write the measure policy, locals, key hash and modifier onto it, and
                    // everything emitted before endNode becomes its content.
                    composerImpl.startNode();
                    if (composerImpl.getInserting()) {
                        composerImpl.createNode(nodeConstructor);
                    } else {
                        composerImpl.useNode();
                    }
                    ComposerHelpers.set(composerImpl, policy, setMeasurePolicy);
                    ComposerHelpers.set(composerImpl, locals, setLocals);
                    ComposerHelpers.set(composerImpl, hashCode, setCompositeKeyHash);
                    ComposerHelpers.applyPending(composerImpl);
                    ComposerHelpers.set(composerImpl, materialized, setModifier);
                    // Keeps the scope bits (0xe) and moves the selected bits (0x70) up six places
                    // into 0x1c00. For example, flags 0x24 (scope changed, selected changed) gives
                    // 0x4 | 0x800 = 0x804.
                    int rowFlags = flags & 0xe | flags << 6 & 0x1c00;
                    GetLocationCustom custom = (GetLocationCustom) item;
                    composerImpl.startReplaceGroup(176603389);
                    // Reshapes the bits for Content: scope bits stay in 0xe, 0x8040 sets the
                    // instance-check bits for startScreenHelper and getLocationCustom with their
                    // change bits zero, and the selected bits move to 0x70000 for elevated. For
                    // example, rowFlags 0x804 gives 0x4 | 0x8040 | 0x20000 = 0x28044.
                    LocationSettingsScreen.Content(scope, (StartScreenHelper) host, (Function1) payload, index, custom, selected, composerImpl,
                            rowFlags & 0xe | 0x8040 | rowFlags << 6 & 0x70000);
                    composerImpl.endReplaceGroup();
                    composerImpl.startReplaceGroup(-904745017);
                    // The divider takes padding arguments 72.0F and 16.0F; kind 0 draws it after
                    // every row, including the last.
                    UiComponents.divider(ComposeTheme.padding(empty, 72.0F, 0.0F, 16.0F, 0.0F, 10), 0L, composerImpl, 0, 2);
                    composerImpl.endReplaceGroup();
                    composerImpl.endNode();
                } else {
                    // When the body is skipped, the node and its children keep their previous
                    // content.
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                ReorderableCollectionItemScope scope = (ReorderableCollectionItemScope) scopeArg;
                boolean selected = (Boolean) selectedArg;
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                scope.getClass();
                int flags;
                if ((changed & 6) == 0) {
                    flags = changed | (!((ComposerImpl) composer).changed(scope) ? 2 : changedFlag);
                } else {
                    flags = changed;
                }
                if ((changed & 0x30) == 0) {
                    flags |= ((ComposerImpl) composer).changed(selected) ? 32 : 16;
                }
                boolean shouldRun = (flags & 0x93) != 146;
                int forceFlag = flags & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldRun)) {
                    composerImpl.startReplaceGroup(-1683581842);
                    long background = ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).background;
                    composerImpl.endReplaceGroup();
                    EmptyModifier empty = EmptyModifier.INSTANCE;
                    Modifier modifier = MaterialThemeKt.background(empty, background, shape);
                    ColumnMeasurePolicy policy = ColumnPolicies.measurePolicy(ComposeTheme.top, Alignment.Companion.getStart(), composerImpl, 0);
                    int hashCode = Long.hashCode(composerImpl.getCompoundKeyHash());
                    CompositionValues locals = composerImpl.getCurrentCompositionLocalMap();
                    Modifier materialized = ComposedModifierKt.materializeModifier(composerImpl, modifier);
                    NodeDefaults.INSTANCE.getClass();
                    composerImpl.startNode();
                    if (composerImpl.getInserting()) {
                        composerImpl.createNode(nodeConstructor);
                    } else {
                        composerImpl.useNode();
                    }
                    ComposerHelpers.set(composerImpl, policy, setMeasurePolicy);
                    ComposerHelpers.set(composerImpl, locals, setLocals);
                    ComposerHelpers.set(composerImpl, hashCode, setCompositeKeyHash);
                    ComposerHelpers.applyPending(composerImpl);
                    ComposerHelpers.set(composerImpl, materialized, setModifier);
                    int rowFlags = flags & 0xe | flags << 6 & 0x1c00;
                    ListEntry entry = (ListEntry) item;
                    composerImpl.startReplaceGroup(-392198195);
                    ((EntryRenderer) host).renderEntry(scope, selected, entry, composerImpl, rowFlags & 0xe | rowFlags >> 6 & 0x70);
                    composerImpl.endReplaceGroup();
                    // payload is the whole entry list, and an index below its last index gets a
                    // divider while any other index gets a spacer. With 3 entries, indexes 0 and 1
                    // get dividers and index 2 gets the spacer. An empty list gives lastIndex -1,
                    // so every index gets the spacer.
                    int lastIndex = ((List) payload).size() - 1;
                    if (index < lastIndex) {
                        composerImpl.startReplaceGroup(-904745017);
                        UiComponents.divider(ComposeTheme.padding(empty, 72.0F, 0.0F, 16.0F, 0.0F, 10), 0L, composerImpl, 0, 2);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(-904575354);
                        UiComponents.spacer(SpacerStyles.DEFAULT, composerImpl);
                        composerImpl.endReplaceGroup();
                    }
                    composerImpl.endNode();
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
