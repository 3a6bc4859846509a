/*
 * Composable content lambda for a box scope that lays out a full-size Row of preference selectors.
 * It may draw a leading divider, then, for each slot from NavigationPanel.valueIndexes, looks up a
 * PrefInteger in prefsByType and shows NavigationPanel.ValueTypeSelector over panelGroups, with
 * dividers between entries. The Row node is emitted by hand through ComposerImpl: the node is
 * created or reused, then its measure policy, locals, key hash and modifier are set, then its
 * children are added, then endNode runs.
 */
package app.bottombar;

import runtime.ComposerUtils;
import com.dradenia.android.library.androidCore.settings.values.PrefInteger;

import app.ui6.ComponentsKt;

import androidx.compose.foundation.layout.RowKt;
import androidx.compose.ui.layout.MeasurePolicy;
import app.layout.compose.SizeModifiers;

import java.util.HashMap;
import java.util.List;

public final class PrefRowsComposable implements kotlin.jvm.functions.Function3 {
    public final boolean showTopDivider;
    public final long dividerColor;
    public final NavigationPanel navigationPanel;
    public final HashMap prefsByType;

    public PrefRowsComposable(boolean z, long j, NavigationPanel navigationPanel, HashMap map) {
        this.showTopDivider = z;
        this.dividerColor = j;
        this.navigationPanel = navigationPanel;
        this.prefsByType = map;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        d2.u_2 boxScope = (d2.u_2) obj;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
        int iIntValue = (Integer) obj3;
        Iterable slots = NavigationPanel.valueIndexes;
        // When the caller left the scope's change bits (mask 6) unset, they are filled from
        // composer.changed: 4 if the scope differs, 2 if it is the same.
        if ((iIntValue & 6) == 0) {
            iIntValue |= ((androidx.compose.runtime.ComposerImpl) composer).changed(boxScope) ? 4 : 2;
        }
        // Under mask 0x13, only the pattern 18 (scope unchanged, force bit clear) gives false;
        // shouldExecute then decides, using the force bit, between running the body and
        // skipToGroupEnd.
        boolean changed = (iIntValue & 0x13) != 18;
        int i = iIntValue & 1;
        androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(composerImpl, i, changed)) {
            // narrow layouts show only the first two rows
            if (s5.f_2.a(boxScope.c(), NavigationPanel.MAX_DIRECTION_DISTANCE) < 0) {
                // Otherwise every slot in valueIndexes is shown.
                slots = fk0.q_2.o1(slots, 2);
            }
            w3.h_2 alignment = androidx.compose.ui.Alignment.Companion.getCenterVertically();
            d2.i0_2 modifier = SizeModifiers.FILL_MAX_SIZE;
            // The row starts its children at the start edge and centers them vertically.
            MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getStart(), alignment, composerImpl, 48);
            int iHashCode = Long.hashCode(composerImpl.getCompoundKeyHash());
            q3.i_2 localMap = composerImpl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier materializedModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, modifier);
            // startReusableNode must be followed by createNode while inserting or useNode while
            // reusing, and both must come before the setters; endNode closes the node after the
            // children.
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor());
            } else {
                composerImpl.useNode();
            }
            ComposerUtils.set(composerImpl, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposerUtils.set(composerImpl, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposerUtils.set(composerImpl, iHashCode, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposerUtils.applyNodeAssertion(composerImpl);
            ComposerUtils.set(composerImpl, materializedModifier, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
            boolean z = this.showTopDivider;
            long j = this.dividerColor;
            if (z) {
                // Both branches open and close a replace group with their own key, so the group
                // structure stays stable whether or not the divider is shown.
                composerImpl.startReplaceGroup(1531683400);
                ComponentsKt.Divider(0, 0, j, composerImpl);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(1531765085);
                composerImpl.endReplaceGroup();
            }
            composerImpl.startReplaceGroup(187960232);
            int i2 = 0;
            for (Object slot : slots) {
                int i3 = i2 + 1;
                // A counter that overflows below zero ends in a throw.
                if (i2 < 0) {
                    fk0.r_2.c0();
                    throw null;
                }
                int iIntValue2 = ((Number) slot).intValue();
                // Dividers go only between entries: three slots give two inner dividers, plus the
                // top one if it is enabled.
                if (i2 > 0) {
                    composerImpl.startReplaceGroup(195389032);
                    ComponentsKt.Divider(0, 0, j, composerImpl);
                    composerImpl.endReplaceGroup();
                } else {
                    composerImpl.startReplaceGroup(195478405);
                    composerImpl.endReplaceGroup();
                }
                // The slot value is the key into prefsByType, and the result is cast to
                // PrefInteger.
                PrefInteger prefInteger = (PrefInteger) fk0.e0_2.T(iIntValue2, this.prefsByType);
                List list2 = NavigationPanel.panelGroups;
                this.navigationPanel.ValueTypeSelector(prefInteger, list2, composerImpl, 70);
                i2 = i3;
            }
            // This closes the group around the loop and must stay paired with the start above it.
            composerImpl.endReplaceGroup();
            composerImpl.endNode();
        } else {
            composerImpl.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
