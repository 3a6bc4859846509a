package app.navigation2;

import runtime.ComposerUtils;
import app.dialog.BaseDrawerActivity;

import app.ads.GeneralUtilsKt;


import app.compose.CallbackAction;

import app.tracking.WidgetComposables;
import app.tracking.WidgetState;

import app.ui.actions.GeocachingAction;
import app.ui.actions.PointDetailsUi;

import app.ui6.AnnotatedText;

import app.ui8.ComponentsHolder;

import app.ui.common.CommonUtils;

import app.util15.AppHelpers;

import app.util3.f0_2;

import com.dradenia.locus.basic.widgets.AddWptAction;
import com.dradenia.locus.basic.widgets.AppNameAction;
import com.dradenia.locus.basic.widgets.SettingsAction;

import androidx.compose.foundation.layout.ColumnScope;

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
/**
 * The layout of {@link ToolbarActionsContent} that no site of the program builds: mode 0, the
 * guidance settings entry, with the constructor that makes it (ChooseGuidanceFragment and the
 * ComponentsHolder row stand nowhere in this version); the program builds modes 1 and 2, which
 * stand in ToolbarActionsContent.java. Kept here with its lines unchanged; this file stays out of
 * the build.
 */
final class ToolbarActionsContentUnbuiltCases implements kotlin.jvm.functions.Function3 {
    public final int mode;
    public final boolean expanded;
    public final Object primary;
    public final Object secondary;
    public final Object extra;

    public ToolbarActionsContentUnbuiltCases(int mode, Object obj, Object obj2, Object obj3, boolean z) {
        this.mode = mode;
        this.expanded = z;
        this.primary = obj;
        this.secondary = obj2;
        this.extra = obj3;
    }

    /**
     * This constructor always produces mode 0.
     */
    public ToolbarActionsContentUnbuiltCases(kotlin.jvm.functions.Function0 function0, boolean z, ReadyState readyState, ChooseGuidanceFragment chooseGuidanceFragment) {
        this.mode = 0;
        this.primary = function0;
        this.expanded = z;
        this.secondary = readyState;
        this.extra = chooseGuidanceFragment;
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
            case 0:
                kotlin.jvm.functions.Function0 function0 = (kotlin.jvm.functions.Function0) obj6;
                ReadyState readyState = (ReadyState) obj5;
                ChooseGuidanceFragment chooseGuidanceFragment = (ChooseGuidanceFragment) obj4;
                ColumnScope WindowInsetsHolder = (ColumnScope) obj;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
                int intValue = (Integer) obj3;
                // When the caller's flags leave the insets' change bits open, they are filled from
                // the composer: 4 if changed, 2 if not.
                if ((intValue & 6) == 0) {
                    intValue |= ((ComposerImpl) composer).changed(WindowInsetsHolder) ? 4 : i2;
                }
                // The pattern 18 means the input did not change and no forced update is asked for.
                // The composer may then skip this body, and U() is called instead.
                if ((intValue & 19) == 18) {
                    z2 = false;
                }
                int i3 = intValue & 1;
                ComposerImpl ComposerImpl2 = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(ComposerImpl2, i3, z2)) {
                    boolean changed = ComposerImpl2.changed(function0);
                    Object rememberedValue = ComposerImpl2.rememberedValue();
                    // The click callback is rebuilt only when function0 changes or nothing has
                    // been remembered yet. Otherwise the same instance is reused across
                    // recompositions.
                    if (changed || rememberedValue == empty) {
                        rememberedValue = new CallbackAction(26, function0);
                        ComposerImpl2.updateRememberedValue(rememberedValue);
                    }
                    kotlin.jvm.functions.Function0 it2 = (kotlin.jvm.functions.Function0) rememberedValue;
                    androidx.compose.ui.Modifier modifier = foundation.ModifierExtensions.clickable(androidx.compose.ui.Modifier.Companion, false, null, it2, 15);
                    ComponentsHolder.create(null, ConfigFactory.TITLE, ConfigFactory.SUBTITLE, ConfigFactory.ICON, null, false, 0.0f, 0.0f, null, null, false, false, modifier, ComposerImpl2, 3504, 0, 4081);
                    androidx.compose.runtime.internal.ComposableLambda lambdaContent = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1036649861, true, new GuideSettingsContent(readyState, chooseGuidanceFragment, 0), ComposerImpl2, 54);
                    // Only the insets' own flag bits are passed on, plus a fixed flag for the
                    // content lambda.
                    u1.h_2.e(WindowInsetsHolder, this.expanded, null, null, null, null, lambdaContent, ComposerImpl2, intValue & 14 | 1572864, 30);
                    break;
                } else {
                    ComposerImpl2.skipToGroupEnd();
                    break;
                }
        }
        return unit;
    }
}
