/*
 * Composable row content for the planner and sensor lists, chosen by variant and invoked with an
 * item scope, a boolean flag, the composer and change bits. Both branches first record which of
 * the scope and flag changed, then either skip or emit their content. Variant 0 builds a themed
 * column node holding one sensor screen plus a divider or spacer; other variants dispatch on the
 * TimestampedValue subtype to one of three RoutePlannerActivity drawing methods. What host,
 * source, entries and extra hold depends on variant, and the casts fail if the caller mixes them
 * up.
 */
package app.geocaching;

import runtime.ComposerUtils;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import com.dradenia.android.sensors.SensorInfo;
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;

import app.ui6.ComponentsKt;

import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.ui.layout.MeasurePolicy;

import d4.ColorFormat;
import androidx.compose.ui.graphics.Shape;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.State;

import j4.SharedCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import routeplanner.EmptyField;
import routeplanner.EmptyLocation;
import routeplanner.SelectionPointItem;
import routeplanner.TimestampedValue;

import theme.ColorScheme;
import theme.ThemeSelector;

import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.foundation.layout.ColumnScopeInstance;

public final class PlannerContentLambda implements kotlin.jvm.functions.Function4 {
    public final int variant;
    public final int index;
    public final Object item;
    public final Object host;
    public final Object source;
    public final Object entries;
    public final Object extra;

