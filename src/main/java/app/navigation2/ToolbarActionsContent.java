/*
 * Renders one of two Compose contents, chosen by mode, when called with a scope, a composer and a
 * changed-flags integer. Mode 1 draws a Glance widget toolbar row with an app-name button that is
 * always present. An add-waypoint button before it and a settings button after it appear when
 * expanded; zero-size boxes take their places otherwise. Each button runs a callback action class
 * when clicked. Any other mode draws a single geocache update button for a lazy list item. Both
 * modes read the changed flags and skip their content when the composer reports nothing to redraw.
 * The three stored objects are cast differently in each mode, so a caller must pass the types that
 * mode expects.
 */
package app.navigation2;

import runtime.ComposerUtils;
import app.dialog.BaseDrawerActivity;

import app.tracking.WidgetComposables;
import app.tracking.WidgetState;

import app.ui.actions.GeocachingAction;
import app.ui.actions.PointDetailsUi;

import app.ui6.AnnotatedText;

import app.ui.common.CommonUtils;

import app.util15.AppHelpers;

import app.library.WidgetRowParts;

import com.dradenia.locus.basic.widgets.AddWptAction;
import com.dradenia.locus.basic.widgets.AppNameAction;
import com.dradenia.locus.basic.widgets.SettingsAction;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.State;

import java.util.Arrays;

import kotlin.Unit;

import locus.api.objects.geocaching.GeocachingData;

import weltatra.android.locus.R;

public final class ToolbarActionsContent implements kotlin.jvm.functions.Function3 {
    /**
     * Picks the branch in invoke: 0 throws, 1 builds the widget row, and any other value builds
     * the geocache button.
     */
    public final int mode;
    /**
     * In mode 1 this decides whether the add-waypoint and settings buttons are drawn. In the
     * default mode the opposite value is passed as the button's enabled argument.
     */
    public final boolean expanded;
    /**
     * Mode 1 uses this as the tint colour while recording and for the settings icon; the default
     * mode uses it as the click callback.
     */
    public final Object primary;
    /**
     * Mode 1 uses this as the tint colour when not recording; the default mode casts it to the
     * BaseDrawerActivity passed to the action.
     */
    public final Object secondary;
    /**
     * Mode 1 casts this to a MutableState holding WidgetState; the default mode casts it to the
     * GeocachingData the update acts on.
     */
    public final Object extra;

