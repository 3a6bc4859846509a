/*
 * Compose content for one row of a geocaching log list. Given the list scope receiver and an
 * index, it emits a column node with the theme background and draws the log at that index through
 * the renderer's renderLogItem. It ends the row with a divider, or with a spacer on the last row.
 * It compares receiver and index with the previous composition and may skip the whole group,
 * keeping the earlier output.
 */
package app.geocache3;

import runtime.ComposerUtils;
import d4.ColorFormat;
import androidx.compose.ui.graphics.Shape;

import androidx.compose.runtime.ComposerImpl;

import java.util.List;

import locus.api.objects.geocaching.GeocachingLog;

import theme.ColorScheme;
import theme.ThemeSelector;

import app.ui6.ComponentsKt;

import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.foundation.layout.ColumnScopeInstance;

public final class GeocacheLogItemContent implements kotlin.jvm.functions.Function4 {
    public final List logs;
    public final GeocacheLogsFragment renderer;
    public final boolean editable;
    public final kotlin.jvm.functions.Function1 onAction;
    public final kotlin.jvm.functions.Function0 onLogClick;
    public final List logList;

    public GeocacheLogItemContent(List logs, GeocacheLogsFragment renderer, boolean editable, kotlin.jvm.functions.Function1 onAction, kotlin.jvm.functions.Function0 onLogClick, List logList) {
        this.logs = logs;
        this.renderer = renderer;
        this.editable = editable;
        this.onAction = onAction;
        this.onLogClick = onLogClick;
        this.logList = logList;
    }

    @Override
    public final Object invoke(Object receiverArg, Object indexArg, Object composerArg, Object changedArg) {
        f2.c_2 $receiver = (f2.c_2) receiverArg;
        int it = ((Number) indexArg).intValue();
        androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) composerArg;
        int $changed = ((Number) changedArg).intValue();
        int $dirty;
        // Bits 2 and 4 of $changed describe the receiver; when both are zero the composer is
        // asked, adding 4 if the receiver changed and 2 if not.
        if (($changed & 6) == 0) {
            $dirty = (((ComposerImpl) $composer).changed($receiver) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        // The same is done for the index with bits 16 and 32, adding 32 if it changed and 16 if
        // not.
        if (($changed & 0x30) == 0) {
            $dirty |= ((ComposerImpl) $composer).changed(it) ? 32 : 16;
        }
        // 0x93 is 147, and 146 is 128+16+2, so this is false only when bits 2, 16 and 128 are all
        // set and bit 1 is not. Example: $changed 0 with nothing changed gives $dirty 18, and 18 &
        // 147 = 18, so the row composes.
        boolean shouldCompose = ($dirty & 0x93) != 146;
        int forceFlag = $dirty & 1;
        ComposerImpl composerImpl = (ComposerImpl) $composer;
        if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldCompose)) {
            // The item is taken from logs, while the last-row test below uses logList's size.
            Object item = this.logs.get(it);
            // Each startReplaceGroup is closed by an endReplaceGroup in reverse order. The
            // constant keys let the composer match groups between compositions, and unbalanced
            // groups would break its bookkeeping.
            composerImpl.startReplaceGroup(-1769070815);
            composerImpl.startReplaceGroup(962902064);
            long surfaceColor = ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).background;
            composerImpl.endReplaceGroup();
            Shape shape = ColorFormat.RECTANGLE;
            androidx.compose.ui.Modifier modifierCompanion = androidx.compose.ui.Modifier.Companion;
            androidx.compose.ui.Modifier animatedModifier = f2.c_2.a($receiver, foundation.ModifierExtensions.background(modifierCompanion, surfaceColor, shape));
            d2.w_2 res = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composerImpl, 0);
            int normalizersReduce = Long.hashCode(composerImpl.getCompoundKeyHash());
            q3.i_2 mergedStack = composerImpl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier cost = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, animatedModifier);
            androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
            composerImpl.startReusableNode();
            // A new layout node is created only while inserting; on recomposition the existing
            // node is reused, and the setters below update its measure policy, composition locals,
            // key hash and modifier.
            if (composerImpl.getInserting()) {
                composerImpl.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composerImpl.useNode();
            }
            ComposerUtils.set(composerImpl, res, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposerUtils.set(composerImpl, mergedStack, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposerUtils.set(composerImpl, normalizersReduce, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposerUtils.applyNodeAssertion(composerImpl);
            ComposerUtils.set(composerImpl, cost, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
            GeocachingLog log = (GeocachingLog) item;
            composerImpl.startReplaceGroup(1065307792);
            kotlin.jvm.functions.Function0 onLogClick = this.onLogClick;
            this.renderer.renderLogItem(log, this.editable, this.onAction, onLogClick, composerImpl, 0);
            composerImpl.endReplaceGroup();
            // Example: with three logs, rows 0 and 1 get a divider and row 2 gets a spacer. The
            // two branches use different group keys, so switching between them replaces the group.
            if (it < this.logList.size() - 1) {
                composerImpl.startReplaceGroup(-922359141);
                ComponentsKt.Divider(d2.d_2.F(modifierCompanion, 72.0F, 0.0F, 16.0F, 0.0F, 10), 0L, composerImpl, 0, 2);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(-922205102);
                ComponentsKt.ItemSpacer(ColumnScopeInstance.INSTANCE, composerImpl);
                composerImpl.endReplaceGroup();
            }
            composerImpl.endNode();
            composerImpl.endReplaceGroup();
        } else {
            // Skipping leaves the row emitted by the previous composition in place.
            composerImpl.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
