/*
 * Composes a row of a Glance app widget from two icon buttons and a weighted middle column. Each
 * button is 72 dp at full row height, and a click runs a RunCallbackAction for PauseAction or
 * StartStopAction with no parameters. The middle column renders WidgetContentLambda and passes on
 * the providers, the long value and the MutableState held here. When shouldExecute returns false,
 * the body is skipped.
 */
package app.tracking;

import runtime.ComposerUtils;

import app.library.WidgetRowParts;
import app.map.util.LocusUtils;
import app.ui.common.CommonUtils;

import com.dradenia.locus.basic.widgets.PauseAction;
import com.dradenia.locus.basic.widgets.StartStopAction;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;

import androidx.glance.GlanceModifier;

import java.util.Arrays;

import androidx.glance.layout.RowScope;

import kotlin.jvm.functions.Function3;

public final class WidgetButtonsContent implements Function3 {
    public final int pauseIcon;
    public final int startStopIcon;
    /**
     * Although named modifier, this is a ColorProvider; it is passed on and used as the primary
     * colour.
     */
    public final androidx.glance.unit.ColorProvider modifier;
    /**
     * Although named color, WidgetContentLambda reads this as the widget's packed size and
     * compares it with WidgetSizes.startSize.
     */
    public final long color;
    /**
     * Passed unchanged, with the other fields, into the middle column's content lambda.
     */
    public final MutableState textStyle;
    public final androidx.glance.unit.ColorProvider padding;

    public WidgetButtonsContent(int pauseIcon, int startStopIcon, androidx.glance.unit.ColorProvider modifier, long color, MutableState textStyle, androidx.glance.unit.ColorProvider padding) {
        this.pauseIcon = pauseIcon;
        this.startStopIcon = startStopIcon;
        this.modifier = modifier;
        this.color = color;
        this.textStyle = textStyle;
        this.padding = padding;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        RowScope row = (RowScope) obj;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
        int changed = (Integer) obj3;
        // When neither bit of mask 6 is set, bit 4 or 2 is derived from row. Bit 8 decides whether
        // changed or changedInstance does the check.
        if ((changed & 6) == 0) {
            changed |= ((changed & 8) == 0 ? ((ComposerImpl) composer).changed(row) : ((ComposerImpl) composer).changedInstance(row)) ? 4 : 2;
        }
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // The second argument is false only when the bits under mask 0x13 equal exactly 18. For
        // example, changed = 18 gives false, while changed = 20 gives true because 20 & 0x13 is
        // 16.
        if (ComposerUtils.shouldExecute(composerImpl, changed & 1, (changed & 0x13) != 18)) {
            // pause button on the left, state content in the middle, start/stop button on the right
            androidx.glance.AndroidResourceImageProvider pauseImage = new androidx.glance.AndroidResourceImageProvider(this.pauseIcon);
            // Both buttons get the same 72-unit size wrapper and fill the row height, so they stay
            // symmetric.
            // 72 dp on both sides, then the height filled: Glance keeps the last height, so the button
            // is 72 dp wide and as tall as the row
            GlanceModifier pauseModifier = androidx.glance.layout.SizeModifiersKt.fillMaxHeight(WidgetRowParts.sizeDp(GlanceModifier.Companion, 72.0F));
            Class<PauseAction> pauseAction = PauseAction.class;
            // An empty pair array, so the callback receives an empty parameter set.
            androidx.glance.action.MutableActionParameters pauseParams = CommonUtils.mutableActionParametersOf(Arrays.copyOf(new androidx.glance.action.ActionParameters.Pair[0], 0));
            WidgetRowParts.icon(pauseImage, androidx.glance.action.ActionKt.clickable(pauseModifier, new androidx.glance.appwidget.action.RunCallbackAction(pauseAction, pauseParams)), null, composerImpl, 0);
            // defaultWeight lets the column take the width left over after the two 72 dp buttons,
            // and it also fills the row height.
            LocusUtils.LayoutColumn(androidx.glance.layout.SizeModifiersKt.fillMaxHeight(row.defaultWeight(GlanceModifier.Companion)), 1,
                    (kotlin.jvm.functions.Function3) androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(840326327, true, new WidgetContentLambda(this.modifier, this.color, this.textStyle, this.padding), composerImpl, 54), composerImpl, 3072);
            androidx.glance.AndroidResourceImageProvider startStopImage = new androidx.glance.AndroidResourceImageProvider(this.startStopIcon);
            GlanceModifier startStopModifier = androidx.glance.layout.SizeModifiersKt.fillMaxHeight(WidgetRowParts.sizeDp(GlanceModifier.Companion, 72.0F));
            Class<StartStopAction> startStopAction = StartStopAction.class;
            androidx.glance.action.MutableActionParameters startStopParams = CommonUtils.mutableActionParametersOf(Arrays.copyOf(new androidx.glance.action.ActionParameters.Pair[0], 0));
            WidgetRowParts.icon(startStopImage, androidx.glance.action.ActionKt.clickable(startStopModifier, new androidx.glance.appwidget.action.RunCallbackAction(startStopAction, startStopParams)), null, composerImpl, 0);
        } else {
            // Skipping to the group end keeps the content already composed for this row.
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