    /**
     * The argument order differs from the field order: obj is stored in primary, obj2 in
     * secondary, obj3 in extra, and the boolean comes last.
     */
    public ToolbarActionsContent(int mode, Object obj, Object obj2, Object obj3, boolean z) {
        this.mode = mode;
        this.expanded = z;
        this.primary = obj;
        this.secondary = obj2;
        this.extra = obj3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int mode = this.mode;
        int i2 = 2;
        // This is the composer's empty marker; it is compared with rememberedValue to tell whether
        // anything has been remembered at that slot yet.
        Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
        boolean z = this.expanded;
        Unit unit = Unit.INSTANCE;
        boolean z2 = true;
        Object extra = this.extra;
        Object obj5 = this.secondary;
        Object obj6 = this.primary;
        switch (mode) {
            // Mode 0 (the guidance settings entry) stands in ToolbarActionsContentUnbuiltCases: no
            // site of the program builds it.
            case 0:
                throw new IllegalStateException("mode 0 not written");
            case 1:
                androidx.glance.unit.ColorProvider toolbarItem = (androidx.glance.unit.ColorProvider) obj6;
                androidx.glance.unit.ColorProvider toolbarItem2 = (androidx.glance.unit.ColorProvider) obj5;
                State stateFlow = (MutableState) extra;
                androidx.glance.layout.RowScope toolbarScope = (androidx.glance.layout.RowScope) obj;
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj2;
                int intValue2 = (Integer) obj3;
                // Bits 1 and 2 hold the scope's change state, and both being 0 means unknown. In
                // that case the composer is asked, through changedInstance when bit 3 is set and
                // changed otherwise, and 4 (changed) or 2 (same) is merged in.
                if ((intValue2 & 6) == 0) {
                    intValue2 |= ((intValue2 & 8) == 0 ? ((ComposerImpl) composer2).changed(toolbarScope) : ((ComposerImpl) composer2).changedInstance(toolbarScope)) ? 4 : 2;
                }
                // For example, flags 18 have bits 1 and 4 set and bit 0 clear, so z2 becomes false
                // and shouldExecute receives false with bit 0. Flags 20 (scope changed) leave z2
                // true.
                if ((intValue2 & 19) == 18) {
                    z2 = false;
                }
                int i4 = intValue2 & 1;
                ComposerImpl ComposerImpl3 = (ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(ComposerImpl3, i4, z2)) {
                    androidx.glance.GlanceModifier theme = androidx.glance.GlanceModifier.Companion;
                    // When expanded, a real add-waypoint button is shown, otherwise a placeholder.
                    // Each replace group must be closed by endReplaceGroup on the same branch.
                    if (z) {
                        ComposerImpl3.startReplaceGroup(-1210212850);
                        // WidgetState is read on each composition, so the add-waypoint icon takes
                        // the primary tint while recording and the secondary tint otherwise.
                        androidx.glance.unit.ColorProvider layoutParams = ((WidgetState) stateFlow.getValue()).recording ? toolbarItem : toolbarItem2;
                        androidx.glance.AndroidResourceImageProvider iconRes = new androidx.glance.AndroidResourceImageProvider(R.drawable.ic_point_add);
                        androidx.glance.ColorFilter action = new androidx.glance.ColorFilter(new androidx.glance.TintColorFilterParams(layoutParams));
                        // Each button takes an equal weighted share of the row, fills its height
                        // and gets the shared default padding.
                        androidx.glance.GlanceModifier modifierCompose = ToolbarActionsParts.defaultPadding(androidx.glance.layout.SizeModifiersKt.fillMaxHeight(toolbarScope.defaultWeight(theme)));
                        Class<AddWptAction> addWptAction2 = AddWptAction.class;
                        // Builds an empty parameter set, so the callback action receives nothing
                        // beyond its class.
                        androidx.glance.action.MutableActionParameters any = CommonUtils.mutableActionParametersOf(Arrays.copyOf(new androidx.glance.action.ActionParameters.Pair[0], 0));
                        WidgetRowParts.icon(iconRes, androidx.glance.action.ActionKt.clickable(modifierCompose, new androidx.glance.appwidget.action.RunCallbackAction(addWptAction2, any)), action, ComposerImpl3, 0);
                        ComposerImpl3.endReplaceGroup();
                    } else {
                        ComposerImpl3.startReplaceGroup(-1209522542);
                        // When collapsed, a 0 dp Box that renders composable8 is emitted in place
                        // of the add-waypoint button.
                        androidx.glance.layout.BoxKt.Box(WidgetRowParts.sizeDp(theme, 0.0f), null, (kotlin.jvm.functions.Function2) WidgetComposables.composable8, ComposerImpl3, 384, 2);
                        ComposerImpl3.endReplaceGroup();
                    }
                    androidx.glance.AndroidResourceImageProvider iconRes2 = new androidx.glance.AndroidResourceImageProvider(R.drawable.ic_launcher_base);
                    androidx.glance.GlanceModifier modifierCompose2 = ToolbarActionsParts.defaultPadding(androidx.glance.layout.SizeModifiersKt.fillMaxHeight(toolbarScope.defaultWeight(theme)));
                    Class<AppNameAction> appNameAction = AppNameAction.class;
                    androidx.glance.action.MutableActionParameters any2 = CommonUtils.mutableActionParametersOf(Arrays.copyOf(new androidx.glance.action.ActionParameters.Pair[0], 0));
                    // The app-name button is drawn in both states and has no tint filter.
                    WidgetRowParts.icon(iconRes2, androidx.glance.action.ActionKt.clickable(modifierCompose2, new androidx.glance.appwidget.action.RunCallbackAction(appNameAction, any2)), null, ComposerImpl3, 0);
                    if (z) {
                        ComposerImpl3.startReplaceGroup(-1208724261);
                        androidx.glance.AndroidResourceImageProvider iconRes3 = new androidx.glance.AndroidResourceImageProvider(R.drawable.ic_settings_track_rec);
                        // The settings icon always uses the primary tint, whatever the recording
                        // state.
                        androidx.glance.ColorFilter action2 = new androidx.glance.ColorFilter(new androidx.glance.TintColorFilterParams(toolbarItem));
                        androidx.glance.GlanceModifier modifierCompose3 = ToolbarActionsParts.defaultPadding(androidx.glance.layout.SizeModifiersKt.fillMaxHeight(toolbarScope.defaultWeight(theme)));
                        Class<SettingsAction> settings = SettingsAction.class;
                        androidx.glance.action.MutableActionParameters any3 = CommonUtils.mutableActionParametersOf(Arrays.copyOf(new androidx.glance.action.ActionParameters.Pair[0], 0));
                        WidgetRowParts.icon(iconRes3, androidx.glance.action.ActionKt.clickable(modifierCompose3, new androidx.glance.appwidget.action.RunCallbackAction(settings, any3)), action2, ComposerImpl3, 0);
                        ComposerImpl3.endReplaceGroup();
                        break;
                    } else {
                        ComposerImpl3.startReplaceGroup(-1208146452);
                        androidx.glance.layout.BoxKt.Box(WidgetRowParts.sizeDp(theme, 0.0f), null, (kotlin.jvm.functions.Function2) WidgetComposables.composable9, ComposerImpl3, 384, 2);
                        ComposerImpl3.endReplaceGroup();
                        break;
                    }
                } else {
                    // Every path of mode 1 ends in a break. Falling through would run the default
                    // branch, which would fail when it casts primary to Function0.
                    ComposerImpl3.skipToGroupEnd();
                    break;
                }
            default:
                kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) obj6;
                BaseDrawerActivity activity = (BaseDrawerActivity) obj5;
                GeocachingData data = (GeocachingData) extra;
                androidx.compose.foundation.lazy.LazyItemScope WindowInsetsHolder2 = (androidx.compose.foundation.lazy.LazyItemScope) obj;
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) obj2;
                int intValue3 = (Integer) obj3;
                // Only bits 0 and 4 decide here, because the item scope is never compared: flags
                // 16 make z2 false, and flags 17 keep it true.
                if ((intValue3 & 17) == 16) {
                    z2 = false;
                }
                int i5 = intValue3 & 1;
                ComposerImpl ComposerImpl4 = (ComposerImpl) composer3;
                if (ComposerUtils.shouldExecute(ComposerImpl4, i5, z2)) {
                    PointDetailsUi pointDetailsUi = PointDetailsUi.DEFAULT_INSTANCE;
                    AnnotatedText updateText = new AnnotatedText(R.string.geocache_update, new AnnotatedText[0], 0L, 252);
                    boolean enabled = !z;
                    // The non-short-circuit | makes all three changed checks run on every pass, so
                    // the composer records each value in the same order each time.
                    boolean changed2 = ComposerImpl4.changed(onClick) | ComposerImpl4.changedInstance(activity) | ComposerImpl4.changedInstance(data);
                    Object rememberedValue2 = ComposerImpl4.rememberedValue();
                    // The click action is rebuilt only when onClick, activity or data changed, or
                    // when nothing has been remembered yet. Otherwise the remembered
                    // GeocachingAction is reused across recompositions.
                    if (changed2 || rememberedValue2 == empty) {
                        rememberedValue2 = new GeocachingAction(onClick, activity, data, 0);
                        ComposerImpl4.updateRememberedValue(rememberedValue2);
                    }
                    pointDetailsUi.ActionButton(R.drawable.ic_update, updateText, enabled, (kotlin.jvm.functions.Function0) rememberedValue2, ComposerImpl4, 24640, 0);
                    break;
                } else {
                    ComposerImpl4.skipToGroupEnd();
                    break;
                }
        }
        // Both drawing modes return Unit; mode 0 throws before reaching this line.
        return unit;
    }
}
