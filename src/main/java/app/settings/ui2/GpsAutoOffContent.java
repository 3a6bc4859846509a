/*
 * Compose content for the GPS auto-off settings dialog, written as one Function2 taking (Composer,
 * changed flags) with two behaviours chosen by kind. Kind 0 wraps a remembered kind-1 instance for
 * the same pref inside ThemeSelector.ThemedContent. Any other kind draws a warning InfoBanner
 * whose body lambda receives a remembered boolean state, and while that state is true it shows the
 * battery warning on the pref's host activity with a remembered dismiss action built on the same
 * state. Both branches skip their content through skipToGroupEnd when ComposerUtils.shouldExecute
 * declines.
 */
package app.settings.ui2;

import runtime.ComposerUtils;
import com.dradenia.locus.settings.values.PrefGpsAutoOff;

import altitude.BatteryOptimizationDialog;
import app.dialog.BaseDrawerActivity;
import app.persistent3.BindableScope102;
import app.routeplanner.ui.SettingsToggleAction;
import app.ui6.ComponentsKt;
import app.ui6.MessageSeverity;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;
import theme.ThemeSelector;

// kind 0 wraps the content in the app theme, other kinds draw the warning banner
public final class GpsAutoOffContent implements kotlin.jvm.functions.Function2 {
    /**
     * 0 selects the theme wrapper; every other value selects the banner.
     */
    public final int kind;
    /**
     * Supplies the host activity for the warning dialog and is passed on to the nested kind-1
     * instance.
     */
    public final PrefGpsAutoOff.DialogFactory pref;

    public GpsAutoOffContent(PrefGpsAutoOff.DialogFactory pref, int kind) {
        this.kind = kind;
        this.pref = pref;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        int kind = this.kind;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        PrefGpsAutoOff.DialogFactory pref = this.pref;
        switch (kind) {
            case 0:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p0;
                    int changed = (Integer) p1;
                    // Only the low two bits are read: changed 2 gives false, while 0, 1 or 3 give
                    // true; bit 0 is passed on separately below.
                    boolean shouldRun = (changed & 3) != 2;
                    int forceFlag = changed & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldRun)) {
                        // The nested lambda is made with this same pref and kind 1, so a kind-0
                        // instance draws the banner inside the theme; kind 1 never creates another
                        // instance.
                        ThemeSelector.ThemedContent(
                                false,
                                androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-901211976, true, new GpsAutoOffContent(pref, 1), composerImpl, 54),
                                composerImpl,
                                48,
                                1);
                    } else {
                        // Leaves the previous composition's content for this group in place
                        // instead of running it again.
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p0;
                    int changed = (Integer) p1;
                    boolean shouldRun = (changed & 3) != 2;
                    int forceFlag = 1 & changed;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldRun)) {
                        // A new state starting at FALSE is built only when rememberedValue returns the empty
                        // marker androidx.compose.runtime.Composer.Companion.getEmpty(). Any other returned object is reused as the dialog flag.
                        Object remembered = composerImpl.rememberedValue();
                        Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
                        if (remembered == empty) {
                            // Built with structural equality, so setting an equal Boolean again is
                            // not seen as a change.
                            remembered = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Boolean.FALSE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
                            composerImpl.updateRememberedValue(remembered);
                        }
                        MutableState showDialog = (MutableState) remembered;
                        // The banner body gets the same showDialog instance that is read below, so
                        // any value the body writes to it is what decides whether the dialog is
                        // shown.
                        androidx.compose.runtime.internal.ComposableLambda bannerContent = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-2056238467, true, new BindableScope102(2, showDialog), composerImpl, 54);
                        androidx.compose.ui.Modifier modifier = d2.d_2.B(androidx.compose.ui.Modifier.Companion, 16.0F);
                        // WARNING severity; the title comes from GpsAutoOffComposables.bannerTitle
                        // and the remembered bannerContent fills the body.
                        ComponentsKt.InfoBanner(
                                MessageSeverity.WARNING,
                                false,
                                null,
                                null,
                                null,
                                GpsAutoOffComposables.bannerTitle,
                                false,
                                bannerContent,
                                4.0F,
                                null,
                                modifier,
                                composerImpl,
                                14352390,
                                0,
                                542
                        );
                        // The state is read during composition, so a change to showDialog
                        // recomposes this lambda and switches between the two groups below.
                        if ((Boolean) showDialog.getValue()) {
                            // Both branches call startReplaceGroup with their own number and end with endReplaceGroup.
                            // Keep that pairing if either branch changes.
                            composerImpl.startReplaceGroup(-164468899);
                            // Throws ClassCastException if the host activity is not a
                            // BaseDrawerActivity.
                            BaseDrawerActivity activityContext = (BaseDrawerActivity) pref.getHostActivity();
                            Object rememberedAction = composerImpl.rememberedValue();
                            if (rememberedAction == empty) {
                                // Remembered once, so the dismiss action keeps the same identity
                                // across recompositions while this group stays; it is handed the
                                // showDialog state.
                                rememberedAction = new SettingsToggleAction(12, showDialog);
                                composerImpl.updateRememberedValue(rememberedAction);
                            }
                            kotlin.jvm.functions.Function0 onDismiss = (kotlin.jvm.functions.Function0) rememberedAction;
                            BatteryOptimizationDialog.INSTANCE.showBatteryWarning(
                                    activityContext,
                                    onDismiss,
                                    composerImpl,
                                    432
                            );
                            composerImpl.endReplaceGroup();
                        } else {
                            // An empty group with its own key so that both branches leave a group
                            // in the slot table; the false branch draws nothing.
                            composerImpl.startReplaceGroup(-164241142);
                            composerImpl.endReplaceGroup();
                        }
                    } else {
                        // Same skip as in kind 0.
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
