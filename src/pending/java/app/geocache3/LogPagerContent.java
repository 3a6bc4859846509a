/*
 * Item body for one log, in three variants chosen by kind. The variants differ only in the group
 * key wrapped around the item and in how the last index is computed. For a given index, it reads
 * the log from logs and builds a column layout node filled with the theme background and passed
 * through the item scope. It draws the log with GeocacheLogsScreen.renderLogItem, then adds either
 * a divider or, after the last entry of allLogs, a spacer. The node setters, node constructor and
 * background shape are fetched once before the switch and shared by all three branches.
 */
package app.geocache3;

import runtime.ComposerUtils;
import app.ui6.ComponentsKt;
import app.ui8.SpacingTokens;
import androidx.compose.runtime.ComposerImpl;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import locus.api.objects.geocaching.GeocachingLog;
import theme.ColorScheme;
import theme.ThemeSelector;
import java.util.List;

public final class LogPagerContent implements Function4 {
    /**
     * Selects the branch in invoke: 0, 1, or any other value for the getLastIndex variant.
     */
    public final int kind;
    /**
     * Source of the log drawn at each index; the index must be inside its bounds or List.get
     * throws.
     */
    public final List logs;
    public final GeocacheLogsScreen this$0;
    public final Function1 function1;
    public final Function0 lambda3;
    /**
     * Used only to choose between divider and spacer: its size is compared with the index, and it
     * is never read by index.
     */
    public final List allLogs;

    public LogPagerContent(List logs, GeocacheLogsScreen geocacheLogsScreen, Function1 function1, Function0 lambda3, List allLogs, int kind) {
        this.kind = kind;
        this.logs = logs;
        this.this$0 = geocacheLogsScreen;
        this.function1 = function1;
        this.lambda3 = lambda3;
        this.allLogs = allLogs;
    }

