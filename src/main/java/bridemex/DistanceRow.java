/*
 * Builds the composable bodies for a track range's distance, with the variant index passed at
 * construction choosing which one runs. Variant 0 emits a Row layout node holding a distance icon,
 * an 8-unit-wide spacer and the primary distance. Any other variant emits only a label with the
 * secondary distance. Both variants format through the current length units and share one stats
 * object. When ComposerUtils.shouldExecute returns false, each jumps to the end of its group
 * instead.
 */
package bridemex;

import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;

import app.context.FormatUtils;

import kotlin.jvm.functions.Function2;

import androidx.compose.foundation.layout.RowKt;
import androidx.compose.ui.layout.MeasurePolicy;
import app.layout.compose.ComposeTheme;
import app.layout.compose.SizeModifiers;

import weltatra.android.locus.R;

import androidx.compose.ui.node.ComposeUiNode;


import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;

import app.track.TrackRangeStats;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;

import ui.units.UnitFormatter;

import kotlin.Unit;

public final class DistanceRow implements Function2 {
    public final TrackRangeStats stats;
    /**
     * Selects the branch in invoke: 0 gives the full row, and every other value, negative ones
     * included, falls to the default branch.
     */
    public final int variant;

    public DistanceRow(TrackRangeStats trackRangeStats, int i) {
        this.variant = i;
        this.stats = trackRangeStats;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        int variant = this.variant;
        TrackRangeStats trackRangeStats = this.stats;
        switch (variant) {
            case 0:
                Composer composer = (Composer) obj;
                int iIntValue = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // The low bits of the change flags feed shouldExecute; for example, flags 6 give 6
                // & 3 == 2 and pass false, while flags 7 pass true.
                if (ComposerUtils.shouldExecute(composerImpl, iIntValue & 1, (iIntValue & 3) != 2)) {
                    // Row with a distance icon, a gap and the formatted distance.
                    MeasurePolicy composePainterStateC = RowKt.rowMeasurePolicy(ComposeTheme.ROW_ARRANGEMENT, Alignment.Companion.getCenterVertically(), composerImpl, 48);
                    // Long.hashCode folds the 64-bit compound key into an int by XOR-ing its two
                    // halves, as the key-hash setter expects.
                    int i3 = Long.hashCode(composerImpl.getCompoundKeyHash());
                    androidx.compose.runtime.CompositionLocalMap persistentMapM = composerImpl.getCurrentCompositionLocalMap();
                    Modifier modifierC = ComposedModifierKt.materializeModifier(composerImpl, Modifier.Companion);
                    // This node is closed by endNode below, and the avatar, spacer and label
                    // emitted in between become the Row's children.
                    composerImpl.startReusableNode();
                    // On first composition a new UI node is created; on recomposition the existing
                    // node is reused.
                    if (composerImpl.getInserting()) {
                        composerImpl.createNode(ComposeUiNode.Companion.getConstructor());
                    } else {
                        composerImpl.useNode();
                    }
                    // The measure policy, composition locals and key hash are applied before the
                    // node assertion, and the modifier is applied after it.
                    ComposerUtils.set(composerImpl, composePainterStateC, ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(composerImpl, persistentMapM, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposerUtils.set(composerImpl, i3, ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(composerImpl);
                    ComposerUtils.set(composerImpl, modifierC, ComposeUiNode.Companion.getSetModifier());
                    AvatarKt.avatar(new ResourceImage(R.drawable.ic_distance, 6, null), null, null, null, null, composerImpl, 0, 30);
                    ComponentsKt.Spacer(composerImpl, SizeModifiers.width(Modifier.Companion, 8.0f));
                    ComponentsKt.StyledLabel(FormatUtils.getLengthUnits().formatAsValue(trackRangeStats.getDistance(), false, true), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                    // The skip path below never opens a node, so endNode appears only on this
                    // branch.
                    composerImpl.endNode();
                    return unit;
                }
                composerImpl.skipToGroupEnd();
                return unit;
            default:
                Composer composer2 = (Composer) obj;
                int iIntValue2 = (Integer) obj2;
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(composerImpl2, iIntValue2 & 1, (iIntValue2 & 3) != 2)) {
                    // This branch opens no layout node, so the label lands in whatever layout the
                    // caller provides.
                    ComponentsKt.StyledLabel(FormatUtils.getLengthUnits().formatAsValue(trackRangeStats.getSecondaryDistance(), false, true), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl2, 8, 0, 524286);
                    return unit;
                }
                composerImpl2.skipToGroupEnd();
                return unit;
        }
    }
}