    /**
     * Arguments come index first, then variant, unlike the field order; PlannerListContent passes
     * them in this order.
     */
    public PlannerContentLambda(int index, int variant, Object item, Object host, Object source, Object entries, Object extra) {
        this.variant = variant;
        this.index = index;
        this.item = item;
        this.host = host;
        this.source = source;
        this.entries = entries;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object receiver, Object flag, Object composerArg, Object changedArg) {
        // variant 0 draws a sensor row, any other variant a route planner row
        if (this.variant != 0) {
            ns0.p_2 itemScope = (ns0.p_2) receiver;
            boolean active = ((Boolean) flag).booleanValue();
            androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
            int intValue = ((Number) changedArg).intValue();
            ArrayList arrayList = (ArrayList) this.entries;
            List list = (List) this.source;
            State composeState = (State) this.extra;
            itemScope.getClass();
            // Bits 2 and 4 report the receiver as same or changed; when the caller left both
            // clear, the composer is asked and the answer recorded. Bits 16 and 32 do the same for
            // the flag below.
            if ((intValue & 6) == 0) {
                intValue |= ((ComposerImpl) composer).changed(itemScope) ? 4 : 2;
            }
            if ((intValue & 48) == 0) {
                intValue |= ((ComposerImpl) composer).changed(active) ? 32 : 16;
            }
            ComposerImpl composerImpl = (ComposerImpl) composer;
            // The third argument is false only when masking with 147 leaves 146, e.g. receiver
            // same (2), flag same (16) and bit 128 from the caller: 2 + 16 + 128.
            if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, (intValue & 147) != 146)) {
                // Keeps the receiver bits and moves the flag bits up by six, later shifted back
                // for the draw call: for 18 (both same) i is 1026, and i & 14 | i >> 6 & 112 gives
                // 18 again.
                int i = intValue & 14 | intValue << 6 & 7168;
                TimestampedValue timestampedValue = (TimestampedValue) this.item;
                composerImpl.startReplaceGroup(1017280116);
                // Each branch opens its own group key, so an item switching between subtypes has
                // its content replaced rather than its slots reused.
                if (timestampedValue instanceof EmptyField) {
                    composerImpl.startReplaceGroup(1017327793);
                    RoutePlannerActivity routePlannerActivity = (RoutePlannerActivity) this.host;
                    // When getBooleanState is false the entries list is drawn, otherwise the
                    // source list; the other two branches choose the same way.
                    routePlannerActivity.drawWaypointList(itemScope, active, !RoutePlannerActivity.getBooleanState(composeState) ? arrayList : list, this.index, composerImpl, i & 14 | i >> 6 & 112);
                    composerImpl.endReplaceGroup();
                } else if (timestampedValue instanceof EmptyLocation) {
                    composerImpl.startReplaceGroup(1017689966);
                    RoutePlannerActivity routePlannerActivity2 = (RoutePlannerActivity) this.host;
                    routePlannerActivity2.drawEmptyWaypointList(itemScope, active, !RoutePlannerActivity.getBooleanState(composeState) ? arrayList : list, this.index, composerImpl, i & 14 | i >> 6 & 112);
                    composerImpl.endReplaceGroup();
                } else {
                    if (!(timestampedValue instanceof SelectionPointItem)) {
                        // Any other subtype throws the exception that noWhenBranchMatched returns.
                        throw SharedCode.noWhenBranchMatched(composerImpl, -521373841, false);
                    }
                    composerImpl.startReplaceGroup(1018056045);
                    RoutePlannerActivity routePlannerActivity3 = (RoutePlannerActivity) this.host;
                    routePlannerActivity3.drawRoutePointItem(itemScope, active, !RoutePlannerActivity.getBooleanState(composeState) ? arrayList : list, this.index, composerImpl, i & 14 | i >> 6 & 112);
                    composerImpl.endReplaceGroup();
                }
                composerImpl.endReplaceGroup();
            } else {
                // Skipping keeps the previously emitted row as it was.
                composerImpl.skipToGroupEnd();
            }
            return Unit.INSTANCE;
        }
        ns0.p_2 itemScope2 = (ns0.p_2) receiver;
        boolean booleanValue = ((Boolean) flag).booleanValue();
        androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composerArg;
        int intValue2 = ((Number) changedArg).intValue();
        itemScope2.getClass();
        if ((intValue2 & 6) == 0) {
            intValue2 |= ((ComposerImpl) composer2).changed(itemScope2) ? 4 : 2;
        }
        if ((intValue2 & 48) == 0) {
            intValue2 |= ((ComposerImpl) composer2).changed(booleanValue) ? 32 : 16;
        }
        ComposerImpl composerImpl2 = (ComposerImpl) composer2;
        if (ComposerUtils.shouldExecute(composerImpl2, intValue2 & 1, (intValue2 & 147) != 146)) {
            composerImpl2.startReplaceGroup(-1683581842);
            // The row background colour comes from the colour scheme supplied by the primaryStyle
            // composition local.
            long colorsBackground = ((ColorScheme) composerImpl2.consume(ThemeSelector.primaryStyle)).colorsBackground;
            composerImpl2.endReplaceGroup();
            Shape shape = ColorFormat.RECTANGLE;
            androidx.compose.ui.Modifier companion = androidx.compose.ui.Modifier.Companion;
            androidx.compose.ui.Modifier background = foundation.ModifierExtensions.background(companion, colorsBackground, shape);
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composerImpl2, 0);
            int keyHash = Long.hashCode(composerImpl2.getCompoundKeyHash());
            q3.i_2 localMap = composerImpl2.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier materialize = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl2, background);
            androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
            composerImpl2.startReusableNode();
            // On first composition a new layout node is created; on recomposition the existing
            // node is reused before the setters below apply to it.
            if (composerImpl2.getInserting()) {
                composerImpl2.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composerImpl2.useNode();
            }
            ComposerUtils.set(composerImpl2, columnPolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposerUtils.set(composerImpl2, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposerUtils.set(composerImpl2, keyHash, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposerUtils.applyNodeAssertion(composerImpl2);
            ComposerUtils.set(composerImpl2, materialize, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
            SensorInfo sensorInfo = (SensorInfo) this.item;
            composerImpl2.startReplaceGroup(1163590758);
            SensorScreens.showSensorScreen(sensorInfo, (SensorScreenModel) this.host, (RoutePlannerHolder) this.source, w0.f_2.z(itemScope2), composerImpl2, 584, 0);
            composerImpl2.endReplaceGroup();
            // no divider after the last row or after rows whose value is in the set
            if (this.index >= kotlin.collections.CollectionsKt.getLastIndex((SnapshotStateList) this.entries) || ((Set) this.extra).contains(Long.valueOf(sensorInfo.createdAt))) {
                composerImpl2.startReplaceGroup(-904575354);
                ComponentsKt.ItemSpacer(ColumnScopeInstance.INSTANCE, composerImpl2);
                composerImpl2.endReplaceGroup();
            } else {
                composerImpl2.startReplaceGroup(-904745017);
                ComponentsKt.Divider(d2.d_2.F(companion, 72.0f, 0.0f, 16.0f, 0.0f, 10), 0L, composerImpl2, 0, 2);
                composerImpl2.endReplaceGroup();
            }
            // Closes the node opened by startReusableNode, so the sensor screen and the spacer or
            // divider above sit inside the column.
            composerImpl2.endNode();
        } else {
            composerImpl2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