    @Override
    public final Object invoke(Object itemScopeArg, Object indexArg, Object composerArg, Object changedArg) {
        int which = this.kind;
        List list = this.allLogs;
        // These setters are applied in each branch in a fixed order: measure policy, composition
        // locals, key hash, and finally the modifier.
        tt.b_2 composeNodeSetter = androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier();
        tt.b_2 composeNodeSetter2 = androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash();
        tt.b_2 composeNodeSetter3 = androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals();
        tt.b_2 composeNodeSetter4 = androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy();
        un.a_2 initializerDispatch = androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor();
        // Rectangle shape used for the background fill in every branch.
        androidx.compose.ui.graphics.Shape colorTransform = d4.ColorFormat.RECTANGLE;
        List items = this.logs;
        switch (which) {
            case 0:
                f2.c_2 scrollAnimations = (f2.c_2) itemScopeArg;
                Number number = (Number) indexArg;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int flags = ((Number) changedArg).intValue();
                // Scope slot: when the caller passed no bits under mask 6, this records 4 if the
                // scope changed and 2 if it is the same.
                if ((flags & 6) == 0) {
                    flags |= ((ComposerImpl) composer).changed(scrollAnimations) ? 4 : 2;
                }
                // The index slot works the same way with 32 and 16; the int overload of changed
                // compares the unboxed index.
                if ((flags & 48) == 0) {
                    flags |= ((ComposerImpl) composer).changed(number.intValue()) ? 32 : 16;
                }
                // 146 is 2 | 16 | 128. Skipping needs exactly that pattern with bit 0 clear; for
                // example, a changed index puts 32 where 16 was, and the body runs.
                boolean parametersChanged = (flags & 146) != 146;
                ComposerImpl impl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(impl, flags & 1, parametersChanged)) {
                    // The log is fetched before the outer group opens, so an out-of-range index
                    // throws before any of this item's groups are started.
                    Object item = items.get(number.intValue());
                    impl.startReplaceGroup(-1769070815);
                    // A small nested group of its own around reading the theme background color
                    // from ThemeSelector.primaryStyle.
                    impl.startReplaceGroup(962902064);
                    long background = ((ColorScheme) impl.consume(ThemeSelector.primaryStyle)).background;
                    impl.endReplaceGroup();
                    androidx.compose.ui.Modifier modifierCompanion = androidx.compose.ui.Modifier.Companion;
                    // The background is applied to Modifier.Companion first; that result is then
                    // passed, together with the item scope, to f2.c_2.a.
                    androidx.compose.ui.Modifier fadeModifier = f2.c_2.a(scrollAnimations, foundation.ModifierExtensions.background(modifierCompanion, background, colorTransform));
                    d2.w_2 compositionState = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), impl, 0);
                    int hashCode = Long.hashCode(impl.getCompoundKeyHash());
                    q3.i_2 persistentMap = impl.getCurrentCompositionLocalMap();
                    // The combined modifier is materialized against the composer before it is set
                    // on the node.
                    androidx.compose.ui.Modifier modifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(impl, fadeModifier);
                    androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                    impl.startReusableNode();
                    // A node is created on first insertion at this position; on recomposition the
                    // existing node is reused.
                    if (impl.getInserting()) {
                        impl.createNode(initializerDispatch);
                    } else {
                        impl.useNode();
                    }
                    ComposerUtils.set(impl, compositionState, composeNodeSetter4);
                    ComposerUtils.set(impl, persistentMap, composeNodeSetter3);
                    ComposerUtils.set(impl, hashCode, composeNodeSetter2);
                    ComposerUtils.applyNodeAssertion(impl);
                    ComposerUtils.set(impl, modifier, composeNodeSetter);
                    int intValue = number.intValue();
                    GeocacheLogsScreen geocacheLogsScreen = this.this$0;
                    GeocachingLog geocachingLog = (GeocachingLog) item;
                    impl.startReplaceGroup(338359112);
                    // The true argument and the flags 48 are the same for every item; the two
                    // callbacks are the ones captured by the constructor.
                    geocacheLogsScreen.renderLogItem(geocachingLog, true, this.function1, this.lambda3, impl, 48);
                    impl.endReplaceGroup();
                    // divider between items, spacer after the last one
                    if (intValue < list.size() - 1) {
                        // With an allLogs of size 3, indices 0 and 1 draw a divider and index 2
                        // draws the spacer. An empty allLogs gives -1, so every index falls to the
                        // spacer.
                        impl.startReplaceGroup(-922359141);
                        ComponentsKt.Divider(d2.d_2.F(modifierCompanion, 72.0f, 0.0f, 16.0f, 0.0f, 10), 0L, impl, 0, 2);
                        impl.endReplaceGroup();
                    } else {
                        impl.startReplaceGroup(-922205102);
                        ComponentsKt.ItemSpacer(SpacingTokens.DEFAULT, impl);
                        impl.endReplaceGroup();
                    }
                    // Closes the column node and then the outer replace group opened before the
                    // theme read; these two ends must stay in this order to match the starts.
                    impl.endNode();
                    impl.endReplaceGroup();
                } else {
                    // A skipped item keeps its previous content.
                    impl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Runs the same steps as kind 0, but with a different group key around renderLogItem.
            case 1:
                f2.c_2 scrollAnimations2 = (f2.c_2) itemScopeArg;
                Number number2 = (Number) indexArg;
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composerArg;
                int flags2 = ((Number) changedArg).intValue();
                if ((flags2 & 6) == 0) {
                    // Same scope-slot rule as kind 0: 4 for changed, 2 for unchanged, computed
                    // only when the caller passed none.
                    flags2 |= ((ComposerImpl) composer2).changed(scrollAnimations2) ? 4 : 2;
                }
                if ((flags2 & 48) == 0) {
                    flags2 |= ((ComposerImpl) composer2).changed(number2.intValue()) ? 32 : 16;
                }
                // As in kind 0, only the masked value 146 with bit 0 clear lets the item skip.
                boolean parametersChanged2 = (flags2 & 146) != 146;
                ComposerImpl impl2 = (ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(impl2, flags2 & 1, parametersChanged2)) {
                    // An index past the end of logs throws here, before any group is opened.
                    Object item2 = items.get(number2.intValue());
                    impl2.startReplaceGroup(-1769070815);
                    impl2.startReplaceGroup(962902064);
                    long background2 = ((ColorScheme) impl2.consume(ThemeSelector.primaryStyle)).background;
                    impl2.endReplaceGroup();
                    androidx.compose.ui.Modifier modifierCompanion2 = androidx.compose.ui.Modifier.Companion;
                    androidx.compose.ui.Modifier fadeModifier2 = f2.c_2.a(scrollAnimations2, foundation.ModifierExtensions.background(modifierCompanion2, background2, colorTransform));
                    d2.w_2 compositionState2 = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), impl2, 0);
                    int hashCode2 = Long.hashCode(impl2.getCompoundKeyHash());
                    q3.i_2 persistentMap2 = impl2.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier modifier2 = androidx.compose.ui.ComposedModifierKt.materializeModifier(impl2, fadeModifier2);
                    androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                    impl2.startReusableNode();
                    if (impl2.getInserting()) {
                        impl2.createNode(initializerDispatch);
                    } else {
                        impl2.useNode();
                    }
                    ComposerUtils.set(impl2, compositionState2, composeNodeSetter4);
                    ComposerUtils.set(impl2, persistentMap2, composeNodeSetter3);
                    ComposerUtils.set(impl2, hashCode2, composeNodeSetter2);
                    ComposerUtils.applyNodeAssertion(impl2);
                    ComposerUtils.set(impl2, modifier2, composeNodeSetter);
                    int intValue2 = number2.intValue();
                    GeocacheLogsScreen geocacheLogsScreen2 = this.this$0;
                    GeocachingLog geocachingLog2 = (GeocachingLog) item2;
                    // This key is the only difference from kind 0's item group.
                    impl2.startReplaceGroup(898763363);
                    geocacheLogsScreen2.renderLogItem(geocachingLog2, true, this.function1, this.lambda3, impl2, 48);
                    impl2.endReplaceGroup();
                    // size() - 1 is the last index, for example 4 for five logs, so only index 4
                    // draws the spacer.
                    if (intValue2 < list.size() - 1) {
                        impl2.startReplaceGroup(-922359141);
                        ComponentsKt.Divider(d2.d_2.F(modifierCompanion2, 72.0f, 0.0f, 16.0f, 0.0f, 10), 0L, impl2, 0, 2);
                        impl2.endReplaceGroup();
                    } else {
                        impl2.startReplaceGroup(-922205102);
                        ComponentsKt.ItemSpacer(SpacingTokens.DEFAULT, impl2);
                        impl2.endReplaceGroup();
                    }
                    // Node first, then the outer group, mirroring the order in which they were
                    // opened.
                    impl2.endNode();
                    impl2.endReplaceGroup();
                } else {
                    impl2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Differs from the other branches in using CollectionsKt.getLastIndex, which equals
            // size() - 1, and in its own group key around the item.
            default:
                f2.c_2 scrollAnimations3 = (f2.c_2) itemScopeArg;
                Number number3 = (Number) indexArg;
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) composerArg;
                int flags3 = ((Number) changedArg).intValue();
                if ((flags3 & 6) == 0) {
                    flags3 |= ((ComposerImpl) composer3).changed(scrollAnimations3) ? 4 : 2;
                }
                if ((flags3 & 48) == 0) {
                    flags3 |= ((ComposerImpl) composer3).changed(number3.intValue()) ? 32 : 16;
                }
                // The same 146 pattern decides skipping as in the other branches.
                boolean parametersChanged3 = (flags3 & 146) != 146;
                ComposerImpl impl3 = (ComposerImpl) composer3;
                if (ComposerUtils.shouldExecute(impl3, flags3 & 1, parametersChanged3)) {
                    Object item3 = items.get(number3.intValue());
                    impl3.startReplaceGroup(-1769070815);
                    impl3.startReplaceGroup(962902064);
                    long background3 = ((ColorScheme) impl3.consume(ThemeSelector.primaryStyle)).background;
                    impl3.endReplaceGroup();
                    androidx.compose.ui.Modifier modifierCompanion3 = androidx.compose.ui.Modifier.Companion;
                    androidx.compose.ui.Modifier fadeModifier3 = f2.c_2.a(scrollAnimations3, foundation.ModifierExtensions.background(modifierCompanion3, background3, colorTransform));
                    d2.w_2 compositionState3 = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), impl3, 0);
                    int hashCode3 = Long.hashCode(impl3.getCompoundKeyHash());
                    q3.i_2 persistentMap3 = impl3.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier modifier3 = androidx.compose.ui.ComposedModifierKt.materializeModifier(impl3, fadeModifier3);
                    androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                    impl3.startReusableNode();
                    if (impl3.getInserting()) {
                        impl3.createNode(initializerDispatch);
                    } else {
                        impl3.useNode();
                    }
                    ComposerUtils.set(impl3, compositionState3, composeNodeSetter4);
                    ComposerUtils.set(impl3, persistentMap3, composeNodeSetter3);
                    ComposerUtils.set(impl3, hashCode3, composeNodeSetter2);
                    ComposerUtils.applyNodeAssertion(impl3);
                    ComposerUtils.set(impl3, modifier3, composeNodeSetter);
                    int intValue3 = number3.intValue();
                    GeocacheLogsScreen geocacheLogsScreen3 = this.this$0;
                    GeocachingLog geocachingLog3 = (GeocachingLog) item3;
                    // This key is unique to this variant's item group.
                    impl3.startReplaceGroup(-1247973743);
                    geocacheLogsScreen3.renderLogItem(geocachingLog3, true, this.function1, this.lambda3, impl3, 48);
                    impl3.endReplaceGroup();
                    // getLastIndex gives the same boundary as size() - 1: with 4 logs it is 3, so
                    // only index 3 gets the spacer; an empty list gives -1.
                    if (intValue3 < CollectionsKt.getLastIndex(list)) {
                        impl3.startReplaceGroup(-922359141);
                        ComponentsKt.Divider(d2.d_2.F(modifierCompanion3, 72.0f, 0.0f, 16.0f, 0.0f, 10), 0L, impl3, 0, 2);
                        impl3.endReplaceGroup();
                    } else {
                        impl3.startReplaceGroup(-922205102);
                        ComponentsKt.ItemSpacer(SpacingTokens.DEFAULT, impl3);
                        impl3.endReplaceGroup();
                    }
                    // The closing order matches the other branches: node first, then the outer
                    // replace group.
                    impl3.endNode();
                    impl3.endReplaceGroup();
                } else {
                    impl3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
