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

import app.util3.f0_2;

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

/**
 * Composable body for three layouts chosen by mode: guidance settings entry (0), recording toolbar
 * (1), geocache update button (other).
 */
public final class ToolbarActionsContent implements kotlin.jvm.functions.Function3 {
    public final int mode;
    public final boolean expanded;
    public final Object primary;
    public final Object secondary;
    public final Object extra;

    public ToolbarActionsContent(int mode, Object obj, Object obj2, Object obj3, boolean z) {
        this.mode = mode;
        this.expanded = z;
        this.primary = obj;
        this.secondary = obj2;
        this.extra = obj3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int i = this.mode;
        int i2 = 2;
        Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
        boolean z = this.expanded;
        Unit unit = Unit.INSTANCE;
        boolean z2 = true;
        Object obj4 = this.extra;
        Object obj5 = this.secondary;
        Object obj6 = this.primary;
        switch (i) {
            // Mode 0 (the guidance settings entry) stands in ToolbarActionsContentUnbuiltCases: no
            // site of the program builds it.
            case 0:
                throw new IllegalStateException("mode 0 not written");
            case 1:
                u8.i_2 toolbarItem = (u8.i_2) obj6;
                u8.i_2 toolbarItem2 = (u8.i_2) obj5;
                State stateFlow = (MutableState) obj4;
                p8.r_2 toolbarScope = (p8.r_2) obj;
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj2;
                int intValue2 = (Integer) obj3;
                if ((intValue2 & 6) == 0) {
                    // Bit 8 selects which composer comparison checks toolbarScope for a change.
                    intValue2 |= ((intValue2 & 8) == 0 ? ((ComposerImpl) composer2).changed(toolbarScope) : ((ComposerImpl) composer2).changedInstance(toolbarScope)) ? 4 : 2;
                }
                if ((intValue2 & 19) == 18) {
                    z2 = false;
                }
                int i4 = intValue2 & 1;
                ComposerImpl ComposerImpl3 = (ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(ComposerImpl3, i4, z2)) {
                    i8.l_2 theme = i8.l_2.a;
                    // When expanded, a real add-waypoint button is shown, otherwise a placeholder.
                    // Each b0 group must be closed by q(false) on the same branch.
                    if (z) {
                        ComposerImpl3.startReplaceGroup(-1210212850);
                        // While recording, the primary item is the target, otherwise the
                        // secondary.
                        u8.i_2 layoutParams = ((WidgetState) stateFlow.getValue()).recording ? toolbarItem : toolbarItem2;
                        i8.a_2 iconRes = new i8.a_2(R.drawable.ic_point_add);
                        i8.d_2 action = new i8.d_2(new i8.r_2(layoutParams));
                        i8.n_2 modifierCompose = f0_2.X(cl0.d_2.t(p8.r_2.a(theme)));
                        Class<AddWptAction> addWptAction2 = AddWptAction.class;
                        j8.f_2 any = CommonUtils.mutableActionParametersOf(Arrays.copyOf(new j8.d_2[0], 0));
                        AppHelpers.renderContent(iconRes, w0.f_2.i(modifierCompose, new l8.c_2(addWptAction2, any)), 0, action, ComposerImpl3, 32816, 8);
                        ComposerImpl3.endReplaceGroup();
                    } else {
                        ComposerImpl3.startReplaceGroup(-1209522542);
                        androidx.glance.layout.BoxKt.Box(cl0.d_2.L(theme, 0.0f), null, WidgetComposables.addWaypointPlaceholder, ComposerImpl3, 384, 2);
                        ComposerImpl3.endReplaceGroup();
                    }
                    i8.a_2 iconRes2 = new i8.a_2(R.drawable.ic_launcher_base);
                    i8.n_2 modifierCompose2 = f0_2.X(cl0.d_2.t(p8.r_2.a(theme)));
                    Class<AppNameAction> appNameAction = AppNameAction.class;
                    j8.f_2 any2 = CommonUtils.mutableActionParametersOf(Arrays.copyOf(new j8.d_2[0], 0));
                    // The app name entry is shown in both states and has no action.
                    AppHelpers.renderContent(iconRes2, w0.f_2.i(modifierCompose2, new l8.c_2(appNameAction, any2)), 1, null, ComposerImpl3, 48, 16);
                    if (z) {
                        ComposerImpl3.startReplaceGroup(-1208724261);
                        i8.a_2 iconRes3 = new i8.a_2(R.drawable.ic_settings_track_rec);
                        // Settings always targets the primary item, whatever the recording state.
                        i8.d_2 action2 = new i8.d_2(new i8.r_2(toolbarItem));
                        i8.n_2 modifierCompose3 = f0_2.X(cl0.d_2.t(p8.r_2.a(theme)));
                        Class<SettingsAction> settings = SettingsAction.class;
                        j8.f_2 any3 = CommonUtils.mutableActionParametersOf(Arrays.copyOf(new j8.d_2[0], 0));
                        AppHelpers.renderContent(iconRes3, w0.f_2.i(modifierCompose3, new l8.c_2(settings, any3)), 0, action2, ComposerImpl3, 32816, 8);
                        ComposerImpl3.endReplaceGroup();
                        break;
                    } else {
                        ComposerImpl3.startReplaceGroup(-1208146452);
                        androidx.glance.layout.BoxKt.Box(cl0.d_2.L(theme, 0.0f), null, WidgetComposables.settingsPlaceholder, ComposerImpl3, 384, 2);
                        ComposerImpl3.endReplaceGroup();
                        break;
                    }
                } else {
                    ComposerImpl3.skipToGroupEnd();
                    break;
                }
            default:
                kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) obj6;
                BaseDrawerActivity activity = (BaseDrawerActivity) obj5;
                GeocachingData data = (GeocachingData) obj4;
                f2.c_2 WindowInsetsHolder2 = (f2.c_2) obj;
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) obj2;
                int intValue3 = (Integer) obj3;
                // This layout tracks no parameter change bits. Only the skip pattern 16 is
                // checked.
                if ((intValue3 & 17) == 16) {
                    z2 = false;
                }
                int i5 = intValue3 & 1;
                ComposerImpl ComposerImpl4 = (ComposerImpl) composer3;
                if (ComposerUtils.shouldExecute(ComposerImpl4, i5, z2)) {
                    PointDetailsUi pointDetailsUi = PointDetailsUi.DEFAULT_INSTANCE;
                    AnnotatedText updateText = new AnnotatedText(R.string.geocache_update, new AnnotatedText[0], 0L, 252);
                    // The update button is disabled when the flag is set.
                    boolean enabled = !z;
                    // The action is rebuilt when the click handler, activity or cache data change.
                    boolean changed2 = ComposerImpl4.changed(onClick) | ComposerImpl4.changedInstance(activity) | ComposerImpl4.changedInstance(data);
                    Object rememberedValue2 = ComposerImpl4.rememberedValue();
                    if (changed2 || rememberedValue2 == empty) {
                        rememberedValue2 = new GeocachingAction(onClick, activity, data, 0);
                        ComposerImpl4.updateRememberedValue(rememberedValue2);
                    }
                    pointDetailsUi.actionButton(R.drawable.ic_update, updateText, enabled, (kotlin.jvm.functions.Function0) rememberedValue2, ComposerImpl4, 24640, 0);
                    break;
                } else {
                    ComposerImpl4.skipToGroupEnd();
                    break;
                }
        }
        return unit;
    }
}
