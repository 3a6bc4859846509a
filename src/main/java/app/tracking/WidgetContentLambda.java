/*
 * Fills the middle column of the widget with three stacked parts. First comes a padded row
 * rendered by FilterListContent, then a divider Box whose content is
 * WidgetComposables.composable7, then a row rendered by ToolbarActionsContent. Both rows fill the
 * width and use an Expand height, so they divide the column's free height. All fields arrive
 * unchanged from WidgetButtonsContent; color is read as a packed size to pick the toolbar row's
 * flag.
 */
package app.tracking;

import runtime.ComposerUtils;
import app.ads.GeneralUtilsKt;

import app.library.FilterListContent;

import app.map.util.LocusUtils;


import app.navigation2.ToolbarActionsContent;

import androidx.glance.GlanceModifier;
import app.util3.AppUtilsKt;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;

import androidx.glance.layout.HeightModifier;
import androidx.glance.unit.Dimension;

import kotlin.jvm.functions.Function3;

public final class WidgetContentLambda implements Function3 {
    public final androidx.glance.unit.ColorProvider modifier;
    public final long color;
    public final MutableState textStyle;
    public final androidx.glance.unit.ColorProvider padding;

    public WidgetContentLambda(androidx.glance.unit.ColorProvider modifier, long color, MutableState textStyle, androidx.glance.unit.ColorProvider padding) {
        this.modifier = modifier;
        this.color = color;
        this.textStyle = textStyle;
        this.padding = padding;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        androidx.glance.layout.ColumnScope scope = (androidx.glance.layout.ColumnScope) obj;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
        int changed = (Integer) obj3;
        // Same changed-flag derivation as in WidgetButtonsContent, checked against scope instead
        // of the row.
        if ((changed & 6) == 0) {
            changed |= ((changed & 8) == 0 ? ((ComposerImpl) composer).changed(scope) : ((ComposerImpl) composer).changedInstance(scope)) ? 4 : 2;
        }
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(composerImpl, changed & 1, (changed & 0x13) != 18)) {
            GlanceModifier base = GlanceModifier.Companion;
            // Padding 13 is applied after fillMaxWidth and the Expand height; FilterListContent
            // receives the primary colour, the size value, the state and the int 1.
            LocusUtils.LayoutRow(AppUtilsKt.withPadding(androidx.glance.layout.SizeModifiersKt.fillMaxWidth(base).then(new HeightModifier(Dimension.Expand.INSTANCE)), 13), 1, (Function3) androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(2074049307, true, new FilterListContent(this.modifier, this.color, this.textStyle, 1), composerImpl, 54), composerImpl, 3072);
            // Middle block: a full-width line 1 dp high, 4 dp in from start and end, in the primary
            // colour (modifier).
            androidx.glance.layout.BoxKt.Box(WidgetLayout.dividerLine(androidx.glance.layout.SizeModifiersKt.fillMaxWidth(base), this.modifier), null, (kotlin.jvm.functions.Function2) WidgetComposables.composable7, composerImpl, 384, 2);
            // The boolean is true when the widget (color holds its packed size) is at least as wide
            // as WidgetSizes.startSize.
            LocusUtils.LayoutRow(androidx.glance.layout.SizeModifiersKt.fillMaxWidth(base).then(new HeightModifier(Dimension.Expand.INSTANCE)), 1, (Function3) androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-898075310, true, new ToolbarActionsContent(1, this.modifier, this.padding, this.textStyle, WidgetLayout.packedWidth(this.color) >= WidgetLayout.packedWidth(WidgetSizes.startSize)), composerImpl, 54), composerImpl, 3072);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
