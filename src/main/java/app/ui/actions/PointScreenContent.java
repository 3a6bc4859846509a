/*
 * Composable body of the point detail screen, called with a scroll state, padding insets, a
 * composer and change flags. It first works out which inputs changed. When work is needed, it
 * emits one column node whose modifier combines vertical scrolling on the given state with the
 * insets. The column holds the title, description, actions, navigation, attachments, location,
 * tools, stats and content sections in that order. Otherwise it skips the whole group.
 */
package app.ui.actions;

import runtime.ComposerUtils;
import app.dialog.BaseDrawerActivity;

import androidx.compose.foundation.layout.PaddingValues;

import locus.api.objects.geoData.Point;

import androidx.compose.foundation.ScrollState;

public final class PointScreenContent implements kotlin.jvm.functions.Function4 {
    public final PointDetailViewModel viewModel;
    public final Point point;
    public final BaseDrawerActivity context;
    public final boolean expanded;

    public PointScreenContent(BaseDrawerActivity baseDrawerActivity, Point point, PointDetailViewModel pointDetailViewModel, boolean expanded) {
        this.viewModel = pointDetailViewModel;
        this.point = point;
        this.context = baseDrawerActivity;
        this.expanded = expanded;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        ScrollState scope = (ScrollState) obj;
        PaddingValues insets = (PaddingValues) obj2;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj3;
        int changed = (Integer) obj4;
        int flags;
        // Mask 6 covers the scope's flag bits. When both are 0 the state is unknown, so
        // composer.changed(scope) is asked, and the flags record 4 for a new value or 2 for the
        // same one.
        if ((changed & 6) == 0) {
            flags = (((androidx.compose.runtime.ComposerImpl) composer).changed(scope) ? 4 : 2) | changed;
        } else {
            flags = changed;
        }
        // Mask 0x30 does the same for insets, recording 32 when they changed and 16 when they did
        // not.
        if ((changed & 0x30) == 0) {
            flags |= ((androidx.compose.runtime.ComposerImpl) composer).changed(insets) ? 32 : 16;
        }
        androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
        // (flags & 0x93) equals 146 only when scope is marked 2, insets 16, bit 128 is set and bit
        // 1 is clear. For example, flags 0x92 gives false here, while 0x94 or 0x93 gives true.
        // That result and the low bit go to ComposerUtils.shouldExecute.
        if (ComposerUtils.shouldExecute(composerImpl, flags & 1, (flags & 0x93) != 146)) {
            // column layout node, emitted inline
            androidx.compose.ui.Modifier modifier = d2.d_2.A(foundation.ModifierExtensions.verticalScroll(androidx.compose.ui.Modifier.Companion, scope, true), insets);
            androidx.compose.ui.layout.MeasurePolicy measurePolicy = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composerImpl, 0);
            int compositeKeyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
            androidx.compose.runtime.CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier materializedModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, modifier);
            // On first insertion a new UI node is created from the constructor, and on
            // recomposition the existing one is reused. The following set calls then write the
            // measure policy, composition locals, key hash and modifier into it.
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor());
            } else {
                composerImpl.useNode();
            }
            ComposerUtils.set(composerImpl, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposerUtils.set(composerImpl, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposerUtils.set(composerImpl, compositeKeyHash, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposerUtils.applyNodeAssertion(composerImpl);
            ComposerUtils.set(composerImpl, materializedModifier, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
            PointDetailsUi detailsUi = PointDetailsUi.INSTANCE;
            PointMapContent mapContent = PointMapContent.instance;
            // The sections are emitted between startReusableNode and endNode, so they become
            // children of this column and appear top to bottom in call order.
            PointScreenSections.titleSection(this.viewModel, this.point, composerImpl, 0);
            PointScreenSections.descriptionSection(this.point, composerImpl, 0);
            PointScreenSections.actionsSection(this.viewModel, this.point, composerImpl, 0);
            PointScreenSections.navigationSection(this.context, this.point, this.viewModel, composerImpl, 0);
            PointScreenSections.attachmentsSection(this.point, composerImpl, 0);
            PointScreenSections.locationSection(this.point, composerImpl, 0);
            PointScreenSections.toolsSection(this.context, this.point, this.viewModel, composerImpl, 0);
            PointScreenSections.statsSection(this.viewModel, this.point, composerImpl, 0);
            PointScreenSections.contentSection(this.viewModel, this.expanded, this.point, composerImpl, 0);
            composerImpl.endNode();
        } else {
            // Skipping leaves the previously composed column and its sections in place.
            composerImpl.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
